/*
 * Asks whether to exit the app and, on confirmation, clears the login state held in the
 * application object and in static constants, then kills the app's own process. A single lazily
 * created instance is shared through inStance(). Each showDialog call builds a new dialog for the
 * given activity.
 */
package com.solrenor.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;

import com.solrenor.MyApplication;
import com.solrenor.R;
import com.solrenor.utils.ConstantUtil;

public class IsExitDialog {
	
	/**
	 * 单例实现
	 */
	private static IsExitDialog sureQuitSystem = null;

	private IsExitDialog() {

	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static IsExitDialog inStance() {
		if (sureQuitSystem == null) {
			sureQuitSystem = new IsExitDialog();
		}
		return sureQuitSystem;
	}
	
	/**
	 * 显示确认是否退出系统对话框
	 */
	public void showDialog(final Activity context) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(
				new ContextThemeWrapper(context,R.style.dialog));
		dialog.setTitle(R.string.alert_dialog_title);
		dialog.setMessage(R.string.is_exit);
		dialog.setPositiveButton(R.string.bt_sure,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The state is reset before killProcess, because nothing after the kill
						// runs.
						MyApplication mApplication = (MyApplication)context.getApplication();
						//清空个人信息
						mApplication.update_DC_User = null;
						mApplication.isLogin = false;
						ConstantUtil.IS_SHOW_WINDOW = true;
						ConstantUtil.CURRENT_FUID = 0;
						ConstantUtil.CURRENT_AID = 0;
						android.os.Process.killProcess(android.os.Process
								.myPid());
					}
				});
		dialog.setNegativeButton(R.string.bt_cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancel only closes the dialog and leaves the login state untouched.
						dialog.dismiss();
					}
				});
		dialog.create().show();
	}
}
