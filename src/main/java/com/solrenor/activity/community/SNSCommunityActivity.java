/*
 * Shows a paged list of appointments from SNSCommunityLoader, twenty per page, with a title-bar
 * dropdown linking to the user's sent and joined appointments and buttons for home, chat and
 * creating an appointment. The loader callbacks turn each page into BaseListItem rows, and
 * setDatas appends them to the shared mItems list. The activity also observes the application's
 * message center, and both observer updates and finished loads go through the handler to redraw
 * the chat badge and the per-appointment markers. The status flag records whether the dropdown is
 * closed, and most taps close an open dropdown instead of acting. Actions that needed a login
 * resume through onActivityResult.
 */
package com.solrenor.activity.community;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.activity.manage.UserBasiciInfoActivity;
import com.solrenor.adapter.SNSMainAdapter;
import com.solrenor.base.BaseListActivity;
import com.solrenor.loader.SNSCommunityLoader;
import com.solrenor.structure.AppMsg;
import com.solrenor.structure.AppointLists;
import com.solrenor.structure.BaseListItem;
import com.solrenor.structure.DC_GPS;
import com.solrenor.structure.DC_User;
import com.solrenor.structure.LatLgt;
import com.solrenor.utils.ChangeBean;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.DateUtil;
import com.solrenor.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Serves as its own loader callback and as an Observer of the message center, registered in
 * onCreate and removed in onDestroy.
 */
public class SNSCommunityActivity extends BaseListActivity implements
		LoaderManager.LoaderCallbacks<AppointLists>, Observer {

	private Button menu_home;
	private Button bt_my_engage;
	private Button menu_engage;
	private ImageView iv_chat_marker;
	private SNSMainAdapter mAdapter;
	/**
	 * Last fix delivered to getGPS; a null fix leaves the previous values, which start at 0.0.
	 */
	private double lat;
	private double lgt;
	/**
	 * Set true only in onResume, when a logged-in user's profile already has alias, gender, birth
	 * date and avatar; onBackPressed reads it.
	 */
	private boolean dialogStatus;
	/**
	 * True while llMyAppoint is closed and false while it is open; every branch that shows or
	 * hides the dropdown also swaps the title button background.
	 */
	private boolean status = true;
	/**
	 * Lets the first onResume skip onRefresh.
	 */
	private boolean isFirst = true;
	private LinearLayout llMyAppoint;
	private LinearLayout llMySendApt;
	private LinearLayout llMyJoinApt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isNeedGPS = true;
		super.onCreate(savedInstanceState);
		init();
		menu_home.setOnClickListener(this);
		bt_my_engage.setOnClickListener(this);
		menu_engage.setOnClickListener(this);
		tv_no_data.setText(getString(R.string.no_invite_appoint_hint));
		// The badge is seeded from the current counts here because update is only called on later
		// notifications.
		mApplication.appMsgEngagementCenterUtil.addObserver(this);
		int chatCount = mApplication.appMsgEngagementCenterUtil.appMsg.oneToOneCount
				+ mApplication.appMsgEngagementCenterUtil.appMsg.meetingCount;
		if (chatCount > 0) {
			iv_chat_marker.setVisibility(View.VISIBLE);
		} else {
			iv_chat_marker.setVisibility(View.GONE);
		}
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.sns_main);
		Button menu_chat = (Button) findViewById(R.id.menu_chat);
		menu_chat.setOnClickListener(this);
		iv_chat_marker = (ImageView) findViewById(R.id.iv_chat_marker);
		llMyAppoint = (LinearLayout) findViewById(R.id.ll_my_appoint);
		llMySendApt=(LinearLayout) findViewById(R.id.ll_my_send_apt);
		llMyJoinApt=(LinearLayout) findViewById(R.id.ll_my_join_apt);
		llMySendApt.setOnClickListener(this);
		llMyJoinApt.setOnClickListener(this);
	}

	@Override
	protected void getGPS(LatLgt gps) {
		if (gps != null) {
			lat = gps.lat;
			lgt = gps.lgt;
		}
	}

	@Override
	protected void onResume() {
		reFreshAppMsg(mApplication.appMsgEngagementCenterUtil.appMsg);
		if (mApplication.isLogin) {

			// Any missing profile field (empty alias or gender, zero birth date or avatar) raises
			// a dialog: confirming opens UserBasiciInfoActivity with request code 1 and a copy of
			// the user, and cancelling finishes this screen.
			if (!StringUtil
					.isNotNull(mApplication.update_DC_User.Alias)
					|| !StringUtil
							.isNotNull(mApplication.update_DC_User.Gender)
					|| mApplication.update_DC_User.LDateOfBirth == 0
					|| mApplication.update_DC_User.AvatarId == 0) {
				String msg = getString(R.string.append_info);
				AlertDialog.Builder builder = new AlertDialog.Builder(
						new ContextThemeWrapper(this, R.style.dialog));
				builder.setTitle(R.string.alert_dialog_title);
				builder.setMessage(msg);
				builder.setPositiveButton(R.string.bt_sure,
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Bundle bundle = new Bundle();
								bundle.putBoolean("sinceCommunity", true);
								DC_User dcUser = new DC_User();
								ChangeBean.copyToDCUser(dcUser,
										mApplication.update_DC_User);
								bundle.putSerializable("dc_User", dcUser);
								goToOthersForResult(
										UserBasiciInfoActivity.class, bundle,
										1);
							}
						});
				builder.setNegativeButton(R.string.bt_cancel,
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								finish();
							}
						});
				// Back pressed on the dialog's first key event finishes the activity; returning
				// false still lets the dialog handle the key.
				builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK
								&& event.getRepeatCount() == 0) {
							finish();
						}
						return false;
					}
				});
				builder.create().show();
			} else {
				dialogStatus = true;
			}
		}

		// The first resume skips onRefresh; each later return to this screen reloads the list.
		if (isFirst) {

			isFirst = false;
		} else {
			onRefresh();
		}
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		super.onResume();
	}

	private void init() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getString(R.string.engage_main_page));
		Button ib_result = (Button) findViewById(R.id.ib_result);
		ib_result.setOnClickListener(this);
		menu_home = (Button) findViewById(R.id.menu_home);
		bt_my_engage = (Button) findViewById(R.id.bt_my_engage);
		menu_engage = (Button) findViewById(R.id.menu_engage);
	}

	@Override
	protected void setAdapter() {
		mAdapter = new SNSMainAdapter(this);
		getListView().setAdapter(mAdapter);
	}

	@Override
	protected void setDatas(List<BaseListItem> items) {
		// A refresh clears mItems so the new page replaces the list; otherwise pages accumulate. A
		// null list skips both the adapter update and dataLoadFinish.
		if (isRefresh) {
			mItems.clear();
			isRefresh = false;
		}
		if (items != null) {
			for (BaseListItem item : items) {
				mItems.add(item);
			}
			// The empty hint appears only when this page is empty and the adapter held nothing
			// before mItems is handed to it.
			if (items.size() == 0 && mAdapter.getData().size() == 0) {
				tv_no_data.setVisibility(View.VISIBLE);
			} else {
				tv_no_data.setVisibility(View.GONE);
			}
			mAdapter.setDatas(mItems);
			dataLoadFinish();
		}
	}

	@Override
	public void onRealItemClick(AdapterView<?> parent, View view,
			int realPosition, long id) {
		// While the dropdown is open, a row tap only closes it.
		if (!status) {
			bt_my_engage
					.setBackgroundResource(R.drawable.btn_titlebar_right);
			Animation closeAnimation = AnimationUtils.loadAnimation(this,
					R.anim.push_top_out2);
			llMyAppoint.setVisibility(View.GONE);
			llMyAppoint.startAnimation(closeAnimation);
			status = true;
		} else {
			// realPosition indexes getItems(); the appointment id clears that appointment's marker
			// in the message center and is passed on as "appointId".
			int appointId = getItems().get(realPosition).mID;
			mApplication.appMsgEngagementCenterUtil.cleanActivity(appointId
					+ "");
			if (baseParams != null) {
				baseParams.putInt("appointId", appointId);
			}
			baseParams.putBoolean("isSinceCommunity", true);
			goToOthers(SNSAppointDetailActivity.class, baseParams);
		}
	}

	@Override
	public void onClick(View v) {
		Animation closeAnimation = null;
		switch (v.getId()) {
		case R.id.ib_result:
			if (!status) {
				bt_my_engage
						.setBackgroundResource(R.drawable.btn_titlebar_right);
				closeAnimation = AnimationUtils.loadAnimation(
						this, R.anim.push_top_out2);
				llMyAppoint.setVisibility(View.GONE);
				llMyAppoint.startAnimation(closeAnimation);
				status = true;
			} else {
				finish();
			}
			break;
		case R.id.menu_home:
			if (!status) {
				bt_my_engage
						.setBackgroundResource(R.drawable.btn_titlebar_right);
				closeAnimation = AnimationUtils.loadAnimation(
						this, R.anim.push_top_out2);
				llMyAppoint.setVisibility(View.GONE);
				llMyAppoint.startAnimation(closeAnimation);
				status = true;
			} else {
				upToHome();
			}
			break;
		case R.id.bt_my_engage:
			// A logged-out tap goes to login with request code -1, which onActivityResult ignores.
			if (!mApplication.isLogin) {
				login(this.getClass().getName(), -1);
			} else {
				if (status) {
					bt_my_engage
							.setBackgroundResource(R.drawable.btn_titlebar_right_on);
					Animation openAnimation = AnimationUtils.loadAnimation(
							this, R.anim.push_top_in2);
					llMyAppoint.setVisibility(View.VISIBLE);
					llMyAppoint.startAnimation(openAnimation);
					status = false;
				} else {
					bt_my_engage
							.setBackgroundResource(R.drawable.btn_titlebar_right);
					closeAnimation = AnimationUtils.loadAnimation(
							this, R.anim.push_top_out2);
					llMyAppoint.setVisibility(View.GONE);
					llMyAppoint.startAnimation(closeAnimation);
					status = true;
				}
			}
			break;
		case R.id.menu_chat:
			if (!mApplication.isLogin) {
				// Request code 4 makes onActivityResult call goToChat after a successful login.
				login(this.getClass().getName(), 4);
			} else {
				goToChat();
			}
			break;
		case R.id.menu_engage:
			if (!mApplication.isLogin) {
				// Request code 3 makes onActivityResult call createdAppoint after login.
				login(this.getClass().getName(), 3);
			} else {
				createdAppoint();
			}
			break;
		// Both rows hide the dropdown without the close animation before opening their list.
		case R.id.ll_my_send_apt:
			bt_my_engage.setBackgroundResource(R.drawable.btn_titlebar_right);
			llMyAppoint.setVisibility(View.GONE);
			status = true;
			goToOthers(SNSMySendAppointActivity.class);
			break;
		case R.id.ll_my_join_apt:
			bt_my_engage.setBackgroundResource(R.drawable.btn_titlebar_right);
			llMyAppoint.setVisibility(View.GONE);
			status = true;
			goToOthers(SNSApplyAppointActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	protected void setLoader() {
		// Loader id 0 with no args, so the first load asks for page 0; getDatas restarts the same
		// id with the current page index.
		getSupportLoaderManager().initLoader(0, null, this);
	}

	@Override
	protected void getDatas() {
		Bundle bundle = new Bundle();
		bundle.putInt("pageIndex", getPageIndex());
		getSupportLoaderManager().restartLoader(0, bundle, this);
	}

	@Override
	protected void initIntentData(Bundle bundle) {

	}

	@Override
	public Loader<AppointLists> onCreateLoader(int id, Bundle args) {
		int pi = 0;
		if (args != null) {
			pi = args.getInt("pageIndex", 0);
		}
		// Page size is fixed at 20; a missing "pageIndex" falls back to 0.
		Loader<AppointLists> loader = new SNSCommunityLoader(this, 20, pi,
				baseParams);
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<AppointLists> loader,
			AppointLists appointLists) {
		List<BaseListItem> items = new ArrayList<BaseListItem>();
		if (appointLists != null && appointLists.lists != null) {
			setTotalPages(appointLists.totalPages);
			for (AppointLists.AppointList appointList : appointLists.lists) {
				// Each row carries the activity time twice: as a formatted date and as the
				// disAptTime text coloured red across its whole length.
				String createdTime = DateUtil.getDateString(
						appointList.lActivityOn, DateUtil.sdfyyyy_MM_dd_HH_mm);
				String disAptTime = DateUtil
						.disAptTime(appointList.lActivityOn);
				SpannableString ss = new SpannableString(disAptTime);
				ss.setSpan(new ForegroundColorSpan(Color.RED), 0,
						disAptTime.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				items.add(new BaseListItem(appointList.aId, appointList.cId,
						appointList.cLogoId, appointList.cName, createdTime,
						ss, appointList.acceptedUsers));
			}
			// Queued rather than called directly, so the marker refresh runs after setDatas below
			// has handed the new rows to the adapter.
			handler.sendEmptyMessage(2);
		} else {
			// A null result still reaches setDatas with an empty list, so a refresh clears the
			// rows and may show the empty hint.
			setTotalPages(0);
		}
		setDatas(items);
	}

	@Override
	public void onLoaderReset(Loader<AppointLists> loader) {

	}

	@Override
	public void onBackPressed() {
		// Unless dialogStatus is set, finish is called before the default back handling runs.
		if (!dialogStatus) {
			finish();
		}
		super.onBackPressed();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Bundle data) {
		// Code 2 comes back from SNSSendAppointActivity and reloads the list; 3 and 4 resume the
		// action that required login; code 1, used for the profile and chat-list screens, falls to
		// default.
		switch (requestCode) {
		case 2:
			onRefresh();
			break;
		case 3:
			createdAppoint();
			break;
		case 4:
			goToChat();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Runs on its own thread and nothing waits for it. The offset comes from the first and last
	 * digits of CustomerId. For example, 12345 gives 1 and 5, so (1*10+5)*10 = 150 is added to lat
	 * and lgt. The sum is only sent; the fields keep the last fix.
	 */
	private void uploadGPS() {
		// Copies taken on the UI thread before the worker starts, so the upload uses the fix as it
		// was when uploadGPS was called.
		final double baseLat = lat;
		final double baseLgt = lgt;
		new Thread() {
			@Override
			public void run() {
				DataUtil dataUtil = new DataUtil();
				DC_GPS dc_GPS = new DC_GPS();
				String uid = mApplication.update_DC_User.CustomerId + "";
				int first = Integer.parseInt(uid.substring(0, 1));
				int end = Integer.parseInt(uid.substring(uid.length() - 1,
						uid.length()));
				dc_GPS.A = baseLat + (first * 10 + end) * 10;
				dc_GPS.G = baseLgt + (first * 10 + end) * 10;
				dc_GPS.Pwd = mApplication.update_DC_User.Password;
				dc_GPS.Uid = mApplication.update_DC_User.CustomerId;
				dataUtil.postUserLocation(dc_GPS, baseParams);
			}
		}.start();
	}

	@Override
	protected void onDestroy() {
		mApplication.appMsgEngagementCenterUtil.deleteObserver(this);
		super.onDestroy();
	}
	/**
	 * Created on the UI thread: what 1 carries the AppMsg sent by update, and what 2 rereads the
	 * message center's current state.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				AppMsg appMsg=(AppMsg) msg.obj;
				reFreshAppMsg(appMsg);
				break;
			case 2:
				reFreshAppMsg(mApplication.appMsgEngagementCenterUtil.appMsg);
				break;
			}
		}
		
	};

	@Override
	public void update(Observable observable, Object data) {
		// update runs on whichever thread notifies the observable, so view changes are posted
		// through the handler instead of being made here.
		if (data != null && data instanceof AppMsg) {
			Message msg = Message.obtain();
			msg.what = 1;
			msg.obj = data;
			handler.sendMessage(msg);
		}
	}

	/**
	 * The badge shows when oneToOneCount + meetingCount > 0, e.g. 2 + 0 shows it. Markers are
	 * replaced only by a non-empty map, so an empty map leaves the old ones.
	 */
	private void reFreshAppMsg(AppMsg appMsg) {
		int chatCount = appMsg.oneToOneCount + appMsg.meetingCount;
		if (chatCount > 0) {
			iv_chat_marker.setVisibility(View.VISIBLE);
		} else {
			iv_chat_marker.setVisibility(View.GONE);
		}
		if (appMsg.activityDicMap != null && appMsg.activityDicMap.size() > 0) {
			mAdapter.setMarker(appMsg.activityDicMap);
		}
	}
	
	/**
	 * 创建预约
	 */
	private void createdAppoint(){
		// Does nothing when logged out; with the dropdown open it only closes it; otherwise it
		// opens SNSSendAppointActivity with request 2 so the list refreshes on return.
		if (mApplication.isLogin) {
			if (!status) {
				bt_my_engage.setBackgroundResource(R.drawable.btn_titlebar_right);
				Animation closeAnimation = AnimationUtils.loadAnimation(
						this, R.anim.push_top_out2);
				llMyAppoint.setVisibility(View.GONE);
				llMyAppoint.startAnimation(closeAnimation);
				status = true;
			} else {
				goToOthersForResult(SNSSendAppointActivity.class, null,2);
			}
		}
	}
	/**
	 * 点击聊天按钮
	 */
	private void goToChat(){
		// Clears the one-to-one and meeting counts before opening the chat list with request 1.
		// uploadGPS runs in both branches while the user is logged in.
		if (mApplication.isLogin) {
			if (!status) {
				bt_my_engage
						.setBackgroundResource(R.drawable.btn_titlebar_right);
				Animation closeAnimation = AnimationUtils.loadAnimation(
						this, R.anim.push_top_out2);
				llMyAppoint.setVisibility(View.GONE);
				llMyAppoint.startAnimation(closeAnimation);
				status = true;
			} else {
				mApplication.appMsgEngagementCenterUtil.cleanAllOneToOne();
				mApplication.appMsgEngagementCenterUtil
						.cleanAllMeetingChat();
				goToOthersForResult(SNSNearChatListActivity.class, null,1);
			}
			uploadGPS();
		}
	}

}
