/*
 * Changes the logged-in user's password. The click handler checks the three fields, encrypts the
 * old and new passwords with AESEncryptor and posts them with the phone number through DataUtil.
 * The reply arrives in onLoadFinishListener, which sends messages to the Handler so UI work runs
 * on the thread that created it. Code 1 shows the progress bar, 2 hides it, and 3 saves the new
 * encrypted password locally and in memory, then calls backForResult for UserBasiciInfoActivity
 * with it and code 4.
 */
package com.solrenor.activity.manage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.db.UserInfoDao;
import com.solrenor.structure.JasonResult;
import com.solrenor.structure.PasswordInfo;
import com.solrenor.utils.AESEncryptor;
import com.solrenor.utils.DataUtil;

/**
 * 修改密码
 */
public class ChangePasswordActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	private EditText etOldPassWord, etNewPassWord, etSureNewPassWord;
	private Button bt_edit, btReturn;
	private AESEncryptor cryptor;
	private String oldPassword, newPassword;
	private DataUtil mDataUtil;

	/**
	 * These are fields rather than locals so the Handler's success branch can save the same
	 * encrypted new password that was sent.
	 */
	String encryptOldPassword = null, encryptNewPassword = null;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mMyProgressBar.show("");
				break;
			case 2:
				mMyProgressBar.dismiss();
				break;
			case 3:

				Toast.makeText(ChangePasswordActivity.this, "密码修改成功!",
						Toast.LENGTH_SHORT).show();
				UserInfoDao userDao = new UserInfoDao(ChangePasswordActivity.this);
				// The local record is keyed by the phone number as a string and receives the
				// encrypted form of the new password.
				userDao.updatePassWord(String.valueOf(mApplication.update_DC_User.CellPhone), encryptNewPassword);
				mApplication.update_DC_User.Password=encryptNewPassword;
				Bundle bundle = new Bundle();
				bundle.putString("newPassword", encryptNewPassword);
				backForResult(UserBasiciInfoActivity.class, bundle, 4);
				break;
			default:
				break;
			}
		}
	};

	DataUtil.OnLoadFinishListener onLoadFinishListener = new DataUtil.OnLoadFinishListener() {

		@Override
		public void OnLoadFinish(String id, JasonResult jsonResult) {
			// Progress is hidden for every reply. On a null result or a nonzero Code, nothing else
			// happens.
			handler.sendEmptyMessage(2);
			if (jsonResult != null) {
				switch (jsonResult.Code) {
				case 0: // 返回成功
					// Code 0 alone is not enough: the reply id must also be the modify-password id
					// before success is applied.
					if (DataUtil.IF_ID_MODIFY_PSW.equals(id)) {
						handler.sendEmptyMessage(3);
					}
					break;
				default:
					break;
				}
			}
		}
	};

	@Override
	protected void initIntentData(Bundle bundle) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_user_password);
		setLayout();
		setListener();
		mDataUtil = new DataUtil(onLoadFinishListener);
		cryptor = new AESEncryptor();
	}

	private void setLayout() {
		etOldPassWord = (EditText) findViewById(R.id.et_old_password);
		etNewPassWord = (EditText) findViewById(R.id.et_new_password);
		etSureNewPassWord = (EditText) findViewById(R.id.et_sure_new_password);
		bt_edit = (Button) findViewById(R.id.bt_edit);
		btReturn = (Button) findViewById(R.id.ib_result);
	}

	private void setListener() {
		bt_edit.setOnClickListener(this);
		btReturn.setOnClickListener(this);

		// The old-password field allows 16 characters; the two new-password fields allow 15.
		limitEditTextLength(etOldPassWord, 16);
		limitEditTextLength(etNewPassWord, 15);
		limitEditTextLength(etSureNewPassWord, 15);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_result:
			finish();
			break;
		case R.id.bt_edit:
			oldPassword = etOldPassWord.getText().toString().trim();
			newPassword = etNewPassWord.getText().toString().trim();
			String surePassword = etSureNewPassWord.getText().toString().trim();
			// Checks run in order and stop at the first failure: empty old, empty new, empty
			// confirm, any entry under 6 characters, then a mismatch. For example, "abc123" and
			// "abc124" pass the length check but fail the match.
			if (oldPassword.equals("")) {
				Toast.makeText(this, getString(R.string.please_input_old_password),
						Toast.LENGTH_SHORT).show();
			} else if (newPassword.equals("")) {
				Toast.makeText(this, getString(R.string.please_input_new_password),
						Toast.LENGTH_SHORT).show();
			} else if (surePassword.equals("")) {
				Toast.makeText(this, getString(R.string.please_input_sure_new_password),
						Toast.LENGTH_SHORT).show();
			} else if (oldPassword.length() < 6 || newPassword.length() < 6
					|| surePassword.length() < 6) {
				Toast.makeText(this, getString(R.string.check_password_length),
						Toast.LENGTH_LONG).show();
			} else if (!newPassword.equals(surePassword)) {
				Toast.makeText(this, getString(R.string.password_inconformity),
						Toast.LENGTH_SHORT).show();
			} else {
				try {
					encryptOldPassword = cryptor.encrypt(oldPassword,
							"YOUR_AES_KEY");
					encryptNewPassword = cryptor.encrypt(newPassword,
							"YOUR_AES_KEY");
				} catch (Exception e) {
					e.printStackTrace();
				}
				PasswordInfo info = new PasswordInfo();
				info.CellPhone = mApplication.update_DC_User.CellPhone;
				info.Password = encryptOldPassword;
				info.NewPassword = encryptNewPassword;
				// Progress is shown before the post; message 2 from the listener hides it when the
				// reply arrives.
				handler.sendEmptyMessage(1);
				mDataUtil.postModifyPsw(info, baseParams);
			}
			break;
		default:
			break;
		}
	}

}
