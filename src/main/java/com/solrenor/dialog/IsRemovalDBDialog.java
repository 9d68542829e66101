/*
 * Asks the logged-in user, identified by phone number, whether to carry on with a score transfer.
 * Confirming opens ScoreRemovalDialog with the data this dialog received. Declining logs the user
 * out, turns off auto-login for that phone, and opens LoginBeforeActivity. onCreate requires the
 * context to be an Activity and the application's current user to be non-null, since it reads the
 * phone number right away.
 */
package com.solrenor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solrenor.MyApplication;
import com.solrenor.R;
import com.solrenor.activity.manage.LoginBeforeActivity;
import com.solrenor.db.UserInfoDao;
import com.solrenor.listener.OnDialogSelectListener;
import com.solrenor.structure.ScoreCard;
import com.solrenor.structure.UpdateDC_User;

import java.util.List;

public class IsRemovalDBDialog extends Dialog implements View.OnClickListener {

	private Button btn_sure, btn_cancel;

	private TextView tv_user;

	private Context context;

	private List<ScoreCard> data;

	private OnDialogSelectListener listener;

	private MyApplication mApplication;

	/**
	 * When true, Back also finishes the host activity, not just this dialog.
	 */
	private boolean isScoreMain;
	
	private Bundle baseParams;

	public IsRemovalDBDialog(Context context, List<ScoreCard> data,
			OnDialogSelectListener listener, boolean isScoreMain,Bundle baseParams) {
		super(context, R.style.dialog);
		this.context = context;
		this.data = data;
		this.listener = listener;
		this.isScoreMain = isScoreMain;
		this.baseParams = baseParams;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication = (MyApplication) ((Activity) context).getApplication();
		setContentView(R.layout.is_removal_db);
		setCanceledOnTouchOutside(false);
		init();
		btn_sure.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		// The phone number shown here is the same key that goToLogin uses to turn off auto-login.
		tv_user.setText(mApplication.update_DC_User.CellPhone);
	}

	private void init() {
		btn_sure = (Button) findViewById(R.id.btn_sure);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		tv_user = (TextView) findViewById(R.id.tv_user);
	}

	@Override
	public void onBackPressed() {
		if (isScoreMain) {
			((Activity) context).finish();
		}
		dismiss();
	}
	
	/**
	 * The auto-login flag is cleared while the old user object is still in place, because the
	 * phone number is read from it. The user is then replaced with an empty UpdateDC_User rather
	 * than null.
	 */
	private void goToLogin() {
		UserInfoDao dao = new UserInfoDao(context);
		dao.updateAutoLogin(mApplication.update_DC_User.CellPhone, 0);

		mApplication.isLogin = false;
		mApplication.update_DC_User = new UpdateDC_User();
		context.startActivity(new Intent(context, LoginBeforeActivity.class));
		dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			goToLogin();
			break;
		case R.id.btn_sure:
			// Passes the current user and the data on unchanged, then dismisses this dialog so
			// only the new one stays on screen.
			ScoreRemovalDialog scoreDialog = new ScoreRemovalDialog(context,
					data, listener,baseParams, mApplication.update_DC_User);
			scoreDialog.show();
			dismiss();
			break;
		}
	}

}
