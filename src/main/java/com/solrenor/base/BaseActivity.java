/*
 * Base screen for the app's activities. onCreate unwraps the incoming intent data for the
 * subclass's initIntentData. It then builds shared request parameters around a persisted device
 * id, starts a one-shot location request when asked, creates the shared controllers on the
 * application object if they are missing, and adds the screen to the application's activity list,
 * which onDestroy undoes. Navigation helpers wrap their payloads under PARAM_INTENT, so the next
 * screen's onCreate and this class's onActivityResult unwrap them the same way. initMenu wires the
 * header bar according to menuType, and its buttons act on the target fields id, name, sLat, sLgt
 * and targetType that subclasses fill in.
 */
package com.solrenor.base;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.solrenor.MyApplication;
import com.solrenor.R;
import com.solrenor.activity.NewMainLuncherActivity;
import com.solrenor.activity.about.AboutUsActivity;
import com.solrenor.activity.course.CourseAssessActivity;
import com.solrenor.activity.course.PrepareRouteActivity;
import com.solrenor.activity.course.SignInActivity;
import com.solrenor.activity.manage.LoginBeforeActivity;
import com.solrenor.dialog.CorrectErrorDialog;
import com.solrenor.dialog.MyProgressBar;
import com.solrenor.dialog.NewSingleHintDialog;
import com.solrenor.dialog.ShowDialog;
import com.solrenor.jsonstorage.TeamMatchUtil;
import com.solrenor.listener.MyLocationListener;
import com.solrenor.structure.DC_TelTrade;
import com.solrenor.structure.ErrorInfo;
import com.solrenor.structure.LatLgt;
import com.solrenor.structure.SignInfo;
import com.solrenor.structure.UpdateDC_User;
import com.solrenor.utils.AppMsgEngagementCenterUtil;
import com.solrenor.utils.AppMsgTeamCenterUtil;
import com.solrenor.utils.AsyncImageUtil;
import com.solrenor.utils.ConstantUtil;
import com.solrenor.utils.InfosCenterControllerUtil;
import com.solrenor.utils.OpenUDIDManager;
import com.solrenor.utils.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public abstract class BaseActivity extends FragmentActivity implements 
	View.OnClickListener, MyLocationListener {

	/**
	 * 通过intent获取数据的关键字
	 */
	protected static final String PARAM_INTENT = "intentData";

	/**
	 * 二级界面的头Bar上的2个图标
	 */
	protected static final int[] TITLE_BG_2 = { R.drawable.tab2_1,
			R.drawable.tab2_2 };

	/**
	 * 三级界面的头Bar上的3个图标
	 */
	protected static final int[] TITLE_BG_3 = { R.drawable.tab3_1,
			R.drawable.tab3_2, R.drawable.tab3_3 };

	/**
	 * 四级界面的头Bar上的4个图标
	 */
	protected static final int[] TITLE_BG_4 = { R.drawable.tab4_1,
			R.drawable.tab4_2, R.drawable.tab4_3, R.drawable.tab4_4 };

	/**
	 * 全局变量的对象，用于客户端与服务器交互以及其他数据的共享
	 */
	protected MyApplication mApplication;

	/**
	 * 联网时用到的基本参数
	 */
	protected Bundle baseParams;

	/**
	 * 联网时用到的参数. 提交时传的目标id和目标类型
	 */
	protected int id, targetType = 1;

	/**
	 * 联网时用到的参数. 提交时传的目标名称
	 */
	protected String name;

	/**
	 * 联网时用到的参数. 提交时传的目标的经纬度
	 */
	protected double sLat, sLgt;

	/**
	 * 联网时用到的参数. 提交时传的终端的IDID
	 */
	protected String IDID;

	/**
	 * 进度条
	 */
	protected MyProgressBar mMyProgressBar;

	/**
	 * 获取数据的信息
	 */
	private Bundle intentData;

	/**
	 * 定位客户端
	 */
	private LocationClient mLocClient;

	/**
	 * 需要进行内容切换的布局
	 */
	protected List<LinearLayout> layoutList = new ArrayList<LinearLayout>();

	/**
	 * 存储配置信息
	 */
	protected SharedPreferences sp;

	/**
	 * 配置文件编辑器
	 */
	protected SharedPreferences.Editor editor;
	
    /**
     * 返回主页的按钮
     */
    protected Button menu_home;

    /**
     * 搜索按钮
     */
    protected Button menu_search;

    /**
     * 签到按钮
     */
    protected Button menu_sign_in;

    /**
     * 评价按钮
     */
    protected Button menu_assess;

    /**
     * 纠错按钮
     */
    protected Button menu_error;
	
	/**
	 * 需要时启动地理位置定位改这个值为true
	 */
	protected boolean isNeedGPS = false;
	
    /**
     * 头布局
     */
    protected LinearLayout ll_header;

	/**
	 * 头布局按钮的监听器
	 */
	private View.OnClickListener bvListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Single dispatcher for every header button. For menu types 2 to 5 the search button
			// opens about; for any other type it calls searchOrMenu. For menu type 3 the assess
			// button acts as the correction button, which matches the text initMenu gives it in
			// that case.
			switch (v.getId()) {
			case R.id.menu_home:
				upToHome();
				break;
			case R.id.menu_search_or_about:
				if (menuType == 2 || menuType == 3) {
					about();
				} else if (menuType == 4 || menuType == 5) {
					about();
				} else {
					searchOrMenu();
				}
				break;
			case R.id.menu_sign_in:
				signIn(id, name, sLat, sLgt, targetType);
				break;
			case R.id.menu_assess:
				if (menuType == 3) {
					correctError(id, name, sLat, sLgt, targetType);
				} else {
					assess();
				}
				break;
			case R.id.menu_error:
				correctError(id, name, sLat, sLgt, targetType);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 界面菜单的类别
	 */
	protected int menuType;

	/**
	 * 创建时调用
	 * 
	 * @param savedInstanceState
	 *            存储了以前的数据的bundle对象
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A fresh start reads the launching intent's extras. After recreation it reads the outer
		// bundle that onSaveInstanceState stored, so both paths go through the same unwrapping
		// below.
		if (savedInstanceState == null) {
			intentData = this.getIntent().getExtras();
		} else {
			intentData = savedInstanceState.getBundle(PARAM_INTENT);
		}
		Bundle bundle;
		// Screens started through goToOthers carry their payload nested under PARAM_INTENT, so
		// that inner bundle is preferred; otherwise the extras themselves are the payload. A
		// missing payload becomes an empty bundle, so initIntentData never receives null.
		if (intentData != null && intentData.getBundle(PARAM_INTENT) != null) {
			bundle = intentData.getBundle(PARAM_INTENT);
		} else {
			bundle = intentData;
		}
		// Runs before sp and mApplication are assigned, so both are still null inside a subclass's
		// initIntentData.
		initIntentData(bundle == null ? new Bundle() : bundle);
		// Opened before getImieStatus below, which reads and writes the cached device id through
		// these preferences.
		sp = getSharedPreferences("config", Context.MODE_PRIVATE);
		editor = sp.edit();
		super.onCreate(savedInstanceState);
		mApplication =(MyApplication) getApplication();
		// isNeedGPS must already be true at this point for location to start. This screen becomes
		// the application's listener and takes over its client, so the fix arrives in getLocation.
		if(isNeedGPS){
			mApplication.mLocationListener =this;
			 mLocClient = mApplication.mLocationClient;
			 setLocationOption();
			 mLocClient.start();
			 mLocClient.requestLocation();
		}
		// Puts back onto the shared application object the login state, user and last location
		// that onSaveInstanceState stored.
		if (savedInstanceState != null) {
			mApplication.isLogin = savedInstanceState
					.getBoolean("isLogin");
			mApplication.update_DC_User = (UpdateDC_User) savedInstanceState
					.getSerializable("user");
			mApplication.myLocation = (LatLgt) savedInstanceState
					.getSerializable("myLocation");
		}
		// IDID must be set before getBaseParams, which copies it into the shared parameters; with
		// these two lines swapped the parameters would hold a null IDID.
		IDID = this.getImieStatus();
		baseParams = this.getBaseParams();
		mMyProgressBar = new MyProgressBar(this);
		// The receiver and the four controllers are created only when missing, so later screens
		// reuse the instances already on the application.
		if (mApplication.receiver == null) {
			mApplication.registerReceiver();
		}
		initTeamController();
		initEngagementController();
		initInfosController();
		initTeamMatchController();
		// 把当前的页面放到集合中
		if (mApplication.activityList == null) {
			mApplication.activityList = new ArrayList<>();
		}
		// Each created screen is tracked here and removed again in onDestroy.
		mApplication.activityList.add(this);
	}

	/**
	 * 保存界面状态
	 * 
	 * @param outState
	 *            要保存的bundle对象
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stores the outer intent bundle rather than the unwrapped one, so onCreate repeats the
		// same unwrapping after recreation.
		outState.putBundle(PARAM_INTENT, intentData);
		outState.putBoolean("isLogin", mApplication.isLogin);
		outState.putSerializable("user", mApplication.update_DC_User);
		outState.putSerializable("myLocation", mApplication.myLocation);
		super.onSaveInstanceState(outState);
	}
	
	protected void initLayoutHeader(){
		ll_header = (LinearLayout) this.findViewById(R.id.linearLayout_header);
	}
	
	/**
	 * 初始化客户端默认参数
	 */
	protected Bundle getBaseParams() {

		// 初始化客户端默认参数
		Bundle params = new Bundle();
		// Fixed client fields plus the device id. Uid and Pwd are added only when a user is
		// present, so the baseParams built in onCreate reflect the login state at that moment.
		params.putString("COS", "2");
		params.putString("AK", "");
		params.putString("IDID", IDID);
		params.putString("APPID", "1");
		params.putString("VNO", "4.3.1");
		params.putString("OSV", Build.VERSION.RELEASE);
		params.putString("CCF", ConstantUtil.CCF);

		if (mApplication.update_DC_User != null) {
			params.putString("Uid", mApplication.update_DC_User.CustomerId + "");
			params.putString("Pwd", mApplication.update_DC_User.Password);
		}

		return params;
	}

	/**
	 * 聊天时的基本参数
	 * 
	 * @return
	 */
	protected Bundle getBaseParamsForChat() {
		Bundle params;
		// Starts from a newly built bundle, so adding the chat fields leaves baseParams unchanged.
		params = this.getBaseParams();
		params.putString("MType", "1");
		params.putString("imgtype", "jpeg");
		return params;
	}

	/**
	 * 获取手机IMEI状态码
	 */
	protected String getImieStatus() {
		// Sources are tried in order, and the first non-empty result is used: the id cached in the
		// "config" preferences, then the telephony device id, then OpenUDID, then a random UUID
		// with its hyphens removed, then a random number.
		String id = sp.getString("IDID", "").trim();
		if (StringUtil.isNotNull(id)) {
			return StringUtil.trim(id);
		}
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = tm.getDeviceId();
		id = deviceId == null ? "" : deviceId.trim();
		if (!StringUtil.isNotNull(id)) {
			OpenUDIDManager.sync(this);
			if (OpenUDIDManager.isInitialized()) {
				id = OpenUDIDManager.getOpenUDID();
			}
			if (!StringUtil.isNotNull(id)) {
				UUID uuid = UUID.randomUUID();
				id = uuid.toString();
				id = (StringUtil.isNotNull(id) ? id.replace("-", "") : id);
			}
			if (!StringUtil.isNotNull(id)) {
				Random r = new Random();
				// nextInt(89999999) yields 0 to 89999998, so after adding 10000000 the id is an
				// eight-digit number from 10000000 to 99999998.
				int ran1 = r.nextInt(89999999) + 10000000;
				id = String.valueOf(ran1);
			}
		}
		// Caching the chosen id makes later calls return it from the first branch, so the id stays
		// the same across launches while the preferences last.
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("IDID", id);
		editor.commit();
		return StringUtil.trim(id);
	}

	/**
	 * 隐藏软键盘
	 */
	protected void hideInputMethodManager() {
		// Does nothing when no view has focus or the focused view has no window token.
		if (getCurrentFocus() != null
				&& getCurrentFocus().getWindowToken() != null) {
			InputMethodManager ipm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			ipm.hideSoftInputFromWindow(
					getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 
	 * @param layoutList
	 *            布局集合
	 * @param position
	 *            要显示布局的位置
	 */
	protected void displayFragment(List<LinearLayout> layoutList, int position) {
		// Shows exactly one layout. With three layouts and position 1, index 1 becomes VISIBLE
		// while 0 and 2 become GONE. A position outside the list hides them all.
		for (int i = 0; i < layoutList.size(); i++) {
			if (i == position) {
				layoutList.get(i).setVisibility(View.VISIBLE);
			} else {
				layoutList.get(i).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 碎片的添加
	 * 
	 * @param fragment
	 *            碎片对象
	 */
	protected void addFragment(BaseFragment fragment) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Both fragment helpers target the R.id.simple_fragment container, which the subclass
		// layout must contain. add stacks the new fragment on top of those already there, while
		// replace removes them first; commit runs later, not before the method returns.
		transaction.add(R.id.simple_fragment, fragment);
		transaction.commit();
	}

	/**
	 * 碎片的切换
	 * 
	 * @param newFragment
	 *            新切换碎片的对象
	 */
	protected void replaceFragment(BaseFragment newFragment) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.simple_fragment, newFragment);
		transaction.commit();
	}

	/**
	 * 拨打电话
	 * 
	 * @param phoneNumber
	 * @param rType
	 * @param rID
	 */
	protected void goToCalling(String phoneNumber, int rType, int rID,
			int tradeType, int univId) {
		// A logged-out caller is recorded with CustId 0, and the call record is handed to the call
		// dialog together with baseParams. An empty number only shows a toast.
		if (StringUtil.isNotNull(phoneNumber)) {
			DC_TelTrade dc_TelTrade = new DC_TelTrade();
			if (mApplication.isLogin) {
				dc_TelTrade.CustId = mApplication.update_DC_User.CustomerId;
			} else {
				dc_TelTrade.CustId = 0;
			}
			dc_TelTrade.PhoneCalled = phoneNumber;
			dc_TelTrade.TradeType = tradeType;
			dc_TelTrade.UnivId = univId;
			dc_TelTrade.RType = rType;
			dc_TelTrade.RID = rID;
			dc_TelTrade.IDID = IDID;
			ShowDialog.showCallPhoneDialog(BaseActivity.this, dc_TelTrade, baseParams);
		} else {
			Toast.makeText(this, R.string.phone_number_is_null, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 定位和导航
	 * @param lat
	 * @param lgt
	 * @param targetName
	 * @param targetType
	 */
	protected void locationAndNavigation(double lat, double lgt, String targetName, int targetType, int courseID){
		// A latitude or longitude of zero is treated as unknown, so no route screen opens and a
		// toast is shown instead.
		if (lat != 0 && lgt != 0) {
			Intent intent = new Intent(this, PrepareRouteActivity.class);
    		// 纬度
			intent.putExtra("latitude", lat);
    		// 经度
			intent.putExtra("longitude", lgt);
    		// 名称
			intent.putExtra("coursename", targetName);
    		// 课程id
    		intent.putExtra("courseID", courseID);
    		// 目标类型
    		intent.putExtra("targetType", targetType);
    		startActivity(intent);
		} else {
			Toast.makeText(this, R.string.no_service, Toast.LENGTH_SHORT).show();
		}
	}

	/**
     * 初始化头部按钮
     */
    protected void initMenu() {
    	// Must run after the layout is set, since every button is looked up in it; menuType must
    	// also be set beforehand, because it decides which buttons are hidden or relabeled.
    	// INVISIBLE keeps the hidden buttons' space, so the remaining buttons keep their
    	// positions.
    	initLayoutHeader();
 		menu_home = (Button) this.findViewById(R.id.menu_home);
 		menu_sign_in = (Button) this.findViewById(R.id.menu_sign_in);
 		menu_assess = (Button) this.findViewById(R.id.menu_assess);
 		menu_error = (Button) this.findViewById(R.id.menu_error);
 		menu_search = (Button) this.findViewById(R.id.menu_search_or_about);

 		menu_home.setOnClickListener(bvListener);
 		menu_sign_in.setOnClickListener(bvListener);
 		menu_assess.setOnClickListener(bvListener);
 		menu_error.setOnClickListener(bvListener);
 		menu_search.setOnClickListener(bvListener);

 		switch (menuType) {
 		case 0:
 			menu_sign_in.setVisibility(View.INVISIBLE);
 			menu_assess.setVisibility(View.INVISIBLE);
 			menu_error.setVisibility(View.INVISIBLE);
 			break;
 		case 1:
 			menu_search.setText(R.string.menu);
 			break;
 		case 2:
 			menu_search.setText(R.string.about);
 			menu_sign_in.setVisibility(View.INVISIBLE);
 			menu_assess.setVisibility(View.INVISIBLE);
 			menu_error.setVisibility(View.INVISIBLE);
 			break;
 		case 3:
 			menu_error.setVisibility(View.INVISIBLE);
 			menu_sign_in.setVisibility(View.INVISIBLE);
 			menu_assess.setText(R.string.error);
 			menu_search.setText(R.string.about);
 			break;
 		case 4:
 			menu_assess.setVisibility(View.INVISIBLE);
 			menu_search.setText(R.string.about);
 			break;
 		case 5:
 			menu_search.setText(R.string.about);
 			break;

 		default:
 			break;
 		}
	}

	/**
	 * 初始化头部按钮
	 */
	protected void initMenu2() {
		// Looks up the same buttons as initMenu, but attaches no listener and applies no menuType,
		// leaving both to the caller.
		menu_home = (Button) this.findViewById(R.id.menu_home);
 		menu_sign_in = (Button) this.findViewById(R.id.menu_sign_in);
 		menu_assess = (Button) this.findViewById(R.id.menu_assess);
 		menu_error = (Button) this.findViewById(R.id.menu_error);
 		menu_search = (Button) this.findViewById(R.id.menu_search_or_about);
	}

    /**
     * Hook for the search button when menuType is not 2 to 5; does nothing unless overridden.
     */
    protected void searchOrMenu() {}

	/**
	 * 签到
	 * 
	 * @param id
	 * @param name
	 */
	protected void signIn(Integer id, String name, double sLat, double sLgt, int targetType) {
		//判断是否在规定范围内
		LatLgt angleA = new LatLgt(sLat, sLgt);
		// Measures from the device location stored on the application to the target. Within 2.5
		// the sign-in proceeds; otherwise a hint dialog says the user is too far away.
		double distance = StringUtil.haversionDistance(mApplication.myLocation, angleA, true);
		if (distance <= 2.5) {
			SignInfo info = new SignInfo();
			boolean isLogin = mApplication.isLogin;
			// A logged-out user who is within range gets neither a screen nor a message. The
			// sign-in record uses the device's coordinates rather than the target's, and the
			// target name travels separately in the bundle.
			if (isLogin) {
				info.Uid = mApplication.update_DC_User.CustomerId;
				info.Pwd = mApplication.update_DC_User.Password;
				info.TargetType = targetType;
				info.TargetID = id;
				info.LocGPS_Lat = mApplication.myLocation.lat;
				info.LocGPS_Lgt = mApplication.myLocation.lgt;
				Bundle b = new Bundle();
				b.putString("targetName", name);
				b.putSerializable("info", info);
				goToOthers(SignInActivity.class, b);
			}
		} else {
			String title = "温馨提示";
			String message = "检测到您距离此球场有些远，不能签到哦！";
			NewSingleHintDialog mNewSingleHintDialog = new NewSingleHintDialog(this, title, message);
			mNewSingleHintDialog.show();
		}

	}

	/**
	 * 评价
	 */
	protected void assess() {
		Intent intent = new Intent(this, CourseAssessActivity.class);
		intent.putExtra("courseId", id);
		startActivity(intent);
	}

	/**
	 * 纠错
	 * 
	 * @param id
	 * @param name
	 */
	protected void correctError(int id, String name, double sLat, double sLgt, int targetType) {
		// Unlike signIn, a correction can be sent while logged out, with Uid 0 and an empty
		// password. It carries the target's coordinates rather than the device's.
		ErrorInfo info = new ErrorInfo();
		info.TargetType = targetType;
		info.TargetID = id;
		boolean isLogin = mApplication.isLogin;
		if (isLogin) {
			info.Uid = mApplication.update_DC_User.CustomerId;
			info.Pwd = mApplication.update_DC_User.Password;
		} else {
			info.Uid = 0;
			info.Pwd = "";
		}
		info.LocGPS_Lat = sLat;
		info.LocGPS_Lgt = sLgt;
		CorrectErrorDialog mCorrectErrorDialog = new CorrectErrorDialog(this,
				info);
		mCorrectErrorDialog.setTargetName(name);
		mCorrectErrorDialog.showDialog();
	}

	/**
	 * 关于我们
	 */
	protected void about() {
		goToOthers(AboutUsActivity.class);
	}

	/**
	 * 跳转到其他的界面
	 * 
	 * @param cls
	 */
	protected void goToOthers(Class<?> cls) {
		Intent intent = new Intent(this, cls);
		startActivity(intent);
	}

	/**
	 * 跳转其他的界面并且关闭当前界面
	 * 
	 * @param cls
	 */
	protected void goToOthersF(Class<?> cls) {
		Intent intent = new Intent(this, cls);
		startActivity(intent);
		this.finish();
	}

	/**
	 * Wraps the bundle under PARAM_INTENT, which the target's onCreate unwraps before calling
	 * initIntentData.
	 */
	protected void goToOthers(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		intent.putExtra(PARAM_INTENT, bundle);
		startActivity(intent);
	}

	/**
	 * 结束当前界面并且跳转到另一个界面
	 * 
	 * @param cls
	 * @param bundle
	 */
	protected void goToOthersF(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		intent.putExtra(PARAM_INTENT, bundle);
		startActivity(intent);
		this.finish();
	}

	protected void goToOthersForResult(Class<?> cls, Bundle bundle,
			int REQUEST) {
		Intent intent = new Intent(this, cls);
		intent.putExtra(PARAM_INTENT, bundle);
		startActivityForResult(intent, REQUEST);
	}

	/**
	 * 返回数据并结束当前界面
	 * 
	 * @param cls
	 *            返回结果intent的目标类，可为null
	 * @param bundle
	 *            返回的结果数据包
	 * @param resultCode
	 *            结果码
	 */
	protected void backForResult(Class<?> cls, Bundle bundle, int resultCode) {
		// Setting a class is optional here. The bundle is wrapped under PARAM_INTENT so that
		// onActivityResult below can unwrap it on the receiving side.
		Intent intent = new Intent();
		if (cls != null) {
			intent.setClass(this, cls);
		}
		intent.putExtra(PARAM_INTENT, bundle);
		setResult(resultCode, intent);
		this.finish();	
	}

	/**
	 * 返回首页
	 */
	protected void upToHome() {
		// Sends an empty bundle, so the home screen's initIntentData gets an empty payload.
		// CLEAR_TOP finishes the screens above an existing home screen instead of stacking a new
		// one.
		Intent it = new Intent();
		// 去主界面
		it.setClass(this, NewMainLuncherActivity.class);
		// 传参
		Bundle b = new Bundle();
		it.putExtra(PARAM_INTENT, b);
		it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.startActivity(it);
	}

	/**
	 * 接收上个界面返回结果信息
	 * 
	 * @param requestCode
	 *            请求码
	 * @param resultCode
	 *            响应码
	 * @param data
	 *            数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Hands subclasses the unwrapped payload: the PARAM_INTENT bundle if present, otherwise
		// all the extras, or null when no intent came back.
		Bundle bundle = null;
		if (data != null) {
			bundle = data.getBundleExtra(PARAM_INTENT);
			if (bundle == null) {
				bundle = data.getExtras();
			}
		}
		onActivityResult(requestCode, resultCode, bundle);
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 用外部应用打开链接
	 * 
	 * @param url
	 *            跳转的链接
	 */
	protected void goToWeb(String url) {
		Uri uri = Uri.parse(url);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(it);
	}

	/**
	 * Receives the unwrapped payload, never null, during onCreate before the framework setup and
	 * before mApplication is assigned.
	 */
	protected abstract void initIntentData(Bundle bundle);

	/**
	 * Subclasses that start screens for a result override this; the default ignores the result.
	 */
	protected void onActivityResult(int requestCode, int resultCode,
			Bundle data) {
	}

	/**
	 * 安装新的APP
	 * 
	 * @param file
	 *            APP包的File实例
	 */
	protected void replaceApp(File file) {
		// The package archive MIME type lets the system's package installer open the file.
		Intent i = new Intent();
		i.setAction(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(i);
	}

	@Override
	public void onClick(View arg0) {

	}

	/**
	 * 自定义长度的限制
	 * 
	 * @param et
	 * @param length
	 */
	protected void limitEditTextLength(final EditText et, final int length) {
		// After each edit, compares the length of the text captured in beforeTextChanged with the
		// limit. When the limit is exceeded, it deletes from one character before the cursor to
		// the selection end, then puts the cursor back at its earlier position.
		et.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			int num = length;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				// 光标位置
				selectionStart = et.getSelectionStart();
				selectionEnd = et.getSelectionEnd();
				// 输入的字符数
				if (temp.length() > num) {
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionStart;
					et.setText(s);
					et.setSelection(tempSelection);
				}
			}
		});
	}

	/**
	 * 从百度地图中获取gps值
	 */
	protected void getGPS(LatLgt gps) {

	}

	/**
	 * 设置定位 选项
	 */
	private void setLocationOption() {
		// Needs mLocClient to be assigned first, which onCreate does before calling this. Ten POIs
		// are requested, and disableCache(true) turns off the library's cached result.
		LocationClientOption option = new LocationClientOption();
		// 设置卫星定位是否打开
		option.setOpenGps(true);
		// 设置国测局经纬度坐标系
		option.setCoorType("gcj02");
		// 设置产品线名称
		option.setServiceName("com.baidu.location.service_v2.9");
		// 是否需要位置描述信息
		option.setPoiExtraInfo(false);
		// GPS未打开时网络定位优先，否则GPS优先
		if (!StringUtil.isOpenGps(this)) {
			option.setPriority(2);
		} else {
			option.setPriority(1);
		}
		option.setPoiNumber(10);
		option.disableCache(true);
		mLocClient.setLocOption(option);
	}

	/**
	 * 返回经纬度
	 * 
	 * @param mLatLgt
	 */
	@Override
    public void getLocation(LatLgt mLatLgt) {
		// Stores the fix for every screen to read, passes it to the getGPS hook, then stops the
		// client after this fix.
		mApplication.myLocation = mLatLgt;
		getGPS(mApplication.myLocation);
		mLocClient.stop();
	}

	/**
	 * 删除当前的activity
	 */
	@Override
	protected void onDestroy() {
		// Only screens with isNeedGPS set took over the client and listener. The listener is
		// cleared only if no other screen has replaced it since.
		if (mApplication.activityList.contains(this)) {
			mApplication.activityList.remove(this);
		}
		if (isNeedGPS) {
			mLocClient.stop();
			if (mApplication.mLocationListener == this) {
				mApplication.mLocationListener = null;
			}
		}
		super.onDestroy();
	}

	/**
	 * validate number
	 * 
	 * @param match
	 * 
	 * @return boolean [true:yes false:not]
	 */
	public boolean validateNum(String match) {

		// Matches positive integers without a leading zero, with an optional plus sign: "+12" and
		// "7" match, while "012", "0" and "-3" do not.
		String expStr = "^\\+?[1-9][0-9]*$";

		return match.matches(expStr);
	}

	/**
	 * validate cellphone
	 * 
	 * @param match
	 * 
	 * @return boolean [true:yes false:not]
	 */
	public boolean validateCellPhone(String match) {

		// Matches eleven digits that start with 1 followed by 3, 4, 5 or 8: "15000000000" matches,
		// "12000000000" does not.
		String cellphoneRegEx = "^1[3458]\\d{9}$";

		return match.matches(cellphoneRegEx);
	}
	
	public void loadIcon(AsyncImageUtil mAsyncImageUtil, final ImageView ivIcon,
			String url, final int nologID) {
		// The view is tagged with the URL before loading starts. A cached drawable is shown at
		// once; otherwise the nologID placeholder is shown until the callback sets the loaded
		// image.
		ivIcon.setTag(url);
		mAsyncImageUtil.loadSNSPics();
		Drawable cachedImage = mAsyncImageUtil.loadDrawable(url,
				new AsyncImageUtil.ImageCallback() {
					public void imageLoaded(Drawable imageDrawable,
							String imageUrl) {
						if (imageDrawable != null) {
							ivIcon.setBackgroundDrawable(imageDrawable);
						}
					}
				});
		if (cachedImage != null) {
			ivIcon.setBackgroundDrawable(cachedImage);
		} else {
			ivIcon.setBackgroundResource(nologID);
		}
	}
	
	/**
	 * 获取保存截取照片的Uri
	 * 
	 * @return
	 */
	public Uri getCropImageUri() {
		// Returns null without external storage. Otherwise it always points at the same fixed file
		// name in external storage, creating the file if it is missing.
		Uri url = null;
		String cropImageName = "cropImage.jpg";
		if (StringUtil.isHasSDCard()) {
			File f = new File(Environment.getExternalStorageDirectory(), cropImageName);
			try {
				f.createNewFile();
			} catch (IOException e) {
				Toast.makeText(this, R.string.no_sd, Toast.LENGTH_LONG).show();
			}
			url = Uri.fromFile(f);
		}
		return url;
	}
	
	/**
     * 初始化球队频道
     */
	public void initTeamController(){
    	// The login and team channels are set up only when the controller is first created, using
    	// whichever user is present at that moment.
    	if(mApplication.appMsgTeamCenterUtil == null){
    		mApplication.appMsgTeamCenterUtil = new AppMsgTeamCenterUtil(this);
    		if(mApplication.update_DC_User != null && mApplication.update_DC_User.CustomerId != 0){
    			mApplication.appMsgTeamCenterUtil.initLogin(mApplication.update_DC_User.CustomerId);
    		}
    		if(mApplication.update_DC_User != null && mApplication.update_DC_User.DTeamId != 0){
    			mApplication.appMsgTeamCenterUtil.initTeam(String.valueOf(mApplication.update_DC_User.DTeamId));
    		}
    	}
    }
	
	/**
     * 初始化约球频道
     */
	public void initEngagementController(){
		if(mApplication.appMsgEngagementCenterUtil == null){
    		mApplication.appMsgEngagementCenterUtil = new AppMsgEngagementCenterUtil(this);
    	}
		// Unlike the team controller, the login is passed on every call while a user with a
		// non-zero id is present, even when the controller already existed.
		if(mApplication.update_DC_User != null && mApplication.update_DC_User.CustomerId != 0){
			mApplication.appMsgEngagementCenterUtil.initLogin(String.valueOf(mApplication.update_DC_User.CustomerId));
		}
	}
	
	/**
     * 初始化资讯和关注频道
     */
	public void initInfosController(){
		if(mApplication.infosCenterControllerUtil == null){
			// The stored "iCnt" value, 0 when absent, is read only when the controller is created.
			int iCnt = sp.getInt("iCnt", 0);
			mApplication.infosCenterControllerUtil = new InfosCenterControllerUtil(this, iCnt);
    	}
	}
	
	/**
     * 初始化团队赛频道
     */
	public void initTeamMatchController(){
		if(mApplication.teamMatchUtil == null){
			mApplication.teamMatchUtil = new TeamMatchUtil(this);
    	}
	}

	
	/**
     * 登录
     */
    public void login(String className, int requestCode){
    	// Sends the calling class name to the login screen under "clsName". The outcome comes back
    	// through onActivityResult with requestCode.
    	Bundle intentData = new Bundle();
		intentData.putString("clsName", className);
		goToOthersForResult(LoginBeforeActivity.class, intentData, requestCode);
    }
}
