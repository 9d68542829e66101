/*
 * Shows three hole-style options and a back button. Picking an option fills a DataInfo with
 * position 1 to 3 and that button's label, opens ManageFriendActivity for a result, hands the
 * DataInfo to the listener and dismisses. The back button and the system back key both report null
 * to the listener, so callers must treat null as a cancelled choice. Views are looked up in
 * onCreate, so the button fields are only set once the dialog has been shown.
 */
package com.solrenor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.solrenor.R;
import com.solrenor.activity.manage.ManageFriendActivity;
import com.solrenor.listener.OnDialogSelectListener;
import com.solrenor.structure.DataInfo;

public class AdvanceGameStyleDialog extends Dialog implements
		android.view.View.OnClickListener {
	private Button btn_2, btn_4_1, btn_4_2, btn_back;
	private OnDialogSelectListener listener;
	private Context context;

	public AdvanceGameStyleDialog(Context context,
			OnDialogSelectListener listener) {
		super(context, R.style.dialog_bottom);
		this.listener = listener;
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.advance_set_hole_style_dialog);
		// Forces a choice through a button or back rather than an outside tap.
		this.setCanceledOnTouchOutside(false);
		btn_2 = (Button) findViewById(R.id.button_new_score);
		btn_4_1 = (Button) findViewById(R.id.button_custom_score);// 自定义
		btn_4_2 = (Button) findViewById(R.id.button_history_score);// 历史
		btn_back = (Button) findViewById(R.id.btn_back);// 取消

		btn_2.setOnClickListener(this);
		btn_4_1.setOnClickListener(this);
		btn_4_2.setOnClickListener(this);
		btn_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A fresh DataInfo is built on every click; for the back button it is discarded and null
		// is sent instead.
		DataInfo info = new DataInfo();
		switch (v.getId()) {
		case R.id.btn_back:// 取消选择
			listener.setSelectedData(null);
			this.dismiss();
			break;
		case R.id.button_new_score:
			// Position is the option's rank: the first button gives 1, the second 2 and the third
			// 3.
			info.setPosition(1);
			info.setContent(btn_2.getText().toString());
			setClick(info);
			break;
		case R.id.button_custom_score:// 自定义
			info.setPosition(2);
			info.setContent(btn_4_1.getText().toString());
			setClick(info);
			break;
		case R.id.button_history_score:// 历史
			info.setPosition(3);
			info.setContent(btn_4_2.getText().toString());
			setClick(info);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Overriding back replaces the default cancel so the listener still gets its null result.
		listener.setSelectedData(null);
		this.dismiss();
	}

	/**
	 * Shared by the three options, so each of them opens the same screen and notifies the listener
	 * in the same order.
	 */
	private void setClick(DataInfo info) {
		Intent it = new Intent(context, ManageFriendActivity.class);
		// Extras flag=4 and isHole=true go to ManageFriendActivity; the result returns under
		// request code 250, and the cast below requires context to be an Activity.
		it.putExtra("flag", 4);
		it.putExtra("isHole", true);
		((Activity)context).startActivityForResult(it, 250);
		listener.setSelectedData(info);
		this.dismiss();
	}
}
