/*
 * Shows a titled confirm/cancel alert, and on confirm reports true to an optional listener and can
 * finish the host activity. An empty or null message falls back to the sign-in prompt string.
 * Cancel only closes the alert. setFinish must be called before the user confirms, because the
 * flag is read when the button is pressed.
 */
package com.solrenor.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;

import com.solrenor.R;
import com.solrenor.listener.OnDialogSelectListener;
import com.solrenor.utils.StringUtil;

public class MyAlertDialog {

	private Context context;
	
	private String msg;
	
	private boolean isFinish;
	
	public boolean isFinish() {
		return isFinish;
	}

	public void setFinish(boolean isFinish) {
		this.isFinish = isFinish;
	}

	/**
	 * Null when the two-argument constructor is used; the confirm handler checks for this before
	 * calling it.
	 */
	private OnDialogSelectListener listener;
	
	public MyAlertDialog(Context context,String msg){
		this.context = context;
		this.msg = msg;
	}
	
	public MyAlertDialog(Context context,OnDialogSelectListener listener,String msg){
		this.context = context;
		this.listener = listener;
		this.msg = msg;
	}
	
	public void show(){
		AlertDialog.Builder budler = new AlertDialog.Builder(
				new ContextThemeWrapper(context,R.style.dialog));
		budler.setTitle(R.string.alert_dialog_title);
		if(StringUtil.isNotNull(msg)){
			budler.setMessage(msg);
		}else{
			budler.setMessage(R.string.sign_in_prompt);
		}
		// The listener runs before the dialog closes. The activity is finished last and only when
		// isFinish is true, which requires the context to be an Activity.
		budler.setPositiveButton(R.string.bt_sure, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) { 
				if(listener != null){
					listener.setSelectedData(true);
				}
				dialog.dismiss();
				if(isFinish){
					((Activity)context).finish();
				}
			}
		});
		budler.setNegativeButton(R.string.bt_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		budler.create().show();
	}
}
