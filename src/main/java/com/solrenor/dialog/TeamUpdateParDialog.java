/*
 * Bottom dialog that shows the current hole name and par and lets the user pick a new par of 3, 4
 * or 5. onCreate wires the three par buttons, cancel and the root layout to onClick. A par button
 * passes its value to the listener and closes. Cancel, back and taps on the root layout close
 * without any call to the listener.
 */
package com.solrenor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.listener.OnDialogSelectListener;

public class TeamUpdateParDialog extends Dialog implements
		android.view.View.OnClickListener {

	private OnDialogSelectListener listener;
	private TextView tv_hint;
	private int newValue;
	private String holeNm;
	private int par;

	public TeamUpdateParDialog(Context context,
			OnDialogSelectListener listener, String holeNm, int par) {
		super(context, R.style.dialog_bottom);
		this.listener = listener;
		this.holeNm = holeNm;
		this.par = par;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_update_par_dialog);
		setCanceledOnTouchOutside(true);
		tv_hint = (TextView) findViewById(R.id.tv_hint);
		// The hint joins a fixed label, the hole name and the current par; for a hole named 7 with
		// par 4 it ends with "7   PAR: 4".
		tv_hint.setText("当前球洞: " + holeNm + "   PAR: " + par);
		// 为按钮绑定事件监听器

		((Button) findViewById(R.id.bt_three_par)).setOnClickListener(this);

		((Button) findViewById(R.id.bt_four_par)).setOnClickListener(this);

		((Button) findViewById(R.id.bt_five_par)).setOnClickListener(this);

		((Button) findViewById(R.id.bt_cancel)).setOnClickListener(this);

		((RelativeLayout) findViewById(R.id.rl_update_par_dialog)).setOnClickListener(this);

	}

	@Override
	public void onBackPressed() {
		dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_update_par_dialog:
			dismiss();
			break;
		case R.id.bt_cancel:
			dismiss();
			break;
		case R.id.bt_three_par:
			newValue = 3;
			// The listener runs before dismiss, so it is called while the dialog is still showing.
			listener.setSelectedData(newValue);
			dismiss();
			break;
		case R.id.bt_four_par:
			newValue = 4;
			listener.setSelectedData(newValue);
			dismiss();
			break;

		case R.id.bt_five_par:
			newValue = 5;
			listener.setSelectedData(newValue);
			dismiss();
			break;
		}
	}
}
