/*
 * Shows a splash screen, optionally swaps in a cached ad image, and then opens
 * NewMainLuncherActivity after a delay. On start it clears stale cache files and reads the ad and
 * its display time into the static DELAY. It also starts a version-check loader whose result fills
 * application-wide district and version data. When a last-login user is remembered, the location
 * callback starts a background login, and the login callback schedules navigation for whatever
 * part of DELAY is left. Otherwise a timer alone leads on. The handler's message 1 navigates and
 * message 2 shows the ad.
 */
package com.solrenor.activity;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.solrenor.MyApplication;
import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.db.InfosCenterUtil;
import com.solrenor.db.UserInfoDao;
import com.solrenor.jsonstorage.AdUtil;
import com.solrenor.loader.CheckVersionLoader;
import com.solrenor.structure.AdList;
import com.solrenor.structure.DC_User;
import com.solrenor.structure.JasonResult;
import com.solrenor.structure.JpushObject;
import com.solrenor.structure.LatLgt;
import com.solrenor.structure.LoginInfo;
import com.solrenor.structure.UpdateDC_User;
import com.solrenor.structure.UserInfo;
import com.solrenor.structure.VerInfo;
import com.solrenor.utils.AppMsgEngagementXmlUtil;
import com.solrenor.utils.AppMsgTeamXmlUtil;
import com.solrenor.utils.AsyncImageUtil;
import com.solrenor.utils.ChangeBean;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.DateUtil;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UriUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SplashScreenActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<VerInfo>,DataUtil.OnLoadFinishListener
{
	private DC_User dcUser = new DC_User();

	private LoginInfo loginInfo;
	private double lat, lgt;
	private DataUtil mDataUtil;
	private UserInfo info;
	private UserInfoDao dao = new UserInfoDao(this);
	private String userid;
	private String ctoken;
	/**
	 * Static, so it outlives a single activity instance; loadAd resets it to 2000 before adding
	 * the ad's display time.
	 */
	private static int DELAY = 2000;

	private LinearLayout ll_splash;
	private boolean isShowAD;
	private BitmapDrawable bitmapDrawable;
	private long startMillis,endMillis;
	/**
	 * Message 1 leaves for the main screen, flagged as coming from the splash; message 2 replaces
	 * the layout background with the ad drawable when one was loaded.
	 */
	private Handler handler =new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Bundle bundle = new Bundle();
				bundle.putBoolean("isSinceSplash", true);// 从SplashScreenActivity跳转过来
				goToOthersF(NewMainLuncherActivity.class, bundle);
				break;
			case 2:
				if(null != bitmapDrawable){
					ll_splash.setBackgroundResource(0);
					ll_splash.setBackgroundDrawable(bitmapDrawable);
				}
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Runs before super.onCreate and assigns sp, which onLoadFinished later writes through.
		cleanCacheData();// 清理缓存数据
		userid = dao.findLastLoginUser();
		if(StringUtil.isNotNull(userid)){
			// Set before super.onCreate; only a remembered user gets isNeedGPS, and for that user
			// the move to the main screen is scheduled by OnLoadFinish rather than by the timers
			// below.
			isNeedGPS = true;
		}
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(R.layout.splash, null);
		ll_splash = (LinearLayout)view.findViewById(R.id.ll_splash);
		setContentView(view);
		// Must run before the scheduling below, which depends on the isShowAD and DELAY values it
		// sets.
		loadAd();

		Animation animation = AnimationUtils.loadAnimation(this, R.anim.enter_alpha);
		view.startAnimation(animation);
		MyApplication.isShow = false;
		getSupportLoaderManager().initLoader(0, null, this);

		if(!StringUtil.isNotNull(userid)){
			if(isShowAD){
				// The ad appears after 2 seconds and navigation waits for DELAY, e.g. 2000 + 3 *
				// 1000 = 5000 ms for an ad with cTime 3.
				handler.sendEmptyMessageDelayed(2, 2 * 1000);
				handler.sendEmptyMessageDelayed(1, DELAY);
			}else{
				handler.sendEmptyMessageDelayed(1, DELAY);
			}
		}else{
			if(isShowAD){
				handler.sendEmptyMessageDelayed(2, 2 * 1000);
			}
		}

	}

	@Override
	protected void getGPS(LatLgt gps) {
		if(null != gps){
			lat = gps.lat;
			lgt = gps.lgt;
		}
		init();
	}

	private void init(){
		info = dao.findByUseId(userid);
		loginInfo = new LoginInfo();
		loginInfo.CellPhone = userid;
		loginInfo.Password = info.encryptPwd;
		// Expects userid to have at least 11 characters with digits at index 0 and 10, else
		// substring or valueOf throws. For "13800000005": firstNum 1, lastNum 5, uploadNum
		// (1*10+5)*10 = 150, which is added to both coordinates.
		int firstNum = Integer.valueOf(userid.substring(0, 1));
		int lastNum = Integer.valueOf(userid.substring(10, 11));
		int uploadNum = (firstNum * 10 + lastNum) * 10;

		loginInfo.A = lat + uploadNum;
		loginInfo.G = lgt + uploadNum;
		Calendar calendar = Calendar.getInstance();
		loginInfo.TD = DateUtil.getSecond(calendar.getTimeInMillis());
		mDataUtil = new DataUtil(this);
		mDataUtil.postUserLogin(loginInfo,baseParams);

		// Taken after the request is posted; OnLoadFinish subtracts it to see how much of DELAY
		// has already passed.
		startMillis = System.currentTimeMillis();
	}

	@Override
	public Loader<VerInfo> onCreateLoader(int id, Bundle args)
	{
		// The host comes from the golf.server system property, with the fixed default used when it
		// is unset.
		String url = "http://" + System.getProperty("golf.server", "svc.appservice.example") + "/APP/verifyver";
		return new CheckVersionLoader(this, url, baseParams);
	}

	@Override
	public void onLoadFinished(Loader<VerInfo> loader, VerInfo data)
	{
		if (data != null)
		{
			// The district list and the iCnt count are stored for any non-null result, whatever
			// its version.
			mApplication.districtList = (ArrayList) data.oDists;
			// Dotted components are compared numerically. Only a verNo newer than "4.3.1" is
			// stored.
			if (compareVersion("4.3.1", data.verNo) < 0)
			{
				mApplication.setSinaWeiboEnabled(data.canUpdate);
				mApplication.verInfo = data;
			}

			SharedPreferences.Editor editor = sp.edit();
			editor.putInt("iCnt", data.iCnt);
			editor.commit();
		}
	}

	@Override
	public void onLoaderReset(Loader<VerInfo> loader)
	{ }

	/**
	 * Compares dotted versions part by part, padding the shorter one with "0": "4.3" vs "4.3.0"
	 * gives 0, and "4.3.1" vs "4.3.10" compares 1 with 10 and gives a negative result. A part that
	 * is not an integer is compared as text instead.
	 */
	private static int compareVersion(String a, String b)
	{
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			String p = i < x.length ? x[i] : "0";
			String q = i < y.length ? y[i] : "0";
			int c;
			try {
				c = Integer.valueOf(p.trim()).compareTo(Integer.valueOf(q.trim()));
			} catch (NumberFormatException e) {
				c = p.compareTo(q);
			}
			if (c != 0) return c;
		}
		return 0;
	}

	@Override
	protected void initIntentData(Bundle bundle)
	{}

	/**
	 * 清理缓存文件（暂时不做提示处理）
	 */
	public void cleanCacheData() {
		sp = getSharedPreferences("config", MODE_PRIVATE);
		long weekMillis = 7 * 24 * 60 * 60 * 1000L;//一周时间
		long currentDate = Calendar.getInstance().getTimeInMillis();
		// Defaults to 0, so the first launch always clears the two message files.
		long lastCleanDate = sp.getLong("lastCleanDate", 0L);
		if((currentDate-lastCleanDate) >= weekMillis){
			//离上次清理时间超过7天
			AppMsgEngagementXmlUtil.deleteFile(this);
			AppMsgTeamXmlUtil.deleteFile(this);
			
			SharedPreferences.Editor editer = sp.edit();
			editer.putLong("lastCleanDate", currentDate);
			editer.commit();
		}
		
		//清除infos咨讯中心的缓存文件
		InfosCenterUtil util = new InfosCenterUtil(this);
		// Unlike the two message files, this cache is deleted on every launch, not weekly.
		util.delete();
		
	}
	
	//读取广告数据，取出广告图片对应的Bitmap对象
	public void loadAd(){
		// Reset because DELAY is static and would otherwise keep the time added on an earlier
		// launch.
		DELAY = 2000;
		AdUtil adUtil = new AdUtil(this);
		List<AdList> list = adUtil.readFile();
		
		if(null != list&&list.size()>0){
			AsyncImageUtil mAsyncImageUtil = new AsyncImageUtil();
			mAsyncImageUtil.loadAd();
			int size = list.size();
			for (int i = 0; i < size; i++) {
				AdList item = list.get(i);
				// Only entries with cId 1 are candidates; the first whose cached image file exists
				// and decodes is used, and the loop stops there.
				if(item.cId==1){
					boolean isExist=mAsyncImageUtil.isExist(item.pId);
					if(isExist){
						String imageUrl=UriUtil.getUriPicture(item.pId, 0);
						Bitmap bitmap = mAsyncImageUtil.loadImageFromFile(imageUrl);
						if(null != bitmap){
							isShowAD = true;
							if(item.cTime>0){
								// cTime counts seconds; a zero or negative value gives the ad a
								// 3-second default, making DELAY 5000.
								DELAY += item.cTime * 1000;
							}else{
								DELAY += 3000;
							}
							bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
							break;
						}
					}
				}
			}

		}


	}

	@Override
	public void OnLoadFinish(String id, JasonResult jsonResult) {
		if(DataUtil.IF_ID_USER_LOGIN.equals(id)){//登陆
			endMillis = System.currentTimeMillis();
			// A null result still leads to the main screen after the rest of DELAY: with DELAY
			// 5000 and 1200 ms elapsed, the message is sent after 3800 ms.
			if(null == jsonResult){
				// 跳转主界面
				if(endMillis - startMillis >= DELAY){
					handler.sendEmptyMessage(1);
				}else{
					handler.sendEmptyMessageDelayed(1, DELAY - (endMillis - startMillis));
				}
			} else{
				// Only Code 0 fills the shared user, attaches the password, marks the app logged
				// in and registers push; the navigation below runs for every non-null result.
				if(jsonResult.Code == 0){//成功
					dcUser = (DC_User) mDataUtil.getData(jsonResult.Data,DC_User.class);
					if (dcUser != null){
						if (mApplication.update_DC_User == null)
							mApplication.update_DC_User = new UpdateDC_User();
						ChangeBean.copyToUpdateUser(dcUser, mApplication.update_DC_User);

						// 将密码附加到实体类中
						mApplication.update_DC_User.Password = info.encryptPwd;
						mApplication.isLogin = true;
						
						final UserInfoDao dao = new UserInfoDao(this);
						String defaultCity = dao.findDefaultCity(mApplication.update_DC_User.CellPhone);
						mApplication.update_DC_User.defaultCity = defaultCity;
						ctoken = baseParams.getString("IDID");
						if (StringUtil.isNotNull(ctoken))
						{
							// The push alias joins the IDID parameter and the customer id with
							// "_"; with no IDID, the alias, the token upload and the
							// message-centre setup are all skipped.
							ctoken = ctoken + "_" + mApplication.update_DC_User.CustomerId;
							JPushInterface.setAliasAndTags(this, ctoken, null);
							final JpushObject jpushObject = new JpushObject();
							jpushObject.Uid = mApplication.update_DC_User.CustomerId;
							jpushObject.Pwd = mApplication.update_DC_User.Password;
							jpushObject.CToken = ctoken;

							mDataUtil.uploadCToken(baseParams, jpushObject);
							
							//先初始化互动中心的数据
							mApplication.appMsgEngagementCenterUtil.initLogin(mApplication.update_DC_User.CustomerId+"");
							mApplication.appMsgTeamCenterUtil.initLogin(mApplication.update_DC_User.CustomerId);
							if(mApplication.update_DC_User.DTeamId != 0){
								mApplication.appMsgTeamCenterUtil.initTeam(mApplication.update_DC_User.DTeamId+"");
							}
						}
					}

				}

				if(endMillis - startMillis >= DELAY){
					handler.sendEmptyMessage(1);
				}else{
					handler.sendEmptyMessageDelayed(1, DELAY - (endMillis - startMillis));
				}


			}
		}
	}
	

}
