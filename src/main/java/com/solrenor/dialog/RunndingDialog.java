/*
 * Shows the shared progress layout with the buddy sync message fixed. setCancelable(false) blocks
 * both the back key and outside touches, so only a call to dismiss closes it.
 */
package com.solrenor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.solrenor.R;

/**
 * 同步伙伴数据时显示的进度框，不能点外面关闭。
 */
public class RunndingDialog extends Dialog {

	public RunndingDialog(Context context) {
		super(context, R.style.dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.progress_dialog);
		setCancelable(false);
		((TextView) findViewById(R.id.tv_msg)).setText(R.string.sync_buddy_running);
	}

	public void showDialog() {
		show();
	}
}
