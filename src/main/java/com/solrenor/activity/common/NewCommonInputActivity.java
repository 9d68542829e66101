/*
 * Single-field input screen configured by extras. inputType 1 switches to a phone keyboard and 2
 * to digits. A limitNum above zero caps the length and shows a live "typed/limit" counter, and
 * optional prefilled and hint text are shown. The confirm button and the keyboard's done or Enter
 * key both lead to completeInput. It trims the text, rejects empty input or text containing
 * "9015", validates the format for types 1 and 2, and returns the text as "inputString" to the
 * activity named by className.
 */
package com.solrenor.activity.common;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.listener.CommonEditTextListener;
import com.solrenor.utils.StringUtil;
import com.solrenor.view.ClearEditText;

public class NewCommonInputActivity extends BaseActivity implements CommonEditTextListener, TextView.OnEditorActionListener {
	private ClearEditText et_input;
	private int inputType;
	private TextView tv_hint, tv_word_count;
	private String clsName, hintString, alreadyInputString;
	private int limitNum;

	@Override
	protected void initIntentData(Bundle bundle) {
		this.inputType = bundle.getInt("inputType");
		this.clsName = bundle.getString("className");
		this.limitNum = bundle.getInt("limitNum");
		this.hintString = bundle.getString("hintString");
		alreadyInputString = bundle.getString("alreadyInputString");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.new_common_input);
		this.setLayout();
		init();
	}

	private void init() {
		// Any other inputType keeps the layout's input type and skips format validation in
		// completeInput.
		switch (inputType) {
		case 1:
			et_input.setInputType(InputType.TYPE_CLASS_PHONE);
			break;
		case 2:
			et_input.setInputType(InputType.TYPE_CLASS_NUMBER);
			break;
		default:
			break;
		}
		if (StringUtil.isNotNull(alreadyInputString)) {
			et_input.setText(alreadyInputString);
		}
		if (StringUtil.isNotNull(hintString)) {
			tv_hint.setText(hintString);
		} else {
			tv_hint.setVisibility(View.GONE);
		}
		// When limitNum is 0 or missing, no length filter or counter is set and ediTextChanged is
		// never registered.
		if (limitNum > 0) {
			et_input.setEditTextChangedListener(1,this);
			et_input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(limitNum) });
			if(StringUtil.isNotNull(alreadyInputString)){
				// The counter starts from the prefilled text's length; for example, a 4-character
				// value with limit 20 shows "4/20".
				tv_word_count.setText(alreadyInputString.length()+"/"+limitNum);
			}else{
				tv_word_count.setText("0/"+limitNum);
			}
		}
	}

	private void setLayout() {
		((LinearLayout) findViewById(R.id.ll_back)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.ll_menu)).setOnClickListener(this);
		tv_hint = (TextView) findViewById(R.id.tv_hint);
		et_input = (ClearEditText) findViewById(R.id.edittext);
		tv_word_count = (TextView) findViewById(R.id.tv_word_count);
		((TextView) findViewById(R.id.tv_menu)).setText("确认");
		((ImageView) findViewById(R.id.iv_menu)).setVisibility(View.GONE);
		et_input.setOnEditorActionListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_menu:
			completeInput();
			break;
		case R.id.ll_back:
			hideInputMethodManager();
			this.finish();
			break;
		}
	}
	
	/**
	 * 点击确定保存输入内容
	 */
	public void completeInput() {
		hideInputMethodManager();
		String match = et_input.getText().toString().trim();
		if (!StringUtil.isNotNull(match)) {
			Toast.makeText(this, getString(R.string.input_is_not_empty),Toast.LENGTH_SHORT).show();
		} else if (match.contains("9015")) {
			Toast.makeText(this, getString(R.string.special_alias),Toast.LENGTH_LONG).show();
		} else {
			boolean isCheekOut = true;
			String errMsg = "";
			// errMsg is shown only when a type-specific check fails; for other types isCheekOut
			// stays true.
			if (inputType == 1) {
				isCheekOut = validateCellPhone(match);
				errMsg = getString(R.string.phoneNumber_format_wrong);
			} else if (inputType == 2) {
				isCheekOut = validateNum(match);
				errMsg = getString(R.string.input_number_is_wrong);
			}
			if (!isCheekOut) {
				Toast.makeText(this, errMsg,Toast.LENGTH_LONG).show();
			} else {
				Bundle b = new Bundle();
				b.putString("inputString", match);
				try {
					backForResult(Class.forName(clsName), b, 1);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		hideInputMethodManager();
		super.onBackPressed();
	}

	/**
	 * 输入时动态更新已输入字数
	 */
	@Override
	public void ediTextChanged(int requestCode, boolean isChanged) {
		// Both arguments are ignored; the count is re-read from the field on every change.
		int currenLength = et_input.getCurrentInputLength();
		tv_word_count.setText(currenLength + "/" + limitNum);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if ((actionId == EditorInfo.IME_ACTION_DONE)
                || (event != null
                && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			// Enter produces both a down and an up event, so acting only on ACTION_DOWN, or on IME
			// actions that carry no event, submits once. Returning true still consumes the up
			// event.
			if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
				completeInput();
			}
	        return true;
	    }
		return false;
	}
}
