/*
 * Keeps app-wide state that other code reads and writes directly: login flag, user record,
 * location, course and scorecard data, and helper objects. onCreate registers the Baidu location
 * listener and sets the static context and network error strings. It also starts JPush, installs
 * the crash handler and registers a permission-guarded receiver for "receiver_appMsg" broadcasts.
 * The receiver routes each JpushExtra to whichever helper is currently set. Team membership
 * messages also rewrite the user's JTIds list and default team through changeJTIds. The static
 * handler toasts with the static context, so onCreate must have run before it is used.
 */
package com.solrenor;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.solrenor.jsonstorage.TeamMatchUtil;
import com.solrenor.listener.MyLocationListener;
import com.solrenor.structure.AnalyzeInfo;
import com.solrenor.structure.AppMsgType;
import com.solrenor.structure.BuddyInfo;
import com.solrenor.structure.CourseFairwayLists;
import com.solrenor.structure.CourseOverview;
import com.solrenor.structure.JpushExtra;
import com.solrenor.structure.LatLgt;
import com.solrenor.structure.OverseaDistrict;
import com.solrenor.structure.PlayerScore;
import com.solrenor.structure.ScoreInputInfo;
import com.solrenor.structure.ShareInfo;
import com.solrenor.structure.SignInfo;
import com.solrenor.structure.UpdateDC_User;
import com.solrenor.structure.VerInfo;
import com.solrenor.utils.AppMsgEngagementCenterUtil;
import com.solrenor.utils.AppMsgTeamCenterUtil;
import com.solrenor.utils.InfosCenterControllerUtil;
import com.solrenor.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyApplication extends Application {

	public boolean isLogin;
	public UpdateDC_User update_DC_User = new UpdateDC_User();
	public LatLgt myLocation = new LatLgt(0, 0);
	public LocationClient mLocationClient = null;
	/**
	 * Built at field initialisation, so it already exists when onCreate registers it with the
	 * location client.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	public Vibrator mVibrator01;
	/**
	 * Set by outside code; location fixes are dropped while it is null.
	 */
	public MyLocationListener mLocationListener;
	public InfosCenterControllerUtil infosCenterControllerUtil;
	
	private boolean sinaWeiboEnabled;
	
	public boolean isSinaWeiboEnabled() {
		return sinaWeiboEnabled;
	}

	public void setSinaWeiboEnabled(boolean sinaWeiboEnabled) {
		this.sinaWeiboEnabled = sinaWeiboEnabled;
	}

	// 球道数据
	private CourseFairwayLists courseFairwayLists;

	public CourseFairwayLists getCourseFairwayLists() {
		return courseFairwayLists;
	}

	public void setCourseFairwayLists(CourseFairwayLists courseFairwayLists) {
		this.courseFairwayLists = courseFairwayLists;
	}
	// 球道数据_end

	// 签到数据
	private SignInfo signInfo;

	public SignInfo getSignInfo() {
		return signInfo;
	}

	public void setSignInfo(SignInfo signInfo) {
		this.signInfo = signInfo;
	}
	// 签到数据_end

	// 球场简介数据
	private CourseOverview courseOverView;

	public CourseOverview getCourseOverView() {
		return courseOverView;
	}

	public void setCourseOverView(CourseOverview courseOverView) {
		this.courseOverView = courseOverView;
	}

	// 球场简介数据_end

	// 记分卡
	public List<List<ScoreInputInfo>> cardDatas;
	public List<BuddyInfo> friendList;
	public ArrayList<Integer> selectedList;
	public Map<Integer, String> selectedBuddyMap;
	public ArrayList<OverseaDistrict> districtList;
	public Bitmap bitmap;
	private List<List<PlayerScore>> data;

	public List<List<PlayerScore>> getData() {
		return data;
	}

	public void setData(List<List<PlayerScore>> data) {
		this.data = data;
	}

	/**
	 * The crash handler finishes each activity listed here; a null list means none are finished.
	 */
	public List<Activity> activityList;
	/**
	 * Null until onCreate loads it from resources.
	 */
	public static String[] netErrorMsg;
	public static Context context;
	public static boolean isShow = true;
	/**
	 * The no-argument Handler binds to the looper of the thread that initialises this class. Only
	 * what 1 is handled: obj is the toast text, shown only while isShow is true.
	 */
	public static Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String totast = (String) msg.obj;
				if (isShow) {
					Toast.makeText(context, totast, Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};
	public ReceiverAppMsg receiver;
	public AnalyzeInfo mAnalyzeInfo;
	public ShareInfo mShareInfo;
	public int enterInfosCenterCount;
	public TeamMatchUtil teamMatchUtil;
	public AppMsgTeamCenterUtil appMsgTeamCenterUtil;
	public VerInfo verInfo;

	@Override
	public void onCreate() {
		// The client and listener are linked before super.onCreate; this code only registers the
		// listener with the client.
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(myListener);
		super.onCreate();
		context = getApplicationContext();
		netErrorMsg = getResources().getStringArray(R.array.net_error_msg);
		// 设置Jpush debug mode
		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);
		// 初始化全局异常捕捉
		CustomException mCustomException = CustomException.getInstance(this);
		mCustomException.init();
		registerReceiver();
	}

	@Override
	public void onLowMemory() {
		System.gc();
		super.onLowMemory();
	}

	/**
	 * Each call builds and registers a new receiver and replaces the field reference. Only senders
	 * holding JPUSH_MESSAGE can reach it, and priority 1000 places it early among
	 * ordered-broadcast receivers.
	 */
	public void registerReceiver() {
		receiver= new ReceiverAppMsg();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(1000);
        filter.addAction("receiver_appMsg");
        registerReceiver(receiver, filter, Manifest.permission.JPUSH_MESSAGE, null);
	}

	public class ReceiverAppMsg extends BroadcastReceiver {
		/**
		 * Private, so only MyApplication's own code can create the receiver.
		 */
		private ReceiverAppMsg() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts without an "appMsg" extra give null and are ignored.
			JpushExtra extra=(JpushExtra) intent.getSerializableExtra("appMsg");
			if(extra!=null){
				// MT ranges route the message: below 52 goes to engagement, 52 to 99 to team
				// messages after JTIds is updated, 100 to 199 to the info center, and 200 to 299
				// only for the two TeamsMatch types named below. 300 and above is ignored. A null
				// target means that message is dropped.
				if(extra.MT<52){
					if(appMsgEngagementCenterUtil!=null){
						appMsgEngagementCenterUtil.updateMsg(extra);
					}
				} else if(extra.MT>=52 && extra.MT<100){
					// JTIds is rewritten before the team helper sees the message, so the helper
					// reads the updated list.
					changeJTIds(extra);
					if(appMsgTeamCenterUtil!=null){
						appMsgTeamCenterUtil.updateMessages(extra);
					}
				} else if(extra.MT>=100 && extra.MT<200){
					// For info-center types, UnivId is the info id passed on.
					int infoId=extra.UnivId;
					if(infosCenterControllerUtil!=null){
						infosCenterControllerUtil.add(infoId);
					}
				} else if(extra.MT>=200 && extra.MT<300){
					if(extra.MT==AppMsgType.TeamsMatch_TeamApplyToMatchOrEditApplyInfo || extra.MT==AppMsgType.TeamsMatch_TeamNominatePlayerToMatchStage){
						if(teamMatchUtil!=null){
							teamMatchUtil.checkup(extra);
						}
					}
				}
			}
		}

	}
	
	public AppMsgEngagementCenterUtil appMsgEngagementCenterUtil;

	/**
	 * Forwards each fix as a LatLgt, sending (0, 0) when the fix is null. It does not update
	 * myLocation.
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// location.getLatitude() 纬度
			// location.getLongitude() 经度
			if(mLocationListener!=null){
				if(location!=null){
					mLocationListener.getLocation(
							new LatLgt(location.getLatitude()
									, location.getLongitude()));
				} else {
					mLocationListener.getLocation(
							new LatLgt(0.0, 0.0));
				}
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
			
		}

	}

	/**
	 * JTIds is a dash-delimited id list such as "-12-34-". Matching on "-id-" keeps id 1 from
	 * matching inside "-12-". A null list becomes "-" first, and types other than the two handled
	 * cases leave it unchanged.
	 */
	public void changeJTIds(JpushExtra extra) {
		int type=extra.MT;
		String teamIdStr="-"+extra.UnivId+"-";
		
		if(update_DC_User!=null){
			if(update_DC_User.JTIds==null){
				update_DC_User.JTIds="-";
			}
			switch (type) {
			// Joining a team: the id is appended and made the default team unless it is zero or
			// already listed.
			case AppMsgType.GolfTeam_ApproveJoinedTeamember:
				if(update_DC_User!=null){
					if(!update_DC_User.JTIds.contains(teamIdStr) 
							&& extra.UnivId!=0){
						// Appending keeps the format: "-12-" with id 34 becomes "-12-34-".
						update_DC_User.JTIds+=(extra.UnivId+"-");
						update_DC_User.DTeamId=extra.UnivId;
					}
				}
				break;
			case AppMsgType.GolfTeam_FireTeamMember:
				// 当前所在球队id存在于JTIds字串时
				if(update_DC_User.JTIds.contains(teamIdStr) 
						&& extra.UnivId!=0){
					// Leaving a team: the list is rebuilt without that id, for example "-12-34-"
					// minus 12 gives pieces "", "12", "34" and then "-34-".
					String [] oldJTIds=update_DC_User.JTIds.split("-");
					StringBuilder sb= new StringBuilder("-");
					if(oldJTIds!=null && oldJTIds.length>0){
						for (int i = 0; i < oldJTIds.length; i++) {
							if(StringUtil.isNotNull(oldJTIds[i]) 
									&& !oldJTIds[i].equals(extra.UnivId+"")){
								sb.append(oldJTIds[i]+"-");
							}
						}
					}
					update_DC_User.JTIds=sb.toString();
					// When the removed team was the default, the first remaining id becomes the
					// default. For example, "-34-" splits into "" and "34", so index 1 gives 34.
					// An empty list "-" splits into no pieces, so index 1 throws, the exception is
					// swallowed, and DTeamId becomes 0.
					if(update_DC_User.DTeamId==extra.UnivId){
						// 从球队名id里面取第一个，否则取0
						String [] JTIds=(update_DC_User
								.JTIds).split("-");
						int teamID=0;
						try {
						teamID=Integer.parseInt(JTIds[1]);
						} catch (Exception e) {
						}
						update_DC_User.DTeamId=teamID;
					}
				}
				break;
			}
		}
	}
	
}
