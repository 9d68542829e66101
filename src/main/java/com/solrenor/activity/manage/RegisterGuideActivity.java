/*
 * Runs a three-page registration wizard: page one's phone number is checked on the server, page
 * two is checked locally, and page three sends the account. The three fragments hold the entered
 * data, and the three pages are shown or hidden through currentPage. Loader callbacks pass UI work
 * to the handler as numbered messages. After loader 1 registers the account, the avatar bytes
 * taken from the crop result are uploaded under the new customerId. Only a returned Picture leads
 * back to LoginBeforeActivity.
 */
package com.solrenor.activity.manage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.dialog.ShowDialog;
import com.solrenor.fragment.manage.RegisterGuideFirstFragment;
import com.solrenor.fragment.manage.RegisterGuideThreeFragment;
import com.solrenor.fragment.manage.RegisterGuideTwoFragment;
import com.solrenor.listener.RegisterButtonListener;
import com.solrenor.loader.RegisterCheckupPhoneLoader;
import com.solrenor.loader.RegisterUserLoader;
import com.solrenor.loader.UploadPhotoLoader;
import com.solrenor.structure.DC_User;
import com.solrenor.structure.JasonResult;
import com.solrenor.structure.Picture;
import com.solrenor.structure.UpdateDC_User;
import com.solrenor.utils.AESEncryptor;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UriUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 注册向导
 * 
 */
public class RegisterGuideActivity extends BaseActivity implements
		LoaderManager.LoaderCallbacks<JasonResult>, RegisterButtonListener {

	/** 第一页 */
	private LinearLayout llFirst;
	/** 第二页 */
	private LinearLayout llTwo;
	/** 第三页 */
	private LinearLayout llThree;

	/** 下一步 */
	private Button btNextStep;
	/** 注册 */
	private Button btRegister;
	/** 上一步 */
	private Button btPre;
	/** 当前页 */
	private int currentPage = 1;

	/**
	 * Chooses initLoader for the first phone check and restartLoader after that, so a second tap
	 * on next queries the current number instead of getting the earlier loader's cached result
	 * again.
	 */
	private boolean isFirst = true;

	private RegisterGuideFirstFragment firstFragment;
	private RegisterGuideTwoFragment twoFragment;
	private RegisterGuideThreeFragment threeFragment;

	/**
	 * Filled from all three fragments in saveThreePage just before loader 1 starts. Its encrypted
	 * Password is later reused as the Pwd for the avatar upload.
	 */
	private UpdateDC_User dc_User = new UpdateDC_User();

	/**
	 * Tracks the agreement checkbox reported through isCheck. It starts true, and registration
	 * goes ahead only while it is true.
	 */
	private boolean isCheck = true;

	/**
	 * Set in onLoadFinished right before loader 2 starts, because the upload callback reads url
	 * and map when it creates the UploadPhotoLoader.
	 */
	private String url;
	private Map<String, String> map;

	/**
	 * Plain-text password kept so that a finished registration can pass it to LoginBeforeActivity.
	 */
	private String pwd;

	/**
	 * Message codes: 1 and 5 show the string in obj, 2 moves from page one to page two, 3 and 4
	 * show and hide the progress bar, and 6 finishes registration.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(RegisterGuideActivity.this, (String) msg.obj, Toast.LENGTH_LONG)
						.show();
				break;
			case 2:
				llFirst.setVisibility(View.GONE);
				llTwo.setVisibility(View.VISIBLE);
				llThree.setVisibility(View.GONE);

				btRegister.setVisibility(View.GONE);

				btNextStep.setVisibility(View.VISIBLE);
				btPre.setVisibility(View.VISIBLE);
				// Only the successful phone check sends code 2, so currentPage goes from 1 to 2
				// here.
				currentPage++;
				break;
			case 3:
				mMyProgressBar.show("");
				break;
			case 4:
				mMyProgressBar.dismiss();
				break;
			case 5:
				Toast.makeText(RegisterGuideActivity.this, (String) msg.obj, Toast.LENGTH_LONG)
						.show();
				break;
			case 6:

				Toast.makeText(RegisterGuideActivity.this,
						getString(R.string.register_success), Toast.LENGTH_SHORT)
						.show();

				Bundle bundle = new Bundle();
				bundle.putString("user_callPhone", firstFragment.phoneNumber);
				bundle.putString("user_password", pwd);

				// Returns to the login screen with request code 1, passing the phone number from
				// page one and the plain password.
				backForResult(LoginBeforeActivity.class, bundle, 1);
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void initIntentData(Bundle bundle) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_guide);
		setLayout();
		init();
	}

	/**
	 * Page one has no previous step and registration is only offered on page three, so both of
	 * these buttons start hidden.
	 */
	private void init() {
		btPre.setVisibility(View.GONE);
		btRegister.setVisibility(View.GONE);
	}

	private void setLayout() {
		llFirst = (LinearLayout) findViewById(R.id.ll_first);
		llTwo = (LinearLayout) findViewById(R.id.ll_two);
		llThree = (LinearLayout) findViewById(R.id.ll_three);

		firstFragment = (RegisterGuideFirstFragment) getSupportFragmentManager()
				.findFragmentById(R.id.fragment_first);
		twoFragment = (RegisterGuideTwoFragment) getSupportFragmentManager()
				.findFragmentById(R.id.fragment_two);
		threeFragment = (RegisterGuideThreeFragment) getSupportFragmentManager()
				.findFragmentById(R.id.fragment_three);

		Button ibResult = (Button) findViewById(R.id.ib_result);
		ibResult.setOnClickListener(this);

		btPre = (Button) findViewById(R.id.bt_pre);
		btNextStep = (Button) findViewById(R.id.bt_next);
		btRegister = (Button) findViewById(R.id.bt_register);

		btPre.setOnClickListener(this);
		btNextStep.setOnClickListener(this);
		btRegister.setOnClickListener(this);

		// The third fragment reports its agreement checkbox back to this activity through isCheck.
		threeFragment.setListener(this);

	}

	@Override
	public void onClick(View v) {

		// Hides the keyboard opened for the phone field before any button is handled.
		if (firstFragment != null && firstFragment.etPhoneNumber != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(firstFragment.etPhoneNumber.getWindowToken(), 0);
		}

		switch (v.getId()) {
		case R.id.ib_result:
			finish();
			break;
		case R.id.bt_pre:
			// Back from page 2 shows page 1 and hides the previous button. Back from page 3 shows
			// page 2 and swaps register for next.
			switch (currentPage) {
			case 2:
				llFirst.setVisibility(View.VISIBLE);
				llTwo.setVisibility(View.GONE);
				llThree.setVisibility(View.GONE);

				btRegister.setVisibility(View.GONE);

				btNextStep.setVisibility(View.VISIBLE);
				btPre.setVisibility(View.GONE);
				currentPage--;
				break;
			case 3:
				llFirst.setVisibility(View.GONE);
				llTwo.setVisibility(View.VISIBLE);
				llThree.setVisibility(View.GONE);

				btRegister.setVisibility(View.GONE);

				btNextStep.setVisibility(View.VISIBLE);
				btPre.setVisibility(View.VISIBLE);
				currentPage--;
				break;
			default:
				break;
			}
			break;
		case R.id.bt_next:
			switch (currentPage) {
			case 1:
				saveFirstPage();
				break;
			case 2:
				saveTwoPage();
				break;
			default:
				break;
			}
			break;
		case R.id.bt_register:

			saveThreePage();

			break;
		default:
			break;
		}
	}

	/**
	 * 第一步数据提交
	 */
	public void saveFirstPage() {
		// Page one advances only asynchronously: loader 0 checks the number, and only Code 0 sends
		// message 2.
		if (firstFragment.isSatisfy()) {

			if (isFirst) {
				getSupportLoaderManager().initLoader(0, null, myLoader);
				isFirst = false;
			} else {
				getSupportLoaderManager().restartLoader(0, null, myLoader);
			}

		}
	}

	/**
	 * 第二步数据提交
	 */
	public void saveTwoPage() {
		// Page two is validated locally, so the switch to page three and the register button
		// happens at once.
		if (twoFragment.checkup()) {
			llFirst.setVisibility(View.GONE);
			llTwo.setVisibility(View.GONE);
			llThree.setVisibility(View.VISIBLE);

			btRegister.setVisibility(View.VISIBLE);

			btNextStep.setVisibility(View.GONE);
			btPre.setVisibility(View.VISIBLE);
			currentPage++;
		}
	}

	/**
	 * 第三步数据提交
	 */
	public void saveThreePage() {
		if (isCheck) {

			// If encryption throws, password keeps its plain value, and that value is what gets
			// sent.
			String password = firstFragment.password;
			try {
				pwd = firstFragment.password;

				AESEncryptor cryptor = new AESEncryptor();
				password = cryptor.encrypt(pwd, "AES_KEY_16_BYTES");
			} catch (Exception e) {
				e.printStackTrace();
			}

			dc_User.Alias = twoFragment.alias;

			dc_User.CellPhone = firstFragment.phoneNumber;

			dc_User.Handicap = threeFragment.handicap;

			dc_User.YearOfBeginGolf = threeFragment.yearOfBeginGolf;

			dc_User.Signature = twoFragment.sign;

			dc_User.Gender = twoFragment.gender;

			dc_User.LDateOfBirth = twoFragment.lDateOfBirth;

			dc_User.Password = password;

			dc_User.Classify = threeFragment.classify;

			// restartLoader, so each tap sends the dc_User just filled in.
			getSupportLoaderManager().restartLoader(1, null, this);
		}
	}

	/**
	 * 注册
	 */
	@Override
	public Loader<JasonResult> onCreateLoader(int id, Bundle args) {
		// Message 3 shows the progress bar; onLoadFinished hides it with message 4 before any
		// toast is queued.
		handler.sendEmptyMessage(3);
		return new RegisterUserLoader(this, dc_User, baseParams);
	}

	@Override
	public void onLoadFinished(Loader<JasonResult> loader,
			JasonResult jasonResult) {

		DataUtil mDataUtil = new DataUtil();

		handler.sendEmptyMessage(4);
		Message msg = Message.obtain();
		msg.what = 5;
		// A null result, a non-zero Code, a failed decryption or a Data that does not parse each
		// end in the register_failed toast.
		if (jasonResult == null) {
			msg.obj = getString(R.string.register_failed);
			handler.sendMessage(msg);
		} else {
			if (jasonResult.Code == 0) {
				// When Crypted is set, Data is decrypted with the same key before it is parsed as
				// a DC_User.
				if (jasonResult.Crypted) {
					AESEncryptor ar = new AESEncryptor();
					try {
						jasonResult.Data = ar.decrypt(jasonResult.Data, "AES_KEY_16_BYTES");
					} catch (Exception e) {
						e.printStackTrace();
						msg.obj = getString(R.string.register_failed);
						handler.sendMessage(msg);
						return;
					}
				}

				String user = jasonResult.Data;
				DC_User dcUser = (DC_User) mDataUtil.getData(user, DC_User.class);

				if (dcUser != null) {

					// The new customerId and the encrypted password go with the avatar upload to
					// the URL built for a png.
					url = UriUtil.postUploadAvatar("png");
					map = new HashMap<String, String>();
					map.put("Uid", String.valueOf(dcUser.customerId));
					map.put("Pwd", dc_User.Password);

					getSupportLoaderManager().initLoader(2, null, upLoadLoader);

				} else {
					msg.obj = getString(R.string.register_failed);
					msg.what = 5;
					handler.sendMessage(msg);
				}
			} else {
				msg.obj = getString(R.string.register_failed);
				handler.sendMessage(msg);
			}
		}
	}

	@Override
	public void onLoaderReset(Loader<JasonResult> loader) {

	}

	/**
	 * 上传UserIcon
	 */
	LoaderManager.LoaderCallbacks<Picture> upLoadLoader = new LoaderManager.LoaderCallbacks<Picture>() {

		@Override
		public Loader<Picture> onCreateLoader(int id, Bundle args) {
			handler.sendEmptyMessage(3);
			return new UploadPhotoLoader(RegisterGuideActivity.this, url, baseParams, map, twoFragment.bitmapBytes);
		}

		@Override
		public void onLoadFinished(Loader<Picture> loader,
				Picture picture) {
			handler.sendEmptyMessage(4);
			// Only a non-null Picture sends message 6; a failed upload just hides the progress bar
			// and shows no message.
			if (picture != null) {
				handler.sendEmptyMessage(6);
			}
		}

		@Override
		public void onLoaderReset(Loader<Picture> loader) {

		}

	};

	/**
	 * 检查手机号
	 */
	LoaderManager.LoaderCallbacks<JasonResult> myLoader = new LoaderManager.LoaderCallbacks<JasonResult>() {

		@Override
		public Loader<JasonResult> onCreateLoader(int id, Bundle args) {
			return new RegisterCheckupPhoneLoader(RegisterGuideActivity.this,
					firstFragment.phoneNumber, baseParams);
		}

		@Override
		public void onLoadFinished(Loader<JasonResult> loader,
				JasonResult data) {
			// A null result or a non-zero Code leaves the wizard on page one without a message.
			if (data != null) {
				if (data.Code == 0) {
					handler.sendEmptyMessage(2);
				}
			}
		}

		@Override
		public void onLoaderReset(Loader<JasonResult> loader) {

		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Codes 1 and 2 send an image on to cropping, from the intent's URI or from temp.jpg on
		// external storage. Code 3 reads the crop result from mApplication.bitmap rather than from
		// the intent.
		Uri uri = getCropImageUri();
		switch (requestCode) {
		case 1:
			if (data != null && uri != null && data.getData() != null) {

				ShowDialog.startCropImage(this, data.getData());

			}
			break;
		case 2:
			File temp = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
			if (resultCode == RESULT_OK && uri != null && temp != null) {
				ShowDialog.startCropImage(this, Uri.fromFile(temp));
			}
			break;
		case 3:
			if (mApplication.bitmap != null) {

				twoFragment.bitmap = mApplication.bitmap;
				// These bytes are what UploadPhotoLoader sends later. They are derived from the
				// bitmap with the arguments 300 and 204800 (200 * 1024).
				twoFragment.bitmapBytes = StringUtil.revitionImageSize(
						mApplication.bitmap, 300, 200 * 1024);
				twoFragment.ivUserIcon.setImageBitmap(mApplication.bitmap);
			}
			break;
		default:
			break;
		}
	}

	/** 是否选中协议 */

	@Override
	public void isCheck(boolean isCheck) {
		this.isCheck = isCheck;

		// Unchecking makes the register button unclickable and changes its background;
		// saveThreePage still checks isCheck as well.
		if (isCheck) {
			btRegister.setClickable(true);
			btRegister.setBackgroundResource(R.drawable.sns_btn_next_selecter);
		} else {
			btRegister.setClickable(false);
			btRegister.setBackgroundResource(R.drawable.sns_btn_next_on);
		}

	}

	@Override
	protected void onDestroy() {

		// The cropped bitmap sits on the shared application object, so it is recycled and cleared
		// here, which also keeps it from showing up on a later screen.
		if (mApplication.bitmap != null) {
			mApplication.bitmap.recycle();
			mApplication.bitmap = null;

			System.gc();
		}
		super.onDestroy();
	}
}
