/*
 * Collects a single line of text for a caller and returns it to an activity named in the launching
 * bundle. initIntentData reads the title, input type, return class, length limit, hint and
 * prefilled text; init applies them to the EditText. When a limit is set, a LengthFilter caps the
 * text and a text watcher keeps a "typed/limit" counter current. The finish button validates the
 * trimmed text according to the input type and either returns it or shows a toast.
 */
package com.solrenor.activity.common;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.utils.StringUtil;

public class CommonInputActivity extends BaseActivity{

	private TextView tv_title;
	private EditText et_input;
	/**
	 * Zero or less means no length limit and no counter.
	 */
	private int limitNum;
	/**
	 * 1 selects phone input and phone validation, 2 numeric input and number validation; any other
	 * value leaves the keyboard and checks unchanged.
	 */
	private int inputType;
	private String clsName;
	private String title;
	private String hintString;
	private TextView tv_hint;
	
	private String alreadyInputString;
	
	@Override
	protected void initIntentData(Bundle bundle){
		title = bundle.getString("title");
		inputType = bundle.getInt("inputType");
		clsName = bundle.getString("className");
		limitNum = bundle.getInt("limitNum");
		hintString = bundle.getString("hintString");
		alreadyInputString = bundle.getString("alreadyInputString");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_input);
		setLayout();
		init();
	}
	
	private void init(){
		switch (inputType) {
		//电话号码
		case 1:
			et_input.setInputType(InputType.TYPE_CLASS_PHONE);
			break;
		//数字
		case 2:
			et_input.setInputType(InputType.TYPE_CLASS_NUMBER);
			break;
		default:
			break;
		}
		//标题
		if(StringUtil.isNotNull(title)){
			tv_title.setText(title);
		}else{
			tv_title.setText(getString(R.string.please_input));
		}
		//以输入的字符串
		if(StringUtil.isNotNull(alreadyInputString)){
			et_input.setText(alreadyInputString);
		}
		//提示信息
		et_input.setHint(hintString);
		
		// The listener updates the counter while the LengthFilter stops typing past limitNum
		// characters.
		if(limitNum > 0){
			limitEditTextLength(et_input,limitNum);
			et_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(limitNum)});
			
			if(StringUtil.isNotNull(alreadyInputString)){
				// Seeds the counter from the prefilled text, so six prefilled characters with
				// limit 20 shows 6/20.
				tv_hint.setText(alreadyInputString.length()+"/"+limitNum);
			}else{
				tv_hint.setText("0/"+limitNum);
			}
		}
	}
	
	private void setLayout(){
		Button ib_result = (Button) findViewById(R.id.ib_result);
		ib_result.setOnClickListener(this);
		
		Button btn_finish = (Button) findViewById(R.id.btn_finish);
		btn_finish.setOnClickListener(this);
		
		tv_title = (TextView) findViewById(R.id.tv_title);
		et_input = (EditText) findViewById(R.id.edittext);
		tv_hint = (TextView) findViewById(R.id.tv_hint);
	}
	
	@Override
	protected void limitEditTextLength(EditText et,final int length){
		et.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				temp = s;
			}
			@Override
			public void afterTextChanged(Editable s) {
				tv_hint.setText(temp.length()+"/"+limitNum);
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_result:
			hideInputMethodManager();
			finish();
			break;
		case R.id.btn_finish:
			hideInputMethodManager();
			// Trimmed text is what gets validated and returned, so surrounding spaces never reach
			// the caller.
			String inputString = et_input.getText().toString().trim();
			if(StringUtil.isNotNull(inputString)){
				
				//判断是否输入了特殊号码
				if(inputString.contains("9015")){
					Toast.makeText(this, getString(R.string.special_alias), Toast.LENGTH_LONG).show();
					return;
				}
				// Stays true for input types other than 1 and 2, so such text is returned without
				// validation.
				boolean isCheekOut = true;
				String errMsg = "";
				if(inputType == 1){
					isCheekOut = validateCellPhone(inputString);
					errMsg = getString(R.string.phoneNumber_format_wrong);
				}else if(inputType == 2){
					isCheekOut = validateNum(inputString);
					errMsg = getString(R.string.input_number_is_wrong);
				}
				if(isCheekOut){
					Bundle bundle = new Bundle();
					bundle.putString("inputString", inputString);
					try {
						// The text is returned under key "inputString" with request code 1; an
						// unknown class name only prints a stack trace.
						backForResult(Class.forName(clsName), bundle, 1);
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				}else{
					Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(this, getString(R.string.input_is_not_empty), Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// Hides the keyboard before the default back handling closes the activity.
		hideInputMethodManager();
		super.onBackPressed();
	}
}
