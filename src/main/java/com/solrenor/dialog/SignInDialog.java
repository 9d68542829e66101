/*
 * Builds and shows a themed alert asking the user to sign in, with an OK button that can also
 * close the hosting Activity.
 */
package com.solrenor.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spanned;
import android.view.ContextThemeWrapper;

import com.solrenor.R;
import com.solrenor.utils.StringUtil;

/**
 * 提示登录dialog  
 *
 */
public class SignInDialog {
	private String msg;
	private Spanned spans;
	private Context context;
	private boolean isFinish;
	
	public boolean isFinish() {
		return isFinish;
	}
	public void setFinish(boolean isFinish) {
		this.isFinish = isFinish;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setMsg(Spanned spans) {
		this.spans = spans;
	}
	public SignInDialog(Context context){
		this.context = context;
	}
	
	public void showDialog(){
		AlertDialog.Builder budler = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.dialog));
		budler.setTitle(R.string.alert_dialog_title);
		// Message precedence: the Spanned from setMsg(Spanned) first, then a plain string that
		// StringUtil.isNotNull accepts, then the default sign-in prompt.
		if(spans != null){
			budler.setMessage(spans);
		}else if(StringUtil.isNotNull(msg)){
			budler.setMessage(msg);
		}else{
			budler.setMessage(R.string.sign_in_prompt);
		}
		
		budler.setPositiveButton(R.string.bt_sure, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// With isFinish set, context must be an Activity, which is finished once the alert
				// is dismissed.
				if( isFinish) {
					((Activity) context).finish();
				}
			}
		});
		// Each call builds a fresh alert, so fields changed between calls take effect on the next
		// show.
		budler.create().show();
	}
	
	
	
}
