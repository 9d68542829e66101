/*
 * Resets a password with an SMS code: the phone number and the code's lifetime in seconds come
 * from the launching intent, and a countdown starts when the screen opens. A Timer thread lowers
 * validmin once a second and posts message 1, and the handler updates the label. At zero, the
 * handler stops the timer, shows the obtain button and disables submit. Loader 1 requests a new
 * code and restarts the countdown. After the form is validated, loader 0 sends the encrypted new
 * password; on success it updates the local user record and returns to LoginBeforeActivity.
 */
package com.solrenor.activity.manage;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.db.UserInfoDao;
import com.solrenor.loader.RetrievePwdLoader;
import com.solrenor.loader.SettingNewPwdLoader;
import com.solrenor.structure.DC_UserResetPwd;
import com.solrenor.structure.JasonResult;
import com.solrenor.utils.AESEncryptor;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UriUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 设置新密码
 * 
 */
public class SettingNewPwdActivity extends BaseActivity implements
		LoaderManager.LoaderCallbacks<JasonResult> {

	/* 短信验证码剩余时间 */
	private TextView tvRemainingTime;
	/* 获取验证码ProgressBar */
	private LinearLayout llpb;

	private Button btObtain;

	private Button btSubmit;

	/** 编辑输入的新密码 */
	private EditText etNewPwd;
	/** 确认新密码 */
	private EditText etSureNewPwd;
	/** 手机号 */
	private EditText etPhoneNumber;
	/** 验证码 */
	private EditText etIdentifyingCode;
	/** 手机号码 */
	private String phoneNumber;
	/* 验证码有效时间计时器 */
	private Timer timer;
	/* 验证码有效时间 */
	private int validmin = 0;

	/**
	 * Plain password kept to prefill the login screen after success. encryptPwd is the form that
	 * is sent and stored.
	 */
	private String newPwd;

	/**
	 * Built only after the submit checks pass; until then onCreateLoader returns null.
	 */
	private DC_UserResetPwd dc_UserResetPwd;

	private String encryptPwd;

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// On each tick, once the count reaches zero, the timer stops and submit is
				// disabled, so an expired code cannot be sent. For example, with validminTime 60
				// the label reads 59 at once and 0 after 59 more seconds.
				if (validmin <= 0 && timer != null) {
					validmin = 0;
					llpb.setVisibility(View.GONE);
					timer.cancel();
					timer = null;
					btObtain.setVisibility(View.VISIBLE);

					btSubmit.setClickable(false);
					btSubmit.setFocusable(false);
				}
				tvRemainingTime.setText(String.valueOf(validmin));
				break;
			default:
				break;
			}
		}
	};

	LoaderManager.LoaderCallbacks<JasonResult> myLoader = new LoaderManager.LoaderCallbacks<JasonResult>() {

		@Override
		public Loader<JasonResult> onCreateLoader(int id, Bundle args) {
			String url = UriUtil.getUriIdentifyingCode(phoneNumber);
			return new RetrievePwdLoader(SettingNewPwdActivity.this, url, baseParams);
		}

		@Override
		public void onLoadFinished(Loader<JasonResult> loader,
				JasonResult data) {
			if (data != null) {
				// Code 0 means a new code was sent: the countdown restarts from validminTime and
				// submit is enabled again.
				if (data.Code == 0) {

					llpb.setVisibility(View.VISIBLE);
					btObtain.setVisibility(View.GONE);
					/* 重置验证码倒计时 */
					validmin = validminTime;
					startTiming();

					btSubmit.setClickable(true);
					btSubmit.setFocusable(true);
				}
			}
		}

		@Override
		public void onLoaderReset(Loader<JasonResult> loader) {

		}
	};

	/**
	 * 验证码有效时间
	 */
	private int validminTime;

	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void initIntentData(Bundle bundle) {
		// validmin starts at the full duration that the countdown counts down from.
		phoneNumber = bundle.getString("phoneNumber");
		validminTime = bundle.getInt("validminTime");
		validmin = validminTime;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.setting_newpwd);
		menuType = 2;
		initMenu();

		setLayout();

		if (phoneNumber != null && !"".equals(phoneNumber)) {
			etPhoneNumber.setText(phoneNumber);
		}

		// The countdown starts on entry; this screen does not request a code at this point.
		startTiming();
	}

	/**
	 * 开始计时
	 */
	private void startTiming() {
		// Cancelling any running timer first leaves a single task lowering validmin, so a resend
		// does not double the tick rate.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				validmin = validmin - 1;
				handler.sendEmptyMessage(1);
			}
		}, 0, 1000);
	}

	private void setLayout() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_orderyard_title);
		tvTitle.setText(getString(R.string.reset_pwd_title));

		Button ibResult = (Button) findViewById(R.id.ib_result);
		ibResult.setOnClickListener(this);

		btSubmit = (Button) findViewById(R.id.bt_submit_new_pwd);

		etPhoneNumber = (EditText) findViewById(R.id.et_phone_number);

		etNewPwd = (EditText) findViewById(R.id.et_new_pwd);
		etSureNewPwd = (EditText) findViewById(R.id.et_sure_new_pwd);
		etIdentifyingCode = (EditText) findViewById(R.id.et_identifying_code);

		limitEditTextLength(etNewPwd, 15);
		limitEditTextLength(etSureNewPwd, 15);

		/* 显示剩余时间 */
		tvRemainingTime = (TextView) findViewById(R.id.tv_remaining_time);
		tvRemainingTime.setText(String.valueOf(validmin));

		llpb = (LinearLayout) findViewById(R.id.ll_progressbar);

		btObtain = (Button) findViewById(R.id.bt_obtain_identifying_code);

		btObtain.setOnClickListener(this);
		btSubmit.setOnClickListener(this);

		/** 验证码提示 */

		String hint = getString(R.string.identifying_code_hint_first) + this.validminTime + getString(R.string.identifying_code_hint_two);
		// The red span covers the characters between the first 在 and the first 秒 in the hint's
		// plain text.
		Spanned sp = Html.fromHtml(hint);
		SpannableString ss = new SpannableString(sp.toString());
		// 设置颜色
		ss.setSpan(new ForegroundColorSpan(Color.RED),
				sp.toString().indexOf("在") + 1, sp.toString().indexOf("秒"),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		TextView tvIdentifyCodeLimitTime = (TextView) findViewById(R.id.tv_indentify_code_limit_time);
		tvIdentifyCodeLimitTime.setText(ss);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_result:
			finish();
			break;
		case R.id.bt_obtain_identifying_code:
			/* 获取验证码 */
			getSupportLoaderManager().restartLoader(1, null, myLoader);
			break;
		case R.id.bt_submit_new_pwd:
			String identifyingCode = etIdentifyingCode.getText().toString().trim();
			String sureNewPwd = etSureNewPwd.getText().toString().trim();
			newPwd = etNewPwd.getText().toString().trim();
			// Checks run in order: phone present, password non-empty, at least 6 characters,
			// confirmation matches, code non-empty. The first failure shows its toast and returns
			// without calling super.onClick, and a missing phone number returns with no toast.
			if (StringUtil.isNotNull(phoneNumber)) {
				if (StringUtil.isNotNull(newPwd)) {
					if (newPwd.length() >= 6) {
						if (StringUtil.isNotNull(sureNewPwd) && newPwd.equals(sureNewPwd)) {
							if (StringUtil.isNotNull(identifyingCode)) {
								AESEncryptor cryptor = new AESEncryptor();
								try {
									// If encryption throws, encryptPwd keeps its previous value,
									// which is null on the first try.
									encryptPwd = cryptor.encrypt(sureNewPwd, "AES_KEY_16_BYTES");
								} catch (Exception e) {
									e.printStackTrace();
								}
								dc_UserResetPwd = new DC_UserResetPwd();
								dc_UserResetPwd.CellPhone = phoneNumber;
								dc_UserResetPwd.AuthCode = identifyingCode;
								dc_UserResetPwd.NewPwd = encryptPwd;
								// Loader 0 uses this activity's own callbacks, and onCreateLoader
								// reads the dc_UserResetPwd built just above.
								getSupportLoaderManager().restartLoader(0, null, this);
							} else {
								Toast.makeText(this, getString(R.string.identifying_code_isEmpty), Toast.LENGTH_SHORT).show();
								return;
							}
						} else {
							Toast.makeText(this, getString(R.string.register_password_isNotEqual), Toast.LENGTH_SHORT).show();
							return;
						}
					} else {
						Toast.makeText(this, getString(R.string.password_format_wrong), Toast.LENGTH_SHORT).show();
						return;
					}
				} else {
					Toast.makeText(this, getString(R.string.register_password_isEmpty), Toast.LENGTH_SHORT).show();
					return;
				}
			} else {
				return;
			}

			break;
		default:
			break;
		}
		super.onClick(v);
	}

	@Override
	public Loader<JasonResult> onCreateLoader(int id, Bundle args) {

		if (dc_UserResetPwd == null) {
			return null;
		}
		return new SettingNewPwdLoader(SettingNewPwdActivity.this, baseParams, dc_UserResetPwd);
	}

	@Override
	public void onLoadFinished(Loader<JasonResult> loader,
			JasonResult result) {
		// Only Code 0 is handled; a null or failed result leaves the screen as it is with no
		// message.
		if (result != null) {
			if (result.Code == 0) {
				Toast.makeText(SettingNewPwdActivity.this,
						getString(R.string.password_change_success), Toast.LENGTH_SHORT)
						.show();
				
				UserInfoDao userInfoDao = new UserInfoDao(this);
				// Stores the same encrypted value that was sent, in the local record for this
				// phone.
				userInfoDao.updatePassWord(phoneNumber, encryptPwd);

				Intent intent = new Intent(this, LoginBeforeActivity.class);
				intent.putExtra("phoneNumber", phoneNumber);
				// CLEAR_TOP returns to an existing LoginBeforeActivity and closes the activities
				// above it, passing the phone number and the plain new password.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("password", newPwd);
				startActivity(intent);

				finish();
			}
		}
	}

	@Override
	public void onLoaderReset(Loader<JasonResult> loader) {
		
	}
}
