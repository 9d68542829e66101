/*
 * Shows a progress dialog with an optional message line. show(msg) stores the message and applies
 * it at once if the view exists. On the first show, setMsg returns early because tv_msg is not
 * found yet, and onCreate then applies the stored message.
 */
package com.solrenor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.utils.StringUtil;

/**
 * 加载中的进度框，可带一行说明文字。
 */
public class MyProgressBar extends Dialog {

	private TextView tv_msg;
	private String msg;

	public MyProgressBar(Context context) {
		super(context, R.style.dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.progress_dialog);
		setCanceledOnTouchOutside(false);
		tv_msg = (TextView) findViewById(R.id.tv_msg);
		setMsg();
	}

	/**
	 * 显示进度框；msg为空时只显示进度圈
	 */
	public void show(String msg) {
		this.msg = msg;
		setMsg();
		if (!isShowing()) {
			show();
		}
	}

	@Override
	public void dismiss() {
		// Skipping when hidden makes repeated dismiss calls do nothing.
		if (isShowing()) {
			super.dismiss();
		}
	}

	private void setMsg() {
		if (tv_msg == null) {
			return;
		}
		if (StringUtil.isNotNull(msg)) {
			tv_msg.setText(msg);
			tv_msg.setVisibility(View.VISIBLE);
		} else {
			tv_msg.setVisibility(View.GONE);
		}
	}
}
