package com.solrenor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.listener.CommonClickListener;
import com.solrenor.utils.StringUtil;

/**
 * 新样式的单按钮提示框。给了监听时，点确定后回调onClick(null)。
 */
public class NewSingleHintDialog extends Dialog implements View.OnClickListener {

	private String title;
	private String msg;
	private CommonClickListener listener;

	public NewSingleHintDialog(Context context, String title, String msg) {
		this(context, title, msg, null);
	}

	public NewSingleHintDialog(Context context, String title, String msg, CommonClickListener listener) {
		super(context, R.style.dialog);
		this.title = title;
		this.msg = msg;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.single_hint_dialog);
		WindowManager windowManager = getWindow().getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = (int) (display.getWidth() * 0.85);
		lp.gravity = Gravity.CENTER;
		getWindow().setAttributes(lp);
		setCanceledOnTouchOutside(false);

		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		TextView tv_content = (TextView) findViewById(R.id.tv_content);
		if (StringUtil.isNotNull(title)) {
			tv_title.setText(title);
		} else {
			tv_title.setText(R.string.alert_dialog_title);
		}
		tv_content.setText(msg);
		((Button) findViewById(R.id.bt_sure)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (listener != null) {
			listener.onClick(null);
		}
	}
}
