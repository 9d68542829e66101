package com.solrenor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.solrenor.R;

/**
 * 更新记分卡球员状态时显示的进度框，不能点外面关闭。
 */
public class ScoreCardUpdateProfileStatusDialog extends Dialog {

	public ScoreCardUpdateProfileStatusDialog(Context context) {
		super(context, R.style.dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.progress_dialog);
		setCancelable(false);
		((TextView) findViewById(R.id.tv_msg)).setText(R.string.update_profile_status_running);
	}

	public void showDialog() {
		show();
	}
}
