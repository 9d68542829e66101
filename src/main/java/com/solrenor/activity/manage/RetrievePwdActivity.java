/*
 * Starts password recovery. A tap on the obtain button stores the typed phone number and restarts
 * loader 0, whose RetrievePwdLoader requests a code for that number. A result with Code 0 moves on
 * to SettingNewPwdActivity with the number and the validity time from the reply.
 */
package com.solrenor.activity.manage;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.loader.RetrievePwdLoader;
import com.solrenor.structure.JasonResult;
import com.solrenor.structure.Validmin;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UriUtil;

/**
 * 找回密码：输入注册手机号获取验证码，再到设置新密码
 * 
 */
public class RetrievePwdActivity extends BaseActivity implements
		LoaderManager.LoaderCallbacks<JasonResult> {

	/** 手机号 */
	private EditText etPhoneNumber;
	/** 手机号码 */
	private String phoneNumber;

	@Override
	protected void initIntentData(Bundle bundle) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.retrieve_pwd);

		TextView tvTitle = (TextView) findViewById(R.id.tv_orderyard_title);
		tvTitle.setText(getString(R.string.retrieve_pwd_title_hint));
		etPhoneNumber = (EditText) findViewById(R.id.et_phone_number);
		findViewById(R.id.ib_result).setOnClickListener(this);
		findViewById(R.id.bt_obtain_identifying_code).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_result:
			finish();
			break;
		case R.id.bt_obtain_identifying_code:
			/* 获取验证码 */
			phoneNumber = etPhoneNumber.getText().toString().trim();
			// Blank input sends no request and shows nothing.
			if (StringUtil.isNotNull(phoneNumber)) {
				// restartLoader, unlike initLoader, makes each tap issue a fresh request instead
				// of redelivering the previous result.
				getSupportLoaderManager().restartLoader(0, null, this);
			}
			break;
		default:
			break;
		}
		super.onClick(v);
	}

	@Override
	public Loader<JasonResult> onCreateLoader(int id, Bundle args) {
		return new RetrievePwdLoader(this, UriUtil.getUriIdentifyingCode(phoneNumber), baseParams);
	}

	@Override
	public void onLoadFinished(Loader<JasonResult> loader, JasonResult data) {
		// Code 0 marks success; a null result or any other code leaves the user on this screen.
		if (data != null && data.Code == 0) {
			// Data is converted to Validmin by DataUtil, and its validmin value is forwarded as
			// "validminTime".
			Validmin validmin = (Validmin) new DataUtil().getData(data.Data, Validmin.class);
			Bundle bundle = new Bundle();
			bundle.putString("phoneNumber", phoneNumber);
			bundle.putInt("validminTime", validmin.validmin);
			goToOthersF(SettingNewPwdActivity.class, bundle);
		}
	}

	@Override
	public void onLoaderReset(Loader<JasonResult> loader) {

	}
}
