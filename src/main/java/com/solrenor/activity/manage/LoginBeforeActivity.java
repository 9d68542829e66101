/*
 * Lets a user sign in with a mobile number and password, then records the session and sends the
 * user back to the screen that asked for the login. The starting values come from the launching
 * bundle or, failing that, from the last stored user, whose saved password is decrypted into the
 * form. On login the input is validated and the password encrypted, and the request is posted with
 * offset coordinates. The asynchronous result listener then updates the local user table, fills
 * the shared application user, and registers push and message centres. It finishes by sending a
 * handler message that picks the screen to return to.
 */
package com.solrenor.activity.manage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.solrenor.R;
import com.solrenor.activity.community.SNSCommunityActivity;
import com.solrenor.activity.team.TeamCommunityActivity;
import com.solrenor.base.BaseActivity;
import com.solrenor.db.UserInfoDao;
import com.solrenor.structure.DC_User;
import com.solrenor.structure.JasonResult;
import com.solrenor.structure.JpushObject;
import com.solrenor.structure.LatLgt;
import com.solrenor.structure.LoginInfo;
import com.solrenor.structure.UpdateDC_User;
import com.solrenor.structure.UserInfo;
import com.solrenor.utils.AESEncryptor;
import com.solrenor.utils.ChangeBean;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.DateUtil;
import com.solrenor.utils.StringUtil;

import java.util.Calendar;

public class LoginBeforeActivity extends BaseActivity implements View.OnClickListener {
	private EditText etPhoneNumber;
	private EditText etPassword;
	private CheckBox cbIsRemember;
	private Button btLogin;
	private Button btRegister;
	private Button btReturn;
	private static final int MSG_LOGIN = 1;
	
	/**
	 * Seeded from the launching bundle, then overwritten with the trimmed field text on each login
	 * attempt, and set to null by the validators when the text fails.
	 */
	private String phoneNumber;
	private String password;
	/**
	 * Encrypted form of the password, set on click and reused later by the login callback, both
	 * for the local user table and for the application user.
	 */
	private String encryptPassword;
	private DC_User dcUser;
	/**
	 * Fully qualified name of the screen that opened the login, used to choose the register flow
	 * and the screen to return to after success.
	 */
	private String clsName;
	/**
	 * Latest GPS fix, 0.0 until getGPS first receives a non-null position.
	 */
	private double lat;
	private double lgt;
	
	private String ctoken;
	private DataUtil mDataUtil;
	
	@Override
	protected void initIntentData(Bundle bundle) {
		phoneNumber = bundle.getString("phoneNumber");
		password = bundle.getString("password");
		clsName = bundle.getString("clsName");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isNeedGPS = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_before_page);
		menuType = 2;
		initMenu();
		setLayout();
		setListener();
		init();
		// The loader is created last, and its result listener is the field defined further down,
		// so login results always reach onLoadFinishListener.
		mDataUtil = new DataUtil(onLoadFinishListener);
	}
	
	@Override
	protected void onPause() {
		
		hideInputMethodManager();
		
		super.onPause();
	}
	
	@Override
	protected void getGPS(LatLgt gps) {
		if(gps != null){
			lat = gps.lat;
			lgt = gps.lgt;
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		
		// Stored under the same keys that initIntentData reads.
		outState.putString("phoneNumber", phoneNumber);
		outState.putString("password", password);
		
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * If the bundle lacked either value, both fields are replaced by the last stored user. For
	 * example, a bundle holding only a phone number still shows that user's id and decrypted
	 * password. A decrypt failure leaves the fields as the bundle set them.
	 */
	private void init() {
		if (StringUtil.isNotNull(phoneNumber)) {
			etPhoneNumber.setText(phoneNumber);
		}
		if (StringUtil.isNotNull(password)) {
			etPassword.setText(password);
		}
		if (!(StringUtil.isNotNull(phoneNumber) && StringUtil.isNotNull(password))) {
			UserInfoDao dao = new UserInfoDao(this);
			String userid = dao.findLastLoginUser();
			if (StringUtil.isNotNull(userid)) {
				AESEncryptor cryptor = new AESEncryptor();
				UserInfo info = dao.findByUseId(userid);
				if (StringUtil.isNotNull(info.encryptPwd)) {
					try {
						String password = cryptor.decrypt(info.encryptPwd, "ENCRYPTION_KEY_PLACEHOLDER");
						etPhoneNumber.setText(userid);
						etPassword.setText(password);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	private void setLayout() {
		
		etPhoneNumber = (EditText) findViewById(R.id.et_input_phoneNumber);
		etPassword = (EditText) findViewById(R.id.et_input_password);
		cbIsRemember = (CheckBox) findViewById(R.id.cb_remember_password);
		btLogin = (Button) findViewById(R.id.bt_login);
		btRegister = (Button) findViewById(R.id.bt_register);
		btReturn = (Button) findViewById(R.id.ib_result);
		TextView tvTitle = (TextView)findViewById(R.id.tv_orderyard_title);
		tvTitle.setText(getString(R.string.user_login));
		View tv_retrieve_pwd = findViewById(R.id.tv_retrieve_pwd);
		tv_retrieve_pwd.setOnClickListener(this);
	}
	
	private void setListener() {
		
		cbIsRemember.setOnClickListener(this);
		btLogin.setOnClickListener(this);
		btRegister.setOnClickListener(this);
		btReturn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.ib_result:
			finish();
			break;
		case R.id.bt_login:
			phoneNumber = etPhoneNumber.getText().toString().trim();
			password = etPassword.getText().toString().trim();
			// The empty check runs first, so the validators and the digit slicing below only see
			// non-empty text.
			if ("".equals(phoneNumber) || "".equals(password)) {
				Toast.makeText(this, getString(R.string.login_hint), Toast.LENGTH_SHORT).show();
			} else {
				if (isPhoneNumberInvalid()) {
					Toast.makeText(this, R.string.phoneNumber_format_wrong, Toast.LENGTH_SHORT).show();
					break;
				}
				if (isPasswordInvalid()) {
					Toast.makeText(this, R.string.password_format_wrong, Toast.LENGTH_SHORT).show();
					break;
				}
				AESEncryptor cryptor = new AESEncryptor();
				LoginInfo info = new LoginInfo();
				try {
					// If encryption throws, encryptPassword keeps its previous value and the
					// request is still sent.
					encryptPassword = cryptor.encrypt(this.password, "ENCRYPTION_KEY_PLACEHOLDER");
				} catch (Exception e) {
					e.printStackTrace();
				}
				info.Password = encryptPassword;
				info.CellPhone = phoneNumber;
				// Coordinates are sent offset by a value built from the first and last digits of the phone number
				int firstNum = Integer.valueOf(phoneNumber.substring(0, 1));
				// The phone regex has already forced exactly 11 digits, so index 10 is the last
				// digit.
				int lastNum = Integer.valueOf(phoneNumber.substring(10, 11));
				// For 13912345678, firstNum is 1 and lastNum is 8, so uploadNum is (1*10+8)*10 =
				// 180, and 180 is added to both lat and lgt.
				int uploadNum = (firstNum * 10 + lastNum) * 10;
				
				
				info.A = lat + uploadNum;
				info.G = lgt + uploadNum;
				Calendar calendar = Calendar.getInstance();
				info.TD = DateUtil.getSecond(calendar.getTimeInMillis());
				mMyProgressBar.show("");
				mDataUtil.postUserLogin(info, baseParams);
			}
			break;
		case R.id.tv_retrieve_pwd:
			goToOthers(RetrievePwdActivity.class);
			break;
		case R.id.bt_register:
			// Logins opened from either community screen go through the register guide, and all
			// others go straight to registration. Both use request code 1, so their results arrive
			// in onActivityResult.
			if(StringUtil.isNotNull(clsName) && (clsName.equals(SNSCommunityActivity.class.getName()) || 
					clsName.equals(TeamCommunityActivity.class.getName()))){
				goToOthersForResult(RegisterGuideActivity.class, null, 1);
			}else{
				goToOthersForResult(RegisterActivity.class, null, 1);
			}
			break;
		default:
			break;
		}
	}
	
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	private boolean isPhoneNumberInvalid() {
		
		boolean flag = false;

		// Requires 11 digits: a 1, then 3, 4, 5 or 8, then nine more. 13912345678 passes and
		// 12912345678 fails.
		String regex = "^1[3458]\\d{9}$";
		phoneNumber = etPhoneNumber.getText().toString().trim();
		boolean result = phoneNumber.matches(regex);
		if (!result) {
			phoneNumber = null;
			flag = true;
		}
		return flag;
	}
	
	private boolean isPasswordInvalid() {
		
		boolean flag = false;
		password = etPassword.getText().toString().trim();
		int len = password.length();
		// Length is counted after trimming and must lie between 6 and 16 inclusive. On failure the
		// field is cleared so the user retypes it.
		if (len < 6 || len > 16) {
			etPassword.setText("");
			password = null;
			flag = true;
		}
		return flag;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
		
		// A registration screen may hand back the new number and password. They only refill the
		// form, and the user still has to press login.
		if (data != null) {
			String username = data.getString("user_callPhone");
			String password = data.getString("user_password");
			if (username != null) {
				etPhoneNumber.setText(username);
			}
			if (password != null) {
				etPassword.setText(password);
			}
		}
	}
	
	DataUtil.OnLoadFinishListener onLoadFinishListener = new DataUtil.OnLoadFinishListener() {
		
		public void OnLoadFinish(String id, JasonResult jsonResult) {
			
			mMyProgressBar.dismiss();
			
			// Failed or non-login results only close the progress bar, which leaves the form open
			// for another attempt.
			if(jsonResult != null && jsonResult.Code == 0){
				if (DataUtil.IF_ID_USER_LOGIN.equals(id)) {
					String user = jsonResult.Data;
					dcUser = (DC_User) mDataUtil.getData(user, DC_User.class);
					if (dcUser != null) {
						UserInfoDao dao = new UserInfoDao(LoginBeforeActivity.this);
						// The user is looked up by the server's cellPhone, but a new row is
						// inserted with the typed phoneNumber.
						boolean result = dao.findUser(dcUser.cellPhone);
						if (!result) {
							dao.insert(phoneNumber, encryptPassword, DateUtil.getDate_yyyy_MM_dd_HH_mm_ss(), DateUtil.getDate_yyyy_MM_dd_HH_mm_ss());
						} else {
							dao.updatePassWord(dcUser.cellPhone, encryptPassword);
						}
						// The remember checkbox is stored as an auto-login flag, where 1 means
						// checked and 0 means unchecked.
						if (cbIsRemember.isChecked()) {
							dao.updateAutoLogin(dcUser.cellPhone, 1);
						} else {
							dao.updateAutoLogin(dcUser.cellPhone, 0);
						}
						dao.updateLoginDate(dcUser.cellPhone, DateUtil.getDate_yyyy_MM_dd_HH_mm_ss());
						
						if(mApplication.update_DC_User == null){
							mApplication.update_DC_User = new UpdateDC_User();
						}
						// The server user is copied into the shared application user before the
						// password is replaced with the encrypted one, so later requests carry
						// that encrypted value.
						ChangeBean.copyToUpdateUser(dcUser, mApplication.update_DC_User);
						mApplication.update_DC_User.Password = encryptPassword;
						mApplication.isLogin = true;
						
						
						
						
						// A default city already present in the copied user is kept, and only a
						// missing one is filled from the local table.
						if(mApplication.update_DC_User.defaultCity == null){
							mApplication.update_DC_User.defaultCity = dao.findDefaultCity(mApplication.update_DC_User.CellPhone);
						}
						
						ctoken = baseParams.getString("IDID");
						if(StringUtil.isNotNull(ctoken)){
							// Builds the push alias from the device id and the customer id, so
							// device id abc and customer 42 give abc_42. The same token is also
							// uploaded to the server.
							ctoken = ctoken + "_" + mApplication.update_DC_User.CustomerId;
							JPushInterface.setAliasAndTags(LoginBeforeActivity.this, ctoken, null);
							
							JpushObject jpushObject = new JpushObject();
							jpushObject.Uid = mApplication.update_DC_User.CustomerId;
							jpushObject.Pwd = mApplication.update_DC_User.Password;
							jpushObject.CToken = ctoken;
							mDataUtil.uploadCToken(baseParams, jpushObject);
						}
						
						mApplication.appMsgEngagementCenterUtil.initLogin(mApplication.update_DC_User.CustomerId + "");
						
						mApplication.appMsgTeamCenterUtil.initLogin(mApplication.update_DC_User.CustomerId);
						
						// A team id of 0 means no team, so team messaging is only started for a
						// non-zero id.
						if (mApplication.update_DC_User.DTeamId != 0){
							mApplication.appMsgTeamCenterUtil.initTeam(mApplication.update_DC_User.DTeamId + "");
						}
						
						
						// Navigation happens through the handler so that it runs after all the
						// session setup above has finished.
						handler.sendEmptyMessage(MSG_LOGIN);
					}
				}
			}
			
		}
		
	};
	
	
	private Handler handler = new Handler() {
		
		public void handleMessage(Message msg) {
			
			if (msg.what == MSG_LOGIN) {
				if(StringUtil.isNotNull(clsName)){
					try {
						// Returns a result with request code 1 to the screen named in clsName. If
						// that class cannot be loaded, the activity simply finishes.
						backForResult(Class.forName(clsName), new Bundle(), 1);
					} catch (ClassNotFoundException e) {
						finish();
					}
				}else{
					finish();
				}
			
			}
			
		}
		
	};

}
