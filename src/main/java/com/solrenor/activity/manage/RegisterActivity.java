/*
 * Collects a phone number, nickname and password, checks them, and posts a registration request
 * that includes the device id. The validators run in a fixed order and, as a side effect, store
 * the trimmed input in fields that the request and the result listener read. The isCheck flag
 * follows the terms checkbox and must be true before registration can start. The handler shows a
 * progress bar before the request, dismisses it on every reply, and shows a toast on success. The
 * listener then passes the new user's phone and password back to LoginBeforeActivity.
 */
package com.solrenor.activity.manage;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.activity.about.AboutUsDetailActivity;
import com.solrenor.base.BaseActivity;
import com.solrenor.structure.DC_User;
import com.solrenor.structure.JasonResult;
import com.solrenor.structure.RegisterInfo;
import com.solrenor.utils.AESEncryptor;
import com.solrenor.utils.DataUtil;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	private EditText etUserPhoneNumber;
	private EditText etUserNickName;
	private EditText etPassword;
	private EditText etSurePassword;
	// 返回按钮
	private Button btReturn;
	private Button btRegister;
	// 判断用户是否同意服务条款
	private CheckBox cbClause;
	// 标志位,false表示未勾选,true表示勾选
	private boolean isCheck = true;

	private DataUtil mDataUtil;
	private RegisterInfo register;

	/**
	 * phoneNumber, nickName and password are filled in by the validators during a register click,
	 * not when the fields are edited.
	 */
	private String encryptPassword;
	private String phoneNumber;
	private String nickName;
	private String password;
	private DC_User dcUser;

	@Override
	protected void initIntentData(Bundle bundle) {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_page);
		setLayout();
		setListener();
		init();
	}

	private void setLayout() {
		btReturn = (Button) findViewById(R.id.ib_result);
		TextView tvTitle = (TextView) findViewById(R.id.tv_orderyard_title);
		etUserPhoneNumber = (EditText) findViewById(R.id.et_phoneNumber);
		etUserNickName = (EditText) findViewById(R.id.et_nickname);
		etPassword = (EditText) findViewById(R.id.et_input_password);
		etSurePassword = (EditText) findViewById(R.id.et_sure_password);
		btRegister = (Button) findViewById(R.id.bt_register);
		tvTitle.setText(getString(R.string.user_register));
		cbClause = (CheckBox) findViewById(R.id.cb_agreen_clause);
		cbClause.setOnClickListener(this);
		TextView tvSecret = (TextView) findViewById(R.id.tv_secret_clause);
		TextView tvUseClause = (TextView) findViewById(R.id.tv_use_clause);
		TextView tv1 = (TextView) findViewById(R.id.tv_1);
		tvSecret.setOnClickListener(this);
		tvUseClause.setOnClickListener(this);
		tv1.setOnClickListener(this);
	}

	private void setListener() {
		btRegister.setOnClickListener(this);
		btReturn.setOnClickListener(this);
		// 限制EditText的输入长度
		limitEditTextLength(etUserNickName, 8);
		limitEditTextLength(etPassword, 15);
		limitEditTextLength(etSurePassword, 15);
	}

	private void init() {
		register = new RegisterInfo();
		mDataUtil = new DataUtil(onLoadFinishListener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_result:
			finish();
			break;
		case R.id.tv_1:
			if (isCheck) {
				isCheck = false;
				cbClause.setChecked(false);
				btRegister.setBackgroundResource(R.drawable.btn_blue_on);
			} else {
				isCheck = true;
				cbClause.setChecked(true);
				btRegister.setBackgroundResource(R.drawable.btn_blue_selecter);
			}
			break;
		case R.id.bt_register:
			// The && chain stops at the first failing check, so only that check's toast appears.
			// isPasswordInvalid must run before comparePassword, because it sets password and
			// comparePassword may null it.
			if (isCheck && !isPhoneNumberInvalid() && !nickNameIsEmpty()
					&& !checkNickName() && !isPasswordInvalid()
					&& !comparePassword()) {
				TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				// Sent to the server as IDID.
				String deviceID = tm.getDeviceId();
				try {
					AESEncryptor cryptor = new AESEncryptor();
					// If encryption throws, the stack trace is printed, Password is left unset,
					// and the request below is still sent.
					encryptPassword = cryptor.encrypt(password, "AES_KEY_16_BYTES");
					register.Password = encryptPassword;
				} catch (Exception e) {
					e.printStackTrace();
				}
				register.CellPhone = phoneNumber;
				register.Alias = nickName;
				register.IDID = deviceID;
				// Message 1 shows the progress bar. The listener's message 2 hides it whatever the
				// reply is.
				handler.sendEmptyMessage(1);
				mDataUtil.postUserRegister(register, baseParams);

			}
			break;
		case R.id.cb_agreen_clause:
			if (isCheck) {
				isCheck = false;
				btRegister.setBackgroundResource(R.drawable.btn_blue_on);
			} else {
				isCheck = true;
				btRegister.setBackgroundResource(R.drawable.btn_blue_selecter);
			}
			break;
		case R.id.tv_secret_clause:
			Bundle bundle2 = new Bundle();
			bundle2.putInt("typeID", 4);
			goToOthers(AboutUsDetailActivity.class, bundle2);
			break;
		case R.id.tv_use_clause:
			Bundle bundle3 = new Bundle();
			bundle3.putInt("typeID", 3);
			goToOthers(AboutUsDetailActivity.class, bundle3);
			break;
		default:
			break;
		}
	}

	/**
	 * 验证电话号码格式是否正确，不正确返回true，正确返回false
	 */
	private boolean isPhoneNumberInvalid() {
		boolean flag = false;
		// Needs 11 digits: a 1, then one of 3, 4, 5 or 8, then nine more digits. For example,
		// 13812345678 matches and 12812345678 does not.
		String regex = "^1[3458]\\d{9}$";
		phoneNumber = etUserPhoneNumber.getText().toString().trim();
		// An empty string also fails the regex below, so the format toast still appears.
		if ("".equals(phoneNumber)) {
			flag = true;
		}
		boolean result = phoneNumber.matches(regex);
		if (result == false) {
			Toast.makeText(this, R.string.phoneNumber_format_wrong,
					Toast.LENGTH_SHORT).show();
			phoneNumber = null;
			flag = true;
		}
		return flag;
	}

	/**
	 * 验证密码长度，不正确返回true，正确返回false
	 */
	private boolean isPasswordInvalid() {
		boolean flag = false;
		password = etPassword.getText().toString().trim();
		if ("".equals(password)) {
			Toast.makeText(this, R.string.register_password_isEmpty,
					Toast.LENGTH_SHORT).show();
			flag = true;
		}
		// An empty password is also shorter than 6, so it raises both toasts.
		if (password.length() < 6) {
			Toast.makeText(this, R.string.password_format_wrong,
					Toast.LENGTH_SHORT).show();
			flag = true;
		}
		return flag;
	}

	/**
	 * 比较两次输入的密码是否一致，一致返回false，否则返回true
	 */
	private boolean comparePassword() {
		boolean flag = false;
		String firstPassword = etPassword.getText().toString().trim();
		String sencondpassword = etSurePassword.getText().toString().trim();
		if (!firstPassword.equals(sencondpassword)) {
			// Clearing the password and the confirm field makes the user type the confirmation
			// again before the next attempt.
			password = null;
			etSurePassword.setText("");
			Toast.makeText(this, R.string.register_password_isNotEqual,
					Toast.LENGTH_SHORT).show();
			flag = true;
		}
		return flag;
	}

	/**
	 * 判断用户是否输入了昵称，如果没有输入，返回true，输入了，返回false
	 */
	private boolean nickNameIsEmpty() {
		boolean flag = false;
		nickName = etUserNickName.getText().toString().trim();
		if ("".equals(nickName)) {
			Toast.makeText(this, R.string.register_nickName_isEmpty,
					Toast.LENGTH_SHORT).show();
			flag = true;
		}
		return flag;
	}

	// 检查昵称
	private boolean checkNickName() {
		boolean flag = false;
		String alias = etUserNickName.getText().toString().trim();
		// A one-letter nickname like "a" fails here. With the 8-character cap, valid lengths are 2
		// to 8.
		if (alias.length() < 2) {
			Toast.makeText(this, getString(R.string.check_nickname_length),
					Toast.LENGTH_LONG).show();
			flag = true;
		} else {
			if (alias.contains("9015")) {
				Toast.makeText(this, getString(R.string.special_alias),
						Toast.LENGTH_LONG).show();
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * Message codes: 1 shows the progress bar, 2 dismisses it, and 3 shows the success toast.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mMyProgressBar.show("");
				break;
			case 2:
				mMyProgressBar.dismiss();
				break;
			case 3:
				Toast.makeText(RegisterActivity.this,
						"\u6ce8\u518c\u6210\u529f,\u81ea\u52a8\u8df3\u8f6c\u5230\u767b\u5f55\u9875\u9762!",
						Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}

	};

	DataUtil.OnLoadFinishListener onLoadFinishListener = new DataUtil.OnLoadFinishListener() {
		@Override
		public void OnLoadFinish(String webMethCode, JasonResult jsonResult) {
			// Dismissed before the null check so the progress bar never stays up after a reply.
			handler.sendEmptyMessage(2);
			if (jsonResult == null) {
				return;
			}
			if (jsonResult.Code == 0) {
				if (DataUtil.IF_ID_USER_REGISTER.equals(webMethCode)) {
					String user = jsonResult.Data;
					// Data holds the user record, which is parsed into DC_User. A null parse skips
					// the toast and the return to login.
					dcUser = (DC_User) mDataUtil.getData(user, DC_User.class);
					if (dcUser != null) {
						handler.sendEmptyMessage(3);
						Bundle bundle = new Bundle();
						bundle.putString("user_callPhone", dcUser.cellPhone);
						// This is the trimmed password as typed, not encryptPassword. It is
						// returned with the phone number from the server's record.
						bundle.putString("user_password", password);
						backForResult(LoginBeforeActivity.class, bundle, 1);
					}
				}
			}
		}

	};
}
