/*
 * Text-only variant of the correction screen that reuses the parent's submit, loader and keyboard
 * handling on its own layout, with submit enabled by a comment alone.
 */
package com.solrenor.activity.booking;

import android.os.Bundle;
import android.text.InputFilter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.listener.CommonEditTextListener;
import com.solrenor.view.ClearEditText;

public class NewCorrectOthersActivity extends	NewCorrectErrorActivity {

	/**
	 * Separate from the inherited bt_single, which still refers to the button of the replaced
	 * layout.
	 */
	private Button bt_submit;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate has already set the parent layout and bound its views; setContentView
		// replaces it, so setLayout must bind et_error again.
		super.onCreate(savedInstanceState);
        setContentView(R.layout.new_correct_others);
		setLayout();
	}
	private void setLayout() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("其他纠错");
		LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		bt_submit = (Button) findViewById(R.id.bt_submit);
		bt_submit.setText("提交");
		// Reassigning the inherited field makes the parent's onClick and onEditorAction read this
		// layout's text.
		et_error = (ClearEditText) findViewById(R.id.et_error);
		et_error.setHint("亲~,写点什么吧!");
		et_error.setFilters(new InputFilter[] { new InputFilter.LengthFilter(300) });
		et_error.setEditTextChangedListener(1, new CommonEditTextListener() {
			@Override
			public void ediTextChanged(int requestCode, boolean isComment) {
				NewCorrectOthersActivity.this.isInputComment=isComment;
				refreshButtonStatus();
			}
		}, 2);
		et_error.setOnEditorActionListener(this);
	}
	/**
	 * Ignores isSelectedPic; no camera entry is wired here, so photoBytes stays null and
	 * onCreateLoader sends an empty array.
	 */
	@Override
	protected void refreshButtonStatus() {
		if(isInputComment){
			bt_submit.setBackgroundResource(R.drawable.btn_orange_shape_selecter);
			bt_submit.setOnClickListener(this);			
		}else{
			bt_submit.setBackgroundResource(R.drawable.shape_not_click);
			bt_submit.setOnClickListener(null);
		}
	}
	

}
