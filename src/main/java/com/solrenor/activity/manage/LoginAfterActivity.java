/*
 * Shows the signed-in user's personal centre, where each row opens another screen. The chosen
 * default city is saved to the local database and to the shared user in mApplication, and logging
 * out clears auto-login and the session. On creation a background thread reads records from an old
 * database. The handler then either offers those records in an IsRemovalDBDialog or goes straight
 * to syncing buddies, and the dialog's setSelectedData callback starts the same sync.
 * mApplication.update_DC_User is the shared state that nearly every method reads or replaces.
 */
package com.solrenor.activity.manage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.activity.account.AccountActivity;
import com.solrenor.activity.common.SelectCityActivity;
import com.solrenor.activity.course.SignInListByUserIdActivity;
import com.solrenor.base.BaseActivity;
import com.solrenor.db.BuddyManageUtil;
import com.solrenor.db.RemovalDBUtil;
import com.solrenor.db.SyncAllBuddyUtil;
import com.solrenor.db.SynchDataUtil;
import com.solrenor.db.UserInfoDao;
import com.solrenor.dialog.IsRemovalDBDialog;
import com.solrenor.dialog.NewCommonDialog;
import com.solrenor.listener.CommonDialogClickListener;
import com.solrenor.listener.OnDialogSelectListener;
import com.solrenor.structure.DC_User;
import com.solrenor.structure.ScoreCard;
import com.solrenor.structure.UpdateDC_User;
import com.solrenor.utils.ChangeBean;
import com.solrenor.utils.StringUtil;

import java.util.List;

public class LoginAfterActivity extends BaseActivity implements OnClickListener,
		OnDialogSelectListener, CommonDialogClickListener {

	private TextView tv_default_city;
	/**
	 * Local copy of the shared user, refreshed in init, before the info screen opens, and when
	 * that screen returns result 2.
	 */
	private DC_User dcUser;
	/**
	 * Last string array returned by the city picker; element 0 is the city name.
	 */
	private String[] params;

	/**
	 * Old-database records read by the thread in onCreate and handed to the dialog by the handler.
	 */
	private List<ScoreCard> data;

	/**
	 * Count fields written by the thread in goToSynchScoreCard just before they are bundled for
	 * SynchAllScoreCardActivity.
	 */
	private int synchedNum;

	private int unSynchNum;
	private int unSynchDBNum;

	private int synchDBNum;

	@Override
	protected void initIntentData(Bundle bundle) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 保持屏幕常亮
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.setContentView(R.layout.login_after_page);
		setLayout();
		init();
		// The old-database read runs off the main thread; its outcome reaches the UI only through
		// handler message 0 or 1.
		new Thread(new Runnable() {
			@Override
			public void run() {
				RemovalDBUtil removal = new RemovalDBUtil(LoginAfterActivity.this);
				data = removal.getDataFromOldDB();
				if (null != data && data.size() > 0) {
					handler.sendEmptyMessage(0);
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		}).start();
	}

	private void setLayout() {
		((LinearLayout) findViewById(R.id.ll_back)).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText("个人中心");
		Button bt_login_out = (Button) findViewById(R.id.bt_login_out);
		bt_login_out.setOnClickListener(this);
		bt_login_out.setText("退出当前账号");
		((LinearLayout) findViewById(R.id.ll_user_info)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.ll_user_location)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.ll_user_account)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.ll_sign_in)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.ll_membership_card)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.ll_friends_manage)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.ll_sync)).setOnClickListener(this);

		tv_default_city = (TextView) findViewById(R.id.tv_default_city);
	}

	private void init() {
		dcUser = new DC_User();
		// Copies the shared user's fields into the separate dcUser object that is passed to the
		// info screen.
		ChangeBean.copyToDCUser(dcUser, mApplication.update_DC_User);
		if (StringUtil.isNotNull(mApplication.update_DC_User.defaultCity)) {
			tv_default_city.setText(mApplication.update_DC_User.defaultCity);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.ll_user_info:
			ChangeBean.copyToDCUser(dcUser, mApplication.update_DC_User);
			Bundle bundle = new Bundle();
			bundle.putSerializable("dc_User", dcUser);
			// Uses request code 2; onActivityResult reacts to result code 2 by copying the shared
			// user into dcUser again.
			goToOthersForResult(UserBasiciInfoActivity.class, bundle, 2);
			break;
		case R.id.ll_user_location:
			// Uses request code 1; the picker's result code 1 delivers the city in "params".
			goToOthersForResult(SelectCityActivity.class, null, 1);
			break;
		case R.id.ll_user_account:
			goToOthers(AccountActivity.class);
			break;
		case R.id.ll_sign_in:
			Bundle bundle2 = new Bundle();
			bundle2.putInt("uid",
					mApplication.update_DC_User.CustomerId);
			bundle2.putString("userName",
					mApplication.update_DC_User.Alias);
			goToOthers(SignInListByUserIdActivity.class, bundle2);
			break;
		case R.id.ll_membership_card:
			goToOthers(MyCardActivity.class);
			break;
		case R.id.ll_friends_manage:
			goToOthers(ManageFriendActivity.class);
			break;
		case R.id.ll_sync:
			goToSynchScoreCard();
		break;
		case R.id.bt_login_out:
			NewCommonDialog dialog = new NewCommonDialog(this, "温馨提示",
					"确认要退出吗？", this);
			dialog.show();
			break;
		default:
			break;
		}
	}

	private void goToSynchScoreCard() {
		new Thread() {
			public void run() {
				SynchDataUtil sdutil = new SynchDataUtil(LoginAfterActivity.this);
				BuddyManageUtil bmutil = new BuddyManageUtil(LoginAfterActivity.this);
				// Both totals come from SynchDataUtil and the buddy counts from BuddyManageUtil,
				// all looked up by the same CustomerId and sent together in one bundle.
				synchedNum = sdutil.getAllSynchDataNum(mApplication.update_DC_User.CustomerId);
				unSynchNum = sdutil.getAllNoSynchDataNum(mApplication.update_DC_User.CustomerId);
				if(null != mApplication.update_DC_User){
					unSynchDBNum = bmutil.findAllunSyncCount(mApplication.update_DC_User.CustomerId);
					synchDBNum = bmutil.findAllSyncCount(mApplication.update_DC_User.CustomerId);
					Bundle bundle = new Bundle();
					bundle.putInt("synchedNum", synchedNum);
					bundle.putInt("unSynchNum", unSynchNum);
					bundle.putInt("unSynchDBNum", unSynchDBNum);
					bundle.putInt("synchDBNum", synchDBNum);
					bundle.putInt("customerID", mApplication.update_DC_User.CustomerId);
					// Navigation starts from this worker thread once all four counts are ready.
					goToOthers(SynchAllScoreCardActivity.class, bundle);
				}
			};
		}.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Bundle data) {
		// Branches on resultCode, not requestCode, so any screen that returns code 1 is treated as
		// a city choice. Here data is the returned Bundle, which hides the field of the same name.
		switch (resultCode) {
		case 1:
			params = data.getStringArray("params");
			tv_default_city.setText(params[0]);
			UserInfoDao dao = new UserInfoDao(this);
			// The city is stored under CellPhone in the local database and in the shared user, so
			// later screens see it; e.g. params {"Shanghai"} sets the view, the database row and
			// defaultCity to "Shanghai".
			dao.updateDefaultCity(mApplication.update_DC_User.CellPhone,
					params[0]);
			mApplication.update_DC_User.defaultCity = params[0];
			break;
		case 2:
			ChangeBean.copyToDCUser(dcUser, mApplication.update_DC_User);
			break;
		default:
			break;
		}
	}
	/**
	 * Created as a field while the activity is constructed, so it is bound to the main looper and
	 * handleMessage runs on the UI thread, where dialogs can be shown.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Message 0 means old data exists, so the user is asked about it first and the
				// buddy sync waits for setSelectedData.
				new IsRemovalDBDialog(LoginAfterActivity.this, data, LoginAfterActivity.this, true, baseParams).show();
				break;
			case 1: {
				// Message 1 means there is nothing to migrate, so the buddy sync starts at once.
				SyncAllBuddyUtil syncAllBuddyUtil = new SyncAllBuddyUtil(
						LoginAfterActivity.this, baseParams);
				syncAllBuddyUtil.removalBuddy();
			}
				break;
			default:
				break;
			}
		}

	};

	

	/**
	 * IsRemovalDBDialog回调方法 返回结果不为空时同步好友
	 */
	@Override
	public void setSelectedData(Object object) {
		// When old data was found, this callback is the only path that reaches the buddy sync.
		if(null != object){
			SyncAllBuddyUtil syncAllBuddyUtil = new SyncAllBuddyUtil(
					LoginAfterActivity.this, baseParams);
			syncAllBuddyUtil.removalBuddy();
		}
	}

	/**
	 * 确认要退出吗？对话框 回调方法 当用户选择了确认后执行
	 */
	@Override
	public void onClick(boolean result) {
		if(result){
			// Clears the auto-login flag using the current CellPhone, which must happen before
			// update_DC_User is replaced with an empty user below.
			UserInfoDao dao = new UserInfoDao(this);
			dao.updateAutoLogin(
					mApplication.update_DC_User.CellPhone, 0);
			mApplication.isLogin = false;
			mApplication.update_DC_User = new UpdateDC_User();
			// The home screen opens only after the login flag and the shared user have been reset.
			upToHome();
		}
	}
}
