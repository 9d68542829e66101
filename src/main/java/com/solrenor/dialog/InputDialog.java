/*
 * Collects one line of text in a centered window that is 85% of the screen width, and hands the
 * trimmed, non-empty result to the listener. The title and text can be set before or after the
 * window is created: setLayout applies any stored values once onCreate has found the views.
 * Confirm hides the keyboard and delivers the text, or shows a toast and stays open when the input
 * is blank. Cancel clears the input and closes without notifying the listener.
 */
package com.solrenor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.listener.OnDialogSelectListener;
import com.solrenor.utils.StringUtil;

public class InputDialog extends Dialog implements android.view.View.OnClickListener{
	private String hint;
	
	private String title;
	
	private String editText;
	
	private Context context;
	
	private TextView tv_title;
	
	private EditText et_input;
	
	private OnDialogSelectListener listener;
	
	public InputDialog(Context context,OnDialogSelectListener listener,String hint){
		super(context, R.style.dialog);
		this.context = context;
		this.listener = listener;
		this.hint = hint;
		
	}
	
	/**
	 * Always stores the title so setLayout can apply it later. It also updates the view right away
	 * if onCreate has already run.
	 */
	public void setTitle(String title){
		this.title = title;
		if(tv_title != null){
			tv_title.setText(title);
		}
	}
	
	/**
	 * Takes effect only after onCreate, when et_input exists, and only for non-empty text. Before
	 * that, the text is neither shown nor stored for setLayout.
	 */
	public void setEditTextContent(String editText){
		if(et_input != null && StringUtil.isNotNull(editText)){
			et_input.setText(editText);
			this.editText = editText;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_common);
		WindowManager m = getWindow().getWindowManager();
		Display d = m.getDefaultDisplay(); 
		setCanceledOnTouchOutside(false);
		android.view.WindowManager.LayoutParams p = getWindow().getAttributes();  
        // For example, a 1080-pixel-wide display gives a window width of 918 pixels.
        p.width = (int) (d.getWidth() * 0.85);
        p.gravity = Gravity.CENTER;
        getWindow().setAttributes(p); 
        setLayout();
	}
	
	private void setLayout(){
		tv_title = (TextView)findViewById(R.id.tv_title);
		et_input = (EditText)findViewById(R.id.et_input);
		Button bt_sure = (Button)findViewById(R.id.bt_sure);
		Button bt_cancel = (Button)findViewById(R.id.bt_cancel);
		bt_sure.setOnClickListener(this);
		bt_cancel.setOnClickListener(this);
		// Sets the default title first, so a title stored through setTitle overrides it below.
		tv_title.setText(context.getString(R.string.alert_dialog_title));
		if(StringUtil.isNotNull(hint)){
			et_input.setHint(hint);
		}
		if(StringUtil.isNotNull(title)){
			tv_title.setText(title);
		}
		if(StringUtil.isNotNull(editText)){
			et_input.setText(editText);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.bt_sure:
			// Hides the keyboard before validating, so it also goes away when the toast keeps the
			// dialog open.
			InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(et_input.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			String text = et_input.getText().toString().trim();
			if(StringUtil.isNotNull(text)){
				listener.setSelectedData(text);
				// Clears the input before dismissing, so showing this instance again starts empty.
				et_input.setText("");
				InputDialog.this.dismiss();
			}else{
				Toast.makeText(context, context.getString(R.string.input_is_not_empty), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.bt_cancel:
			et_input.setText("");
			InputMethodManager imm1 = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm1.hideSoftInputFromWindow(et_input.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			InputDialog.this.dismiss();
			break;
		}
	}
	
}
