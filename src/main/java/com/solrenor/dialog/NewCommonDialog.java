/*
 * Asks for confirmation with two buttons whose labels can be replaced, and reports the choice to
 * CommonDialogClickListener as a boolean after closing itself. Title, message, labels and content
 * alignment are stored at construction or through setGravity, and applied once in onCreate.
 */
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
import com.solrenor.listener.CommonDialogClickListener;
import com.solrenor.utils.StringUtil;

/**
 * 两个按钮的询问框，按钮文字可定。点确定回调onClick(true)，点取消回调onClick(false)。
 */
public class NewCommonDialog extends Dialog implements View.OnClickListener {

	private String title;
	private String msg;
	private String sureText;
	private String cancelText;
	private CommonDialogClickListener listener;
	/** 内容文字的对齐方式 */
	private int gravity = Gravity.CENTER;

	public NewCommonDialog(Context context, String title, String msg, CommonDialogClickListener listener) {
		// Null labels keep the layout's own button texts.
		this(context, title, msg, null, null, listener);
	}

	public NewCommonDialog(Context context, String title, String msg, String sureText, String cancelText,
			CommonDialogClickListener listener) {
		super(context, R.style.dialog);
		this.title = title;
		this.msg = msg;
		this.sureText = sureText;
		this.cancelText = cancelText;
		this.listener = listener;
	}

	/**
	 * 在show之前调用
	 */
	public void setGravity(int gravity) {
		// onCreate reads this field only when the dialog is first created, so a change after the
		// first show does not reach the content text.
		this.gravity = gravity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_hint_dialog);
		WindowManager windowManager = getWindow().getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Same sizing as CommonDialog: 85% of the display width, centered, and outside touches do
		// not close it.
		lp.width = (int) (display.getWidth() * 0.85);
		lp.gravity = Gravity.CENTER;
		getWindow().setAttributes(lp);
		setCanceledOnTouchOutside(false);

		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		if (StringUtil.isNotNull(title)) {
			tv_title.setText(title);
		} else {
			tv_title.setText(R.string.alert_dialog_title);
		}
		TextView tv_content = (TextView) findViewById(R.id.tv_content);
		tv_content.setText(msg);
		// Centered by default; for example, Gravity.LEFT aligns the message to the left.
		tv_content.setGravity(gravity);
		Button bt_sure = (Button) findViewById(R.id.bt_sure);
		Button bt_cancel = (Button) findViewById(R.id.bt_cancel);
		if (StringUtil.isNotNull(sureText)) {
			bt_sure.setText(sureText);
		}
		if (StringUtil.isNotNull(cancelText)) {
			bt_cancel.setText(cancelText);
		}
		bt_sure.setOnClickListener(this);
		bt_cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (listener != null) {
			// Any click other than the sure button reports false, so cancel gives onClick(false).
			listener.onClick(v.getId() == R.id.bt_sure);
		}
	}
}
