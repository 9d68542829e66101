/*
 * Shows one course's detail screen. On create it reads the course id, date, lp and hp from the
 * intent and loads the detail with its bookable resources on a worker thread. Results reach a
 * main-thread Handler by message code, which fills the header, status, picture and resource rows.
 * Once the detail arrives, a signed weather request runs on another thread and fills the weather
 * strip if it returns data. Picking a new date reloads only the resource rows. Tapping a row opens
 * a description dialog whose book button checks login and the booking deadline before opening an
 * order screen.
 */
package com.solrenor.activity.booking;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.activity.common.BrowsePicsActivity;
import com.solrenor.activity.common.NewCommonCalendarActivity;
import com.solrenor.base.BaseActivity;
import com.solrenor.dialog.NewCommon4ListDialog;
import com.solrenor.dialog.NewCommonDialog;
import com.solrenor.dialog.NewSingleHintDialog;
import com.solrenor.listener.CommonDialogClickListener;
import com.solrenor.listener.NewListDialogClickListener;
import com.solrenor.structure.CDetail;
import com.solrenor.structure.ErrorInfo;
import com.solrenor.structure.ResourceList;
import com.solrenor.structure.ResourceLists;
import com.solrenor.structure.Weather;
import com.solrenor.utils.ActionUtil;
import com.solrenor.utils.Base64;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.DateUtil;
import com.solrenor.utils.NewWeatherUtil;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UniversalImageLoaderUtil;
import com.solrenor.utils.UriUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.Serializable;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

// 新的球会详情页面
public class NewCourseDetailActivity extends BaseActivity implements NewListDialogClickListener, CommonDialogClickListener {
	
	/** "HmacSHA1" */
	private static final String HMAC_SHA1 = "HmacSHA1";
	/** 球会编号库 */
	private int courseId;
	/** 查询日期 */
	private String date;
	/** 球会详情对象 */
	private CDetail courseDetail;
	/** 当前球会的资源 */
	private ResourceList res;
	/** 主界面 */
	private RelativeLayout rl_content;
	/** 标题 */
	private TextView tv_title;
	/** 球会状态 */
	private ImageView iv_course_status;
	/** 最高温度 */
	private TextView tv_highest_temperature;
	/** 温度标志 */
	private ImageView iv_temperature_marker;
	/** 温度状态 */
	private TextView tv_temperature_status;
	/** 其它温度 */
	private TextView tv_temperature_others;
	/** 当前球会的分数 */
	private RatingBar rb_course_score;
	/** 当前球会名称 */
	private TextView tv_course;
	/** 拨号布局 */
	private RelativeLayout rl_call_phone;
	/** 寻客侠的布局 */
	private RelativeLayout rl_tourist;
	/** 日期设置 */
	private TextView tv_channel_date;
	/** 球道列表 */
	private LinearLayout ll_channel_list;
	/** 图片对象 */
	private ImageView iv_course_pic;
	/** 天气图标 */
	private LinearLayout ll_weather_status;
	/** 所有温度 */
	private Weather weather;
	/**
	 * Taken unchanged from the intent and forwarded to both DataUtil requests.
	 */
	private int lp;
	private int hp;
	/** 弹框显示 */
	private Dialog dialog;
	/** 错误信息 */
	private ErrorInfo info;
	
	
	/** 图片加载器 */
	private ImageLoader imageLoader;

	/**
	 * The handler is built as a field initializer on the main thread, so handleMessage runs there.
	 * Worker threads post 1 to show the spinner, 2 to hide it, 3 to fill the whole page, 4 to
	 * rebuild resource rows from msg.obj, and 5 to fill the weather strip.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				mMyProgressBar.show("");
				break;
			case 2:
				mMyProgressBar.dismiss();
				break;
			case 3:
				refreshUI();
				break;
			case 4:
				// A null obj fails instanceof, so a failed reload leaves the current rows as they
				// are.
				if (msg.obj != null && msg.obj instanceof ResourceLists) {
					ResourceLists resLists = (ResourceLists) msg.obj;
					refreshChannel(resLists.lists);
				}
				break;
			case 5:
				refreshWeather();
				break;
			default:
				break;
			}
		}
	};
	
	
	@Override
	protected void initIntentData(Bundle bundle) {
		// Missing keys give 0, or null for date; init replaces a null or empty date with today.
		courseId = bundle.getInt("courseId");
		date = bundle.getString("date");
		lp = bundle.getInt("lp");
		hp = bundle.getInt("hp");
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_course_detail);
		// Views must be looked up before requestData starts, because the handler callbacks it
		// triggers write into them.
		setLayout();
		init();
		requestData();
	}

	//获取布局对象
	private void setLayout() {
		rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		// The content stays hidden until refreshUI shows it, so a failed load leaves only the
		// title bar visible.
		rl_content.setVisibility(View.GONE);
		((LinearLayout) findViewById(R.id.ll_menu)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.ll_back)).setOnClickListener(this);
		ImageView iv_menu = (ImageView) findViewById(R.id.iv_menu);
		iv_menu.setBackgroundResource(R.drawable.course_menu_icon);
		final float scale = NewCourseDetailActivity.this.getResources()
				.getDisplayMetrics().density;
		// Converts 20 dp to pixels with rounding: at density 1.5, 20*1.5+0.5 = 30.5, which
		// truncates to 30 px.
		int size  = (int) (20.0f * scale + 0.5f);
		ViewGroup.LayoutParams params = iv_menu.getLayoutParams();
		params.width = size; 
		params.height = size;
		iv_menu.setLayoutParams(params);
		((TextView) findViewById(R.id.tv_menu)).setVisibility(View.GONE);
		
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_course_status = (ImageView) findViewById(R.id.iv_course_status);
		tv_highest_temperature = (TextView) findViewById(R.id.tv_highest_temperature);
		iv_temperature_marker = (ImageView) findViewById(R.id.iv_temperature_marker);
		tv_temperature_status = (TextView) findViewById(R.id.tv_temperature_status);
		tv_temperature_others = (TextView) findViewById(R.id.tv_temperature_others);
		tv_course = (TextView) findViewById(R.id.tv_course);
		((TextView) findViewById(R.id.tv_phone_number)).setText("球会电话");
		((Button) findViewById(R.id.bt_signin)).setOnClickListener(this);
		((Button) findViewById(R.id.bt_comment)).setOnClickListener(this);
		((Button) findViewById(R.id.bt_correct)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.rl_course_detail)).setOnClickListener(this);
		rl_call_phone = (RelativeLayout) findViewById(R.id.rl_call_phone);
		rl_call_phone.setOnClickListener(this);
		rl_tourist = (RelativeLayout) findViewById(R.id.rl_tourist);
		((RelativeLayout) findViewById(R.id.rl_setting_channel_date)).setOnClickListener(this);
		tv_channel_date = (TextView) findViewById(R.id.tv_channel_date);
		ll_channel_list = (LinearLayout) findViewById(R.id.ll_channel_list);
		((ImageView) findViewById(R.id.iv_navigation)).setOnClickListener(this);
		iv_course_pic = (ImageView) findViewById(R.id.iv_course_pic);
		iv_course_pic.setOnClickListener(this);
		ll_weather_status = (LinearLayout) findViewById(R.id.ll_weather_status);
		// Stays hidden until refreshWeather receives data.
		ll_weather_status.setVisibility(View.GONE);
		ll_weather_status.setOnClickListener(this);
		rb_course_score = (RatingBar) findViewById(R.id.rb_course_score);
	}

	private void init() {
		// A null or empty date falls back to today, in the yyyy-MM-dd form that later requests and
		// book() parse.
		if (!StringUtil.isNotNull(date)) {
			date = DateUtil.sdfyyyy_MM_dd.format(new Date());
		}
		imageLoader = ImageLoader.getInstance();
		// ImageLoader is a process-wide singleton, so it is configured only if no earlier screen
		// already did so.
		if (imageLoader != null && !imageLoader.isInited()) {
			ImageLoaderConfiguration config  =  UniversalImageLoaderUtil.getImageLoaderConfiguration(this, false, 0);
			imageLoader.init(config);
		}
	}
	
	
	/**
	 * Needs courseDetail to be loaded, since it reads wCode; it is only called from refreshUI. The
	 * timestamp has hour resolution.
	 */
	private void weatherRequest() {
		SimpleDateFormat sdfyyyyMMddHH = new SimpleDateFormat("yyyyMMddHH");
		String weatherDate = sdfyyyyMMddHH.format(new Date());
		final String areaid = courseDetail.wCode;

		String appid = "YOUR_APP_ID";
		String type = "forecast3d";
		// The signed string carries the full appid. The request itself sends only the first six
		// characters of appid, plus the signature as key.
		String public_key = "http://open.weather.com.cn/data/?areaid=" + areaid + "&type=" + type + "&date=" + weatherDate + "&appid=" + appid;
		String private_key = "YOUR_PRIVATE_KEY";
		String key = getSignature(public_key, private_key);

		// appid must have at least six characters, otherwise substring throws.
		String short_appid = appid.substring(0, 6);
		// The host comes from the "golf.server" system property and falls back to the public
		// weather host.
		final String url = "http://" + System.getProperty("golf.server", "open.weather.com.cn") + "/data/?areaid=" + areaid + "&type=" + type + "&date=" + weatherDate + "&appid=" + short_appid + "&key=" + key;

		new Thread() {
			@Override
			public void run() {
				DataUtil dataUtil = new DataUtil();
				// weather is written on this worker thread. Message 5 is sent only when it is
				// non-null, so refreshWeather can dereference it; otherwise the strip stays
				// hidden.
				weather = dataUtil.getWeather(url);
				if (weather != null) {
					handler.sendEmptyMessage(5);
				}
			};
		}.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_menu: // 扩展菜单
			// The menu does nothing until the detail has loaded.
			if (courseDetail != null) {
				Bundle bundle = new Bundle();
				bundle.putInt("courseId", courseId);
				goToOthers(NewCourseDetailMenuActivity.class, bundle);
				overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);
			}
			break;
		case R.id.ll_back: // 界面后退按钮
			finish();
			break;
		case R.id.rl_setting_channel_date: {
			// 日期选择
			Bundle bundle = new Bundle();
			bundle.putString("titleName", getString(R.string.set_data));
			bundle.putString("className", getClass().getName());
			// The calendar range comes from DateUtil limits. The chosen date returns under request
			// code 1 to onActivityResult.
			bundle.putString("startDate", DateUtil.getLimitStartDate());
			bundle.putString("endDate", DateUtil.getLimitEndDate(1));
			bundle.putString("selectTime", date);
			goToOthersForResult(NewCommonCalendarActivity.class, bundle, 1);
			break;
		}
		case R.id.ll_channel_item: // 点击球道的时候
		// A row and its book button share this handling. A row's tag is always set, but the
		// button's tag is set only when priceForOrder > 0, so the button on an unpriced row does
		// nothing.
		case R.id.bt_book_course: {
			if (v.getTag() != null && v.getTag() instanceof ResourceList) {
				ResourceList res = (ResourceList) v.getTag();
				showShortDescDialog(res);
			}
			break;
		}
		case R.id.ll_close: // 取消
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			break;
		case R.id.bt_book: // 订场
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			if (v.getTag() != null && v.getTag() instanceof ResourceList) {
				// Kept in a field so book() can still use it after login returns under request
				// code 3.
				res = (ResourceList) v.getTag();
				if (!mApplication.isLogin) {
					String className = getClass().getName();
					// After a successful login, onActivityResult resumes with book().
					login(className, 3);
					return;
				} else {
					book();
				}
			}
			break;
		case R.id.rl_course_detail: // 球场简介点击事件
			if (courseDetail != null) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("courtList", (Serializable) courseDetail.courtList);
				bundle.putString("phoneNumber", courseDetail.phoneNumber);
				bundle.putString("address", courseDetail.address1);
				bundle.putString("desc", courseDetail.desc);
				bundle.putString("shortDesc", courseDetail.shortDesc);
				goToOthers(NewCourseDetail4DescActivity.class, bundle);
			}
			break;
		case R.id.rl_call_phone: // 拨打电话
			if (courseDetail != null && StringUtil.isNotNull(courseDetail.phoneNumber)) {
				goToCalling(courseDetail.phoneNumber, 0, 0, 5, courseId);
			}
			break;
		case R.id.rl_tourist: // 寻客侠
		{
			Bundle bundle = new Bundle();
			bundle.putSerializable("rescourseList", (Serializable) courseDetail.tList);
			bundle.putInt("courseId", courseDetail.courseID);
			goToOthers(NewCourseDetailMenu4TouristActivity.class, bundle);
			break;
		}
		case R.id.iv_course_pic: {// 图片浏览
			// The IDs of all pictures are copied in list order for the browser.
			if (courseDetail.picList != null && courseDetail.picList.size() > 0) {
				int[] picArray = new int[courseDetail.picList.size()];
				for (int i = 0; i < picArray.length; i++) {
					picArray[i] = courseDetail.picList.get(i).picID;
				}
				Bundle bundle = new Bundle();
				bundle.putIntArray("picIdArray", picArray);
				goToOthers(BrowsePicsActivity.class, bundle);
			}
			break;
		}
		case R.id.ll_weather_status:
			if (weather != null && weather.f != null && weather.f.f1 != null && weather.f.f1.size() != 0) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("list", (Serializable) weather.f.f1);
				goToOthers(NewWeatherListActiviity.class, bundle);
			}
			break;
		case R.id.iv_navigation: // 导航
			if (courseDetail != null) {
				// A zero in either coordinate counts as no location, so a hint appears instead of
				// route planning.
				if (courseDetail.lgt == 0 || courseDetail.lat == 0) {
					NewSingleHintDialog dialog = new NewSingleHintDialog(this, "温馨提示", getString(R.string.no_service));
					dialog.show();
				} else {
					Bundle bundle = new Bundle();
					bundle.putDouble("latitude", courseDetail.sLat);
					bundle.putDouble("longitude", courseDetail.sLgt);
					bundle.putInt("courseID", id);
					bundle.putString("courseName", courseDetail.name);
					goToOthers(NewPrepareRouteActivity.class, bundle);
				}
			}
			break;
		case R.id.bt_comment: {
			Bundle bundle = new Bundle();
			bundle.putInt("courseId", courseId);
			goToOthers(NewCourseDetailMenu4CommentActivity.class, bundle);
			break;
		}
		case R.id.bt_signin: {// 签到
			if (courseDetail != null) {
				if (!mApplication.isLogin) {
					String className = getClass().getName();
					// Request code 2 makes onActivityResult repeat the sign-in after login.
					login(className, 2);
					return;
				} else {
					signIn(courseDetail.courseID, courseDetail.name, courseDetail.sLat, courseDetail.sLgt, 1);
				}
			}
			break;
		}
		case R.id.bt_correct:{
			if(courseDetail!=null){
				// info is kept in a field because listDialogOnClick later sets CorrectType on it.
				// The list dialog choice therefore depends on this branch having run.
				info = new ErrorInfo();
				info.TargetType = 1;
				info.TargetID = courseId;
				if(mApplication.isLogin){
					// Logged-in users send their stored credentials; anonymous reports send uid 0
					// and an empty password.
					info.Uid = mApplication.update_DC_User.CustomerId;
					info.Pwd = mApplication.update_DC_User.Password;
				}else{
					info.Uid = 0;
					info.Pwd = "";
				}
				info.LocGPS_Lat = courseDetail.sLat;
				info.LocGPS_Lgt = courseDetail.sLgt;
				String titleName = "请选择纠错方式";
				NewCommon4ListDialog dialog1 = new NewCommon4ListDialog(this, titleName, new String[]{"地图位置纠错","球道数据纠错","其他错误"}, this);
				dialog1.show();
			}
			break;
		}
		default:
			break;
		}

	}

	private void book() {
		// The deadline check runs only when bHourSpan is positive.
		if (courseDetail.bHourSpan > 0) {
			try {
				// The cutoff is 20:00 minus the span on the chosen date. For example, a span of 4
				// gives 16:00:00; after that moment the dialog shows and no order screen opens.
				int hour = 20 - courseDetail.bHourSpan;// 实现提前预定征程小时以上的需求
				Calendar canBookCalendar = Calendar.getInstance();
				// If parsing fails, the exception is swallowed and booking goes ahead without the
				// deadline check.
				canBookCalendar.setTime(DateUtil.sdfyyyy_MM_dd_HH_mm_ss.parse(date + " " + hour + ":00:00"));
				Calendar current = Calendar.getInstance();
				if (current.compareTo(canBookCalendar) > 0) {
					String message = "对不起,球场预订请提前" + courseDetail.bHourSpan + "个小时以上下单,或联系客服咨询:400-123-4567";
					NewCommonDialog dialog = new NewCommonDialog(this, "温馨提示", message, "联系客服", "知道了", this);
					dialog.show();
					return;
				}
			} catch (ParseException e) {
			}
		}
		// res must already hold the resource chosen through the bt_book button.
		Bundle bundle = new Bundle();
		bundle.putSerializable("resource", res);
		bundle.putInt("tradeType", 5);
		bundle.putInt("univId", res.courseID);
		bundle.putString("memoTitle", res.memoTitle);
		// Tee-time resources also get the date and span. Other resources get the channel name as
		// text, which becomes "null" when the name is null because of the + "".
		if (res.isTTRes) {// TeeTime 资源
			bundle.putString("date", date);
			bundle.putInt("bHourSpan", courseDetail.bHourSpan);
			goToOthers(CreateOrder4TeeTimeActivity.class,bundle);
		} else {
			bundle.putString("resName", res.channelName + "");
			goToOthers(CreateOrder4ResourceActivity.class, bundle);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
		// The Bundle form comes from BaseActivity. A null result skips all handling, so a
		// cancelled calendar leaves the date unchanged.
		if (data != null) {
			switch (requestCode) {
			case 1:
				String dateString = data.getString("date");
				if (StringUtil.isNotNull(dateString)) {// 如果能够取到数据
					date = dateString;
					String dayOfWeek = StringUtil.dayOfWeek(dateString);
					tv_channel_date.setText(date + "  " + dayOfWeek);
					requestData4Channel();
				}
				break;
			case 2:// 登录成功返回,签到
				// courseDetail is non-null here, because sign-in only asks for login after the
				// detail has loaded.
				signIn(courseDetail.courseID, courseDetail.name, courseDetail.sLat, courseDetail.sLgt, 1);
				break;
			case 3: // 登录成功返回,订单
				// Uses the res saved when bt_book was tapped.
				book();
				break;
			default:
				break;
			}
		}
	}
	
	// 请求数据
	private void requestData(){
		new Thread(){
			@Override
			public void run() {
				DataUtil dataUtil = new DataUtil();
				// Message 1 is sent before the network call and message 2 after it, whether or not
				// the call succeeds.
				handler.sendEmptyMessage(1);
				// courseDetail is assigned on this worker thread. The main thread reads it only
				// after message 3, which is sent only for a non-null result.
				courseDetail = dataUtil.getCourseDetailAndRes(courseId, date, lp, hp, 0, 100, baseParams);
				handler.sendEmptyMessage(2);
				if (courseDetail != null) {
					handler.sendEmptyMessage(3);
				}
			};
		}.start();
	}
	
	// 请求球道数据
	private void requestData4Channel(){
		new Thread(){
			@Override
			public void run() {
				DataUtil dataUtil = new DataUtil();
				handler.sendEmptyMessage(1);
				ResourceLists resourceLists = dataUtil.getResource4CourseDetail(courseId, date, lp, hp, 0, 100, baseParams);
				handler.sendEmptyMessage(2);
				// Rows are rebuilt only if the first full load succeeded. The list itself may
				// still be null, which the handler ignores.
				if (courseDetail != null) {
					Message msg=Message.obtain();
					msg.what=4;
					msg.obj=resourceLists;
					handler.sendMessage(msg);
				}
			};
		}.start();
	}

	
	
	private void refreshUI(){ 
		// The weather fetch starts first and runs in parallel with the UI fill below.
		weatherRequest();// 去请求温度
		rl_content.setVisibility(View.VISIBLE);
		if(StringUtil.isNotNull(courseDetail.nameAbbr)){
			tv_title.setText(courseDetail.nameAbbr);
		}
		if (StringUtil.isNotNull(courseDetail.name)) {
			tv_course.setText(courseDetail.name);
		}
		rb_course_score.setRating((float) (courseDetail.r_Overall));
		String dayOfWeek = StringUtil.dayOfWeek(date);
		tv_channel_date.setText(date + "  " + dayOfWeek);
		
		// With no tourist entries, that row is hidden and the call row takes the bottom background
		// so the table still closes properly.
		if(courseDetail.tList != null && courseDetail.tList.size()>0){
			rl_tourist.setOnClickListener(this);
		}else{
			rl_tourist.setVisibility(View.GONE);
			rl_call_phone.setBackgroundResource(R.drawable.table_bottom_bg_selecter);
		}
		
		// Status 1 shows course_status_2 and status 2 shows course_status_1. Status 0 and any
		// other value hide the icon.
		switch (courseDetail.opStatus) {
		case 0:
			iv_course_status.setVisibility(View.GONE);
			break;
		case 1:
			iv_course_status.setBackgroundResource(R.drawable.course_status_2);
			break;
		case 2:
			iv_course_status.setBackgroundResource(R.drawable.course_status_1);
			break;
		default:
			iv_course_status.setVisibility(View.GONE);
			break;
		}
		// 图片加载 
		if (courseDetail.picList != null && courseDetail.picList.size() > 0) {
			int picId = courseDetail.picList.get(0).picID;
			// Only the first picture is shown, requested at the current screen width.
			int screenWidth = getWindowManager().getDefaultDisplay().getWidth();// 获取屏幕当前的宽度
			String url = UniversalImageLoaderUtil.getImageUri(picId, screenWidth);
			UniversalImageLoaderUtil.loadImage(imageLoader, iv_course_pic, url,R.drawable.course_default_pic);
		}
		// The first rows come from the detail. Later date changes use requestData4Channel and
		// message 4 instead.
		refreshChannel(courseDetail.rList);
	}
	
	// 刷新球道列表
	private void refreshChannel(List<ResourceList> resLists){
		// 刷新数据列表
		ll_channel_list.removeAllViews();
		// Old rows are removed first, so a null or empty list leaves the section empty.
		if (resLists != null && resLists.size() > 0) {
			
			for (int i = 0, length = resLists.size(); i < length; i++) {
				View itemView = LayoutInflater.from(this).inflate(R.layout.new_course_detail_channel_item, null);
				ImageView iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
				TextView tv_channel_name = (TextView) itemView.findViewById(R.id.tv_channel_name);
				TextView tv_list_desc = (TextView) itemView.findViewById(R.id.tv_list_desc);
				Button bt_book_course = (Button) itemView.findViewById(R.id.bt_book_course);
				TextView tv_book_price = (TextView) itemView.findViewById(R.id.tv_book_price);
				ImageView iv_spcial_marker = (ImageView) itemView.findViewById(R.id.iv_spcial_marker);
				TextView tv_payment = (TextView) itemView.findViewById(R.id.tv_payment);
				TextView tv_ipi = (TextView) itemView.findViewById(R.id.tv_ipi);
				LinearLayout ll_channel_item = (LinearLayout) itemView.findViewById(R.id.ll_channel_item);
				bt_book_course.setOnClickListener(this);
				bt_book_course.setText("预订");
				ResourceList resource = resLists.get(i);
				// Null entries are skipped and get no row.
				if (resource != null) {
					ll_channel_item.setOnClickListener(this);
					ll_channel_item.setTag(resource);
					// Requested at 160 px, with new_nologo shown if loading fails.
					String imageUrl = UriUtil.getUriPicture(resource.iconID, 160);
					UniversalImageLoaderUtil.loadImage(imageLoader, iv_icon, imageUrl, R.drawable.new_nologo);
					tv_list_desc.setText(resource.listDesc + "");
					// Special resources show their title instead of the channel name, and their
					// marker icon.
					if (resource.special) {
						iv_spcial_marker.setVisibility(View.VISIBLE);
						tv_channel_name.setText(resource.title + "");
					} else {
						tv_channel_name.setText(resource.channelName);
					}
					if (resource.iPI) {
						tv_ipi.setVisibility(View.VISIBLE);
						tv_ipi.setText("价保");
					}
					// The price, payment label and book-button tag are set only for a positive
					// price.
					if(resource.priceForOrder>0){
						tv_payment.setVisibility(View.VISIBLE);
						String priceForOrder = StringUtil.formatMoney(resource.priceForOrder);
						tv_book_price.setText(priceForOrder);
						if(StringUtil.isNotNull(resource.dspPrice)){
							// For example, with a price of 500: payOL 0 shows pay at course, 200
							// shows partial prepay, and 500 shows full prepay. Labels are set only
							// when dspPrice is non-empty; otherwise the label shows its layout
							// text.
							if(resource.payOLPriceForOrder == 0){
								tv_payment.setText("球场现付");
							}else if(resource.payOLPriceForOrder != 0 && resource.priceForOrder != resource.payOLPriceForOrder){
								tv_payment.setText("部分预付");
							}else{
								tv_payment.setText("全额预付");
							}
						}
						bt_book_course.setTag(resource);
					}
					ll_channel_list.addView(itemView);
				}
			}

		}
	}

	//表示点击操作弹出窗关系到每个列表的点击事件
	@Override
	public void listDialogOnClick(int item) {
		// Relies on info having been filled by the bt_correct branch of onClick.
		Bundle bundle = new Bundle();
		switch (item) {
		case 1:// 地图位置纠错
			info.CorrectType = 1;
			bundle.putSerializable("info", info);
			goToOthers(NewCorrectErrorByMapActivity.class, bundle);
			break;
		case 2:// 球道数据纠错
			info.CorrectType = 2;
			// Map correction keeps the course coordinates; the other two types send zero
			// coordinates.
			info.LocGPS_Lat = 0.0;
			info.LocGPS_Lgt = 0.0;
			bundle.putSerializable("info", info);
			goToOthers(NewCorrectErrorActivity.class, bundle);
			break;
		case 3:// 其他错误
			info.CorrectType = 3;
			info.LocGPS_Lat = 0.0;
			info.LocGPS_Lgt = 0.0;
			bundle.putSerializable("info", info);
			goToOthers(NewCorrectOthersActivity.class, bundle);
			break;
		default:
			break;
		}
	}
	
	
	
	/**
	 * Computes HMAC-SHA1 over the default-charset bytes of data, encodes it as Base64, then
	 * URL-encodes it as UTF-8. Any failure returns an empty string rather than null.
	 */
	public static String getSignature(String data, String key) {
		byte[] keyBytes = key.getBytes();
		SecretKeySpec signingKey = new SecretKeySpec(keyBytes, HMAC_SHA1);
		String result = null;
		// Get an hmac_sha1 Mac instance and initialize with the signing key
		Mac mac;
		try {
			mac = Mac.getInstance(HMAC_SHA1);
			mac.init(signingKey);
			byte[] rawHmac = mac.doFinal(data.getBytes());
			result = URLEncoder.encode(Base64.encode(rawHmac, 0, rawHmac.length),  "UTF-8");
		} catch (Exception e) {
			result = "";
		}
		return result;
	}

	
	private void refreshWeather() {
		// weather is non-null here because only message 5 calls this method. The strip is shown
		// once f exists, even if its day list is empty.
		if (weather.f != null) {
			ll_weather_status.setVisibility(View.VISIBLE);
			List<Weather.Day> list = weather.f.f1;
			if (list != null && list.size() > 0) {
				// Only the first entry of f1 is displayed.
				Weather.Day day = list.get(0);
				// The fc value appears alone here and again as the first half of the fc/fd pair
				// below.
				tv_highest_temperature.setText(day.fc + "℃");
				int marker = NewWeatherUtil.getFA(day.fa);
				iv_temperature_marker.setBackgroundResource(marker);
				String status = NewWeatherUtil.getFA4String(day.fa);
				tv_temperature_status.setText(status);
				tv_temperature_others.setText(day.fc + "/" + day.fd + "℃");
			}
		}
	}
	
	
	
	// 每个球道产品的内容
	private void showShortDescDialog(ResourceList res) {
		// Overwrites the field so that the close and book buttons dismiss the most recent dialog.
		dialog = new Dialog(this, R.style.dialog);
		View view = LayoutInflater.from(this).inflate(R.layout.new_course_detail_dialog, null);
		dialog.setContentView(view);
		((TextView) view.findViewById(R.id.tv_title)).setText("预订说明");
		((LinearLayout) view.findViewById(R.id.ll_close)).setOnClickListener(this);

		TextView tv_payment_status = (TextView) view.findViewById(R.id.tv_payment_status);

		Button bt_book = (Button) view.findViewById(R.id.bt_book);
		bt_book.setText("预订");
		bt_book.setTag(res);
		bt_book.setOnClickListener(this);

		TextView tv_short_desc = (TextView) view.findViewById(R.id.tv_short_desc);
		// Shows "null" when shortDesc is null. Long text scrolls inside the view.
		tv_short_desc.setText(res.shortDesc + "");
		tv_short_desc.setMovementMethod(ScrollingMovementMethod.getInstance());
		String payOLPriceForOrder = null;
		// Uses the same three-way rule as the list rows. Pay at course shows the full price in
		// parentheses; the other two cases show the prepaid amount.
		if (res.priceForOrder > 0) {// 预订价格大于0
			payOLPriceForOrder = StringUtil.formatMoney(res.payOLPriceForOrder);
			if (res.payOLPriceForOrder == 0) {
				String priceForOrder = StringUtil.formatMoney(res.priceForOrder);
				tv_payment_status.setText("球场现付" + "(" + priceForOrder + ")");
			} else if (res.payOLPriceForOrder != 0 && res.priceForOrder != res.payOLPriceForOrder) {
				tv_payment_status.setText("部分预付(" + payOLPriceForOrder + ")");
			} else {
				tv_payment_status.setText("全额预付(" + payOLPriceForOrder + ")");
			}
		}
		
		// 为获取屏幕宽、高
		WindowManager m = getWindow().getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();// 获取对话框当前的参数值
		// For example, a display 1080 px wide gives a dialog 972 px wide.
		p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕0.9
		p.gravity = Gravity.CENTER;
		dialog.getWindow().setAttributes(p); // 设置生效
		dialog.show();
	}

	@Override
	public void onClick(boolean result) {
		// Callback from the deadline dialog in book(). A true result dials the customer service
		// line.
		if(result){
			String phoneNumber  = "4001234567";
			ActionUtil.callPhone(this, phoneNumber);
		}
	}
}
