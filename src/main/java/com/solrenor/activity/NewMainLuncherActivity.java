package com.solrenor.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenor.MyApplication;
import com.solrenor.R;
import com.solrenor.activity.about.AboutUsActivity;
import com.solrenor.activity.about.GuideActivity;
import com.solrenor.activity.booking.BookingActivity;
import com.solrenor.activity.coach.CoachQueryActivity;
import com.solrenor.activity.community.SNSCommunityActivity;
import com.solrenor.activity.course.CourseInfoActivity;
import com.solrenor.activity.drvrange.DrvrangeInfoActivity;
import com.solrenor.activity.event.EventsActivity;
import com.solrenor.activity.infocenter.InfosCenterListActivity;
import com.solrenor.activity.knowledge.KnowledgeRoleActivity;
import com.solrenor.activity.manage.AppSettingActivity;
import com.solrenor.activity.manage.LoginAfterActivity;
import com.solrenor.activity.membership.MembershipCardActivity;
import com.solrenor.activity.recommend.NewsInfoActivity;
import com.solrenor.activity.score.ScoreMainActivity;
import com.solrenor.activity.team.TeamCommunityActivity;
import com.solrenor.activity.teammatch.TeamMatchListActivity;
import com.solrenor.activity.tour.TourismActivity;
import com.solrenor.activity.workshop.WorkShopListActivity;
import com.solrenor.adapter.NewMainLuncher4AdAdapter;
import com.solrenor.base.BaseActivity;
import com.solrenor.dialog.DownLoadDialog;
import com.solrenor.dialog.NewCommonDialog;
import com.solrenor.jsonstorage.AdUtil;
import com.solrenor.listener.CommonDialogClickListener;
import com.solrenor.loader.GetUserAliasLoader;
import com.solrenor.service.JpushService;
import com.solrenor.structure.AdList;
import com.solrenor.structure.AdLists;
import com.solrenor.structure.AliasInfo;
import com.solrenor.structure.AppMsg;
import com.solrenor.structure.AppMsgControllerType;
import com.solrenor.structure.TeamMatchInfo;
import com.solrenor.structure.VerInfo;
import com.solrenor.utils.ConstantUtil;
import com.solrenor.utils.AsyncImageUtil;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.JSONUtil;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UniversalImageLoaderUtil;
import com.solrenor.utils.UriUtil;
import com.solrenor.view.jazzyviewpager.JazzyViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class NewMainLuncherActivity extends BaseActivity implements View.OnTouchListener,CommonDialogClickListener,Observer{
	private boolean isSinceSplash;// 是否从开机界面启动
	private JazzyViewPager viewPager;
	private RelativeLayout rl_top_ad;
	private ImageLoader imageLoader;
	private NewMainLuncher4AdAdapter adAdapter;
	private int screenWidth;
	private List<AdList> adList=new ArrayList<AdList>();
	private boolean isCanChangeAd;
	private List<ImageView> largeIconList=new ArrayList<ImageView>();
	private List<ImageView> middleIconList=new ArrayList<ImageView>();
	private List<ImageView> smallIconList=new ArrayList<ImageView>();
	private ImageView iv_new_icon,iv_recommend_icon;
	private RelativeLayout rl_teammatch_module,rl_news_module,rl_team_module, rl_course_module,
	rl_community_module, rl_tourist_module,rl_book_module,rl_scorecard_module,rl_workship_module,rl_coach_module, rl_driving_module,rl_knowledge_module;
	private Button bt_user_center,bt_team_marker,bt_teammatch_marker,bt_community_marker,bt_app_msg_marker;
	private LinearLayout ll_points,ll_match_module,ll_left_bottom,ll_right_bottom,ll_membership_module;
	private int iCnt;
	private DownLoadDialog downLoadDialog;
	private AlertDialog dialog;
	private ProgressBar pb;
	private TextView tvPercent;// 下载百分比
	private TextView tvUploadTotal;// 总共多少M
	private File file;
	private boolean isExcuteUpAnimation;
	private List<ImageView> pointList=new ArrayList<ImageView>();
	private VerInfo verInfo;
	private boolean isShow=true;
	private boolean isAutoChangedAd;
	private boolean isExcuteGetAlias=true;
	private int adDelayTime;

	@Override
	protected void initIntentData(Bundle bundle) {
		isSinceSplash = bundle.getBoolean("isSinceSplash");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_main_luncher);
		setLayout();
		initView();
		init();
	}

	private void init()
	{		
		goGuideScreen();// 启动引导页面
		MyApplication.isShow=true;
		// 启动极光推送服务
		Intent mIntent = new Intent(this, JpushService.class);
		startService(mIntent);
		mApplication.appMsgTeamCenterUtil.addObserver(this);
		mApplication.appMsgEngagementCenterUtil.addObserver(this);
		mApplication.infosCenterControllerUtil.addObserver(this);
		mApplication.teamMatchUtil.addObserver(this);
		if(isSinceSplash){
			requestAdData();
			isSinceSplash=false;
		}
		imageLoader= ImageLoader.getInstance();
		if(imageLoader != null){
		    if (!imageLoader.isInited()) {  
		    	ImageLoaderConfiguration imageLoaderConfiguration=UniversalImageLoaderUtil.getImageLoaderConfiguration(this, false, 0);
		    	imageLoader.init(imageLoaderConfiguration);
		    }
		}
		initViewPager();
	}
	
	private void initView()
	{
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		int screenHeight=dm.heightPixels;
		
		float density = getResources().getDisplayMetrics().density;
	    int viewPagerHeitgh=(int) (screenHeight-(53*density+0.5f));// 屏幕高度减去53dp
		ViewGroup.LayoutParams layoutParams_recommend=rl_top_ad.getLayoutParams();
		layoutParams_recommend.height=(int) (screenHeight*0.17);
		rl_top_ad.setLayoutParams(layoutParams_recommend);
		
		int largeIconWidth=(int) (screenWidth*0.2);
		int milldleIconWidth=(int) (screenWidth*0.18);
		int smallIconWidth=(int) (screenWidth*0.13);
		int iconSize;
		if(largeIconWidth>0){
			iconSize=largeIconList.size();
			ViewGroup.LayoutParams layoutParams;
			for(int i=0;i<iconSize;i++){
				layoutParams=largeIconList.get(i).getLayoutParams();
				layoutParams.width=largeIconWidth;
				layoutParams.height=largeIconWidth;
				largeIconList.get(i).setLayoutParams(layoutParams);
			}
		}
		if(milldleIconWidth>0){
			iconSize=middleIconList.size();
			ViewGroup.LayoutParams layoutParams;
			for(int i=0;i<iconSize;i++){
				layoutParams=middleIconList.get(i).getLayoutParams();
				layoutParams.width=milldleIconWidth;
				layoutParams.height=milldleIconWidth;
				middleIconList.get(i).setLayoutParams(layoutParams);
			}
		}
		if(smallIconWidth>0){
			iconSize=smallIconList.size();
			ViewGroup.LayoutParams layoutParams;
			for(int i=0;i<iconSize;i++){
				layoutParams=smallIconList.get(i).getLayoutParams();
				layoutParams.width=smallIconWidth;
				layoutParams.height=smallIconWidth;
				smallIconList.get(i).setLayoutParams(layoutParams);
			}
		}
		ViewGroup.LayoutParams newIconLayoutParams=iv_new_icon.getLayoutParams();
		newIconLayoutParams.width=(int) (screenWidth*0.17);
		newIconLayoutParams.height=(int) (screenWidth*0.17);
		iv_new_icon.setLayoutParams(newIconLayoutParams);
		
		ViewGroup.LayoutParams recommendIconLayoutParams=iv_recommend_icon.getLayoutParams();
		recommendIconLayoutParams.width=(int) (screenWidth*0.12);
		recommendIconLayoutParams.height=(int) (screenWidth*0.12);
		iv_recommend_icon.setLayoutParams(recommendIconLayoutParams);
		if(viewPagerHeitgh>0){
			ViewGroup.LayoutParams layoutParams_recommendCourse=rl_course_module.getLayoutParams();
			layoutParams_recommendCourse.height=(int) (viewPagerHeitgh*0.3);
			rl_course_module.setLayoutParams(layoutParams_recommendCourse);
			
			ViewGroup.LayoutParams layoutParams_book=rl_book_module.getLayoutParams();
			layoutParams_book.height=(int) (viewPagerHeitgh*0.3);
			rl_book_module.setLayoutParams(layoutParams_book);
			
			ViewGroup.LayoutParams layoutParams_score=rl_scorecard_module.getLayoutParams();
			layoutParams_score.height=(int) (viewPagerHeitgh*0.3);
			rl_scorecard_module.setLayoutParams(layoutParams_score);
			
			ViewGroup.LayoutParams layoutParams_tour=rl_tourist_module.getLayoutParams();
			layoutParams_tour.height=(int) (viewPagerHeitgh*0.3);
			rl_tourist_module.setLayoutParams(layoutParams_tour);
			
			ViewGroup.LayoutParams layoutParams_community=rl_community_module.getLayoutParams();
			layoutParams_community.height=(int) (viewPagerHeitgh*0.16);
			rl_community_module.setLayoutParams(layoutParams_community);
			
			ViewGroup.LayoutParams layoutParams_news=rl_news_module.getLayoutParams();
			layoutParams_news.height=(int) (viewPagerHeitgh*0.16);
			rl_news_module.setLayoutParams(layoutParams_news);
			
			ViewGroup.LayoutParams layoutParams_membership=ll_membership_module.getLayoutParams();
			layoutParams_membership.height=(int) (viewPagerHeitgh*0.16);
			ll_membership_module.setLayoutParams(layoutParams_membership);
			
			ViewGroup.LayoutParams layoutParams_teamMatch=rl_teammatch_module.getLayoutParams();
			layoutParams_teamMatch.height=(int) (viewPagerHeitgh*0.16);
			rl_teammatch_module.setLayoutParams(layoutParams_teamMatch);
			
			ViewGroup.LayoutParams layoutParams_team=rl_team_module.getLayoutParams();
			layoutParams_team.height=(int) (viewPagerHeitgh*0.16);
			rl_team_module.setLayoutParams(layoutParams_team);
			
			ViewGroup.LayoutParams layoutParams_newMatch=ll_match_module.getLayoutParams();
			layoutParams_newMatch.height=(int) (viewPagerHeitgh*0.16);
			ll_match_module.setLayoutParams(layoutParams_newMatch);
			
			ViewGroup.LayoutParams layoutParams_left_bottom=ll_left_bottom.getLayoutParams();
			layoutParams_left_bottom.height=(int) (viewPagerHeitgh*0.14);
			ll_left_bottom.setLayoutParams(layoutParams_left_bottom);
			
			ViewGroup.LayoutParams layoutParams_right_bottom=ll_right_bottom.getLayoutParams();
			layoutParams_right_bottom.height=(int) (viewPagerHeitgh*0.14);
			ll_right_bottom.setLayoutParams(layoutParams_right_bottom);
		}
	}
	
	private void setLayout(){
		iv_new_icon=(ImageView) findViewById(R.id.iv_new_icon);
		iv_recommend_icon=(ImageView) findViewById(R.id.iv_recommend_icon);
		
		largeIconList.add((ImageView) findViewById(R.id.iv_course_icon));
		largeIconList.add((ImageView) findViewById(R.id.iv_tourist_icon));
		largeIconList.add((ImageView) findViewById(R.id.iv_scorecard_icon));
		largeIconList.add((ImageView) findViewById(R.id.iv_book_icon));
		
		middleIconList.add((ImageView) findViewById(R.id.iv_news_icon));
		middleIconList.add((ImageView) findViewById(R.id.iv_community_icon));
		middleIconList.add((ImageView) findViewById(R.id.iv_teammatch_icon));
		middleIconList.add((ImageView) findViewById(R.id.iv_membership_icon));
		middleIconList.add((ImageView) findViewById(R.id.iv_team_icon));
		middleIconList.add((ImageView) findViewById(R.id.iv_match_icon));
		
		smallIconList.add((ImageView) findViewById(R.id.iv_driving_icon));
		smallIconList.add((ImageView) findViewById(R.id.iv_coach_icon));
		smallIconList.add((ImageView) findViewById(R.id.iv_workshop_icon));
		smallIconList.add((ImageView) findViewById(R.id.iv_knowledge_icon));
		
		rl_teammatch_module=(RelativeLayout) findViewById(R.id.rl_teammatch_module);
		rl_news_module=(RelativeLayout) findViewById(R.id.rl_news_module);
		ll_membership_module=(LinearLayout) findViewById(R.id.ll_membership_module);
		ll_match_module=(LinearLayout) findViewById(R.id.ll_match_module);
		ll_left_bottom=(LinearLayout) findViewById(R.id.ll_left_bottom);
		ll_right_bottom=(LinearLayout) findViewById(R.id.ll_right_bottom);
		
		rl_team_module=(RelativeLayout) findViewById(R.id.rl_team_module);
		rl_course_module=(RelativeLayout) findViewById(R.id.rl_course_module);
		rl_community_module=(RelativeLayout) findViewById(R.id.rl_community_module);
		rl_tourist_module=(RelativeLayout) findViewById(R.id.rl_tourist_module);
		rl_knowledge_module=(RelativeLayout) findViewById(R.id.rl_knowledge_module);
		rl_workship_module=(RelativeLayout) findViewById(R.id.rl_workship_module);
		rl_book_module=(RelativeLayout) findViewById(R.id.rl_book_module);
		rl_scorecard_module=(RelativeLayout) findViewById(R.id.rl_scorecard_module);
		rl_coach_module=(RelativeLayout) findViewById(R.id.rl_coach_module);
		rl_driving_module=(RelativeLayout) findViewById(R.id.rl_driving_module);
		
		rl_course_module.setOnClickListener(this);
		rl_course_module.setOnTouchListener(this);
		
		rl_news_module.setOnClickListener(this);
		rl_news_module.setOnTouchListener(this);
		
		rl_driving_module.setOnClickListener(this);
		rl_driving_module.setOnTouchListener(this);
		
		rl_coach_module.setOnClickListener(this);
		rl_coach_module.setOnTouchListener(this);
		
		rl_scorecard_module.setOnClickListener(this);
		rl_scorecard_module.setOnTouchListener(this);
		
		rl_workship_module.setOnClickListener(this);
		rl_workship_module.setOnTouchListener(this);
		
		rl_teammatch_module.setOnClickListener(this);
		rl_teammatch_module.setOnTouchListener(this);
		
		rl_community_module.setOnClickListener(this);
		rl_community_module.setOnTouchListener(this);
		
		ll_match_module.setOnClickListener(this);
		ll_match_module.setOnTouchListener(this);
		
		rl_knowledge_module.setOnClickListener(this);
		rl_knowledge_module.setOnTouchListener(this);
		
		rl_tourist_module.setOnClickListener(this);
		rl_tourist_module.setOnTouchListener(this);
		
		rl_team_module.setOnClickListener(this);
		rl_team_module.setOnTouchListener(this);
		
		rl_book_module.setOnClickListener(this);
		rl_book_module.setOnTouchListener(this);
		
		ll_membership_module.setOnClickListener(this);
		ll_membership_module.setOnTouchListener(this);
		
		((Button) findViewById(R.id.bt_app_info_center)).setOnClickListener(this);
		((Button) findViewById(R.id.bt_app_setting)).setOnClickListener(this);
		bt_user_center=((Button) findViewById(R.id.bt_user_center));
		bt_user_center.setOnClickListener(this);
		((Button) findViewById(R.id.bt_about_us)).setOnClickListener(this);
		
		bt_team_marker=(Button) findViewById(R.id.bt_team_marker);
		bt_teammatch_marker=(Button) findViewById(R.id.bt_teammatch_marker);
		bt_community_marker=(Button) findViewById(R.id.bt_community_marker);
		bt_app_msg_marker=(Button) findViewById(R.id.bt_app_msg_marker);
		
		viewPager=(JazzyViewPager) findViewById(R.id.viewPager);
		rl_top_ad=(RelativeLayout) findViewById(R.id.rl_top_ad);
		ll_points=(LinearLayout) findViewById(R.id.ll_points);
	}
	
	private void initViewPager(){
		adAdapter=new NewMainLuncher4AdAdapter(this, imageLoader,adList,viewPager, screenWidth,IDID);
		viewPager.setScroll();
		viewPager.setFadeEnabled(true);
		viewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Standard);//设置页面切换效果
		viewPager.setPageMargin(3);
		viewPager.setAdapter(adAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				pagerChanged(position);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		
        viewPager.setOnTouchListener(new View.OnTouchListener()
        {
			@Override
			public boolean onTouch(View v, MotionEvent event){
				 switch (event.getAction())
                 {
	                 case MotionEvent.ACTION_MOVE:
	                 case MotionEvent.ACTION_DOWN:
	                	 isCanChangeAd=false;
	                	 break;
	                 default:
	                	 isCanChangeAd=true;
	                	 break;
                 }   
                 return false;
			}
        });
        refreshNewMainAd();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_app_info_center:
			goToOthers(InfosCenterListActivity.class);
			break;
		case R.id.bt_user_center:
			if (mApplication.isLogin) {
				// 重新获取别名，保证别名的获取
				if (isExcuteGetAlias) {
					loginAgain();
				}
				isExcuteGetAlias = false;
				goToOthers(LoginAfterActivity.class);
			} else {
				login(getClass().getName(), -1);
			}
			break;
		case R.id.bt_app_setting:
			goToOthers(AppSettingActivity.class);
			break;
		case R.id.bt_about_us:
			goToOthers(AboutUsActivity.class);
			break;
		case R.id.rl_course_module:
			goToOthers(CourseInfoActivity.class);
			break;
		case R.id.rl_community_module:
			goToOthers(SNSCommunityActivity.class);
			break;
		case R.id.rl_tourist_module:
			goToOthers(TourismActivity.class);
			break;
		case R.id.rl_teammatch_module:
			goToOthers(TeamMatchListActivity.class);
			break;
		case R.id.rl_team_module:
			goToOthers(TeamCommunityActivity.class);
			break;
		case R.id.rl_knowledge_module:
			goToOthers(KnowledgeRoleActivity.class);
			break;
		case R.id.rl_workship_module:
			goToOthers(WorkShopListActivity.class);
			break;
		case R.id.rl_book_module:
			goToOthers(BookingActivity.class);
			break;
		case R.id.rl_scorecard_module:
			if (mApplication.isLogin) {
				// 重新获取别名，保证别名的获取
				if (isExcuteGetAlias) {
					loginAgain();
				}
				isExcuteGetAlias = false;
			}
			goToOthers(ScoreMainActivity.class);
			break;
		case R.id.rl_news_module:
			goToOthers(NewsInfoActivity.class);
			break;
		case R.id.ll_membership_module:
			goToOthers(MembershipCardActivity.class);
			break;
		case R.id.ll_match_module:
			goToOthers(EventsActivity.class);
			break;
		case R.id.rl_coach_module:
			goToOthers(CoachQueryActivity.class);
			break;
		case R.id.rl_driving_module:
			goToOthers(DrvrangeInfoActivity.class);
			break;
		default:
			break;
		}
	}

	private void goGuideScreen() {
		Map<String, Object> map = (Map<String, Object>) sp.getAll();
		String currentVNoKey = "isShowGuide_v4.3.1";
		if (map != null && map.size() > 0) {
			for (Map.Entry<String, Object> item : map.entrySet()) {
				if (item.getKey().contains("isShowGuide_v")
						&& !item.getKey().equals(currentVNoKey)) {
					editor.remove(item.getKey()).commit();
				}
			}
		}
		if (sp.getBoolean(currentVNoKey, false)) {
			goToOthers(GuideActivity.class);
			editor.putBoolean(currentVNoKey, false);
			editor.commit();
		}
	}
	@Override
	protected void onStart() {
		verInfo = ((MyApplication)getApplication()).verInfo;
		if (verInfo!= null&&isShow) {
			isShow=false;
			showVersionUpdateDialog(this, verInfo);
		}
		ConstantUtil.IS_SHOW_WINDOW = false;
		super.onStart();
	}
	
	@Override
	protected void onPause() {
		isCanChangeAd=false;
		super.onPause();
	}
	private void loginAgain()
	{
		this.getSupportLoaderManager().restartLoader(123, null,aliasLoader);
	}
	
	
	// 监听返回键，并友好提示用户
	@Override
	public void onBackPressed() {
		NewCommonDialog dialog = new NewCommonDialog(this, "温馨提示", "亲! 确定退出吗?",this);
		dialog.show();
	}

	/**
	 * 显示版本更新对话框
	 * */
	public void showVersionUpdateDialog(Context activity,
			final VerInfo verInfo) {
		NewCommonDialog dialog=new NewCommonDialog(activity, getString(R.string.version_update_title), verInfo.info+"", "升级", "下次再说", new CommonDialogClickListener() {
			
			@Override
			public void onClick(boolean result) {
				if(result){//升级
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						initDialog();
						new Thread() {
							@Override
							public void run() {
								try {
									file = JSONUtil.getInstance().downfile(
											verInfo.appUrl, pb, handler);
									handler.sendEmptyMessage(1);
								} catch (Exception e) {
									handler.sendEmptyMessage(4);
								}
							}
						}.start();
						((MyApplication) getApplication()).verInfo = null;
					} else {
						((MyApplication) getApplication()).verInfo = null;
						handler.sendEmptyMessage(5);
					}
				}else{
					((MyApplication)getApplication()).verInfo=null;
				}
			}
		});
		dialog.setGravity(Gravity.LEFT);
		dialog.show();
	}
	
	private void initDialog() {
		downLoadDialog = new DownLoadDialog(this);
		downLoadDialog.showDialog();
		dialog = downLoadDialog.getDialog();
		pb = downLoadDialog.getPb();
		tvPercent=downLoadDialog.getTvPercent();
		tvUploadTotal=downLoadDialog.getTvUploadTotal();
	}

	@Override
	protected void onResume() {
		isCanChangeAd=true;
		hideInputMethodManager();
		if (mApplication.appMsgTeamCenterUtil.appMsg != null) {
			reFreshAppMsg(mApplication.appMsgTeamCenterUtil.appMsg);
		}
		reFreshAppMsg(mApplication.appMsgEngagementCenterUtil.appMsg);
		
		iCnt = sp.getInt("iCnt", 0);
		if (mApplication.infosCenterControllerUtil != null) {
			if (iCnt > 0) {
				mApplication.infosCenterControllerUtil.setUpdateICnt(iCnt);
			}
		}
		
		// 未读邀请的数量
		if (mApplication.teamMatchUtil != null) {
			int count = mApplication.teamMatchUtil
					.getTeamMatchInfoCount(mApplication.update_DC_User.CustomerId);
			if (count > 0) {
				bt_teammatch_marker.setVisibility(View.VISIBLE);
				bt_teammatch_marker.setText(count + "");
			} else {
				bt_teammatch_marker.setVisibility(View.GONE);
			}
		}
		if(mApplication.isLogin){
			bt_user_center.setBackgroundResource(R.drawable.app_user_center_selecter);
		}else{
			bt_user_center.setBackgroundResource(R.drawable.no_login);
		}
		super.onResume();
	}
	
	/**
	 * 刷新APP信息
	 * */
	private void reFreshAppMsg(AppMsg appMsg) {
		if (appMsg.appMsgType == AppMsgControllerType.SINCE_TEAM) {// 球队
			if (appMsg.teamMessageCenter > 0) {
				bt_team_marker.setText(appMsg.teamMessageCenter + "");
				bt_team_marker.setVisibility(View.VISIBLE);
			} else {
				bt_team_marker.setVisibility(View.GONE);
			}
		}
		if (appMsg.appMsgType == AppMsgControllerType.SINCE_Engagement) {// 社区
			if (appMsg.engagementMessageCount > 0) {
				bt_community_marker.setText(appMsg.engagementMessageCount + "");
				bt_community_marker.setVisibility(View.VISIBLE);
			} else {
				bt_community_marker.setVisibility(View.GONE);
			}
		}
	}


	@Override
	public void update(Observable observable, Object data) {
		if(data!=null){
			Message msg=Message.obtain();
			if(data instanceof AppMsg){
				msg.what=6;
				msg.obj=data;
				handler.sendMessage(msg);
			}else if(data instanceof Integer){
				msg.what=7;//消息数量
				msg.arg1=(Integer)data;
				handler.sendMessage(msg);
			}else if(data instanceof TeamMatchInfo){
				TeamMatchInfo teamMatchInfo=(TeamMatchInfo)data;
				msg.what=9;
				msg.arg1=teamMatchInfo.count;
				handler.sendMessage(msg);
			}
		}
	}
	
	private void requestAdData(){
		if(!StringUtil.isNotNull(baseParams.getString("Pwd"))){
			baseParams.putString("Pwd", "");
		}
		if(!StringUtil.isNotNull(baseParams.getString("Uid"))){
			baseParams.putString("Uid", "");
		}
		new Thread(){
			@Override
			public void run() {
				DataUtil dataUtil=new DataUtil();
				AdLists adList=dataUtil.getAllAd(9999,baseParams);
				if(adList!=null){
					AdUtil adUtil=new AdUtil(NewMainLuncherActivity.this);//将广告数据写入本地保存
					adUtil.writeFile(adList.lists);
					//发送消息更新广告显示
					NewMainLuncherActivity.this.handler.sendEmptyMessage(8);
				}
			}
		}.start();
	}
	
	private void requestAdPic(){
		new Thread(){
			@Override
			public void run() {
				AdUtil adUtil=new AdUtil(NewMainLuncherActivity.this);
				List<AdList> list=adUtil.readFile();
				if(list!=null&&list.size()>0){
					AdList ad;
					String imageUrl;
					AsyncImageUtil asyncImageUtil=new AsyncImageUtil();
					asyncImageUtil.loadAd();
					for(int i=0;i<list.size();i++){
						ad=list.get(i);
						imageUrl=UriUtil.getUriPicture(ad.pId,screenWidth);
						asyncImageUtil.loadImageFromUrl(imageUrl);
					}
				}
			}
		}.start();
	}
	
	private void refreshNewMainAd(){
		if(adList.size()>0){
			adList.removeAll(adList);
		}
		AdUtil adUtil=new AdUtil(this);
		List<AdList> list=adUtil.readFile();
		if(list!=null&&list.size()>0){
			for(AdList ad:list){
				if(ad.cId==0){
					adList.add(ad);
				}
			}
		}
		
		if(adList.size()>0){
			rl_top_ad.setVisibility(View.VISIBLE);		
		}else{
			rl_top_ad.setVisibility(View.GONE);
		}
		if(ll_points.getChildCount()>0){//删除指示点以及指示点集合
			pointList.removeAll(pointList);
            ll_points.removeAllViews();
		}
		
		for(int i=0;i<adList.size();i++){//添加指示点以及指示点集合
			View view=LayoutInflater.from(this).inflate(R.layout.new_point_view, null);
			ImageView point=(ImageView) view.findViewById(R.id.point);
			ll_points.addView(view);
			pointList.add(point);
		}
		
		if(adList.size()>0){
			viewPager.setCurrentItem(0);
			pagerChanged(0);
			adDelayTime=adList.get(0).cTime*1000;
			if(adDelayTime==0){
				adDelayTime=3000;
			}
			if(!isAutoChangedAd){
				if(adList.size()>1){
					isAutoChangedAd=true;
					handler.sendEmptyMessageDelayed(10, adDelayTime);
				}
			}
		}
		adAdapter.setDatas(adList);
	}
	
    /***模块按下弹起动画***/
	private void pressedAnimation(View view){
		ScaleAnimation scaleAnimation=new ScaleAnimation(1.0f,0.95f,1.0f,0.95f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        scaleAnimation.setDuration(100);  
        scaleAnimation.setFillAfter(true);  
        scaleAnimation.setRepeatCount(0); 
        view.startAnimation(scaleAnimation); 
	}
	private void upAnimation(View view){
        ScaleAnimation scaleAnimation2=new ScaleAnimation(0.95f,1.0f,0.95f,1.0f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        scaleAnimation2.setDuration(100); 
        scaleAnimation2.setFillAfter(false);  
        scaleAnimation2.setRepeatCount(0); 
        view.startAnimation(scaleAnimation2);
	}
	
	/**
	 * 手指点击监听
	 * **/
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pressedAnimation(v);
			isExcuteUpAnimation=true;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if(isExcuteUpAnimation){
				upAnimation(v);
				isExcuteUpAnimation=false;
			}
			break;

		default:
			break;
		}
		return false;
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 下载完成
				dialog.dismiss();
				if (file != null) {
					replaceApp(file);
				}
				break;
			case 3:
				Bundle bundle = msg.getData();
				String percent=bundle.getString("percent");
				String progress=bundle.getString("progress");
				tvPercent.setText(percent);
				tvUploadTotal.setText(progress);
				break;
			case 4:// 下载失败
				Toast.makeText(NewMainLuncherActivity.this,
						getString(R.string.download_fail), Toast.LENGTH_SHORT)
						.show();
				dialog.dismiss();
				break;
			case 5:
				Toast.makeText(NewMainLuncherActivity.this,
						getString(R.string.no_sd), Toast.LENGTH_SHORT).show();
				break;
			case 6:
				AppMsg appMsg = (AppMsg) msg.obj;
				reFreshAppMsg(appMsg);
				break;
			case 7:// 消息数量
				if (msg.arg1 > 0) {
					bt_app_msg_marker.setText(msg.arg1 + "");
					bt_app_msg_marker.setVisibility(View.VISIBLE);
				} else {
					bt_app_msg_marker.setVisibility(View.GONE);
				}
				break;
			case 8://广告数据已写入本地，下载广告图片并刷新广告
				requestAdPic();//开始下载新的广告图片
				refreshNewMainAd();//刷新广告数据
				break;
			case 9:// 赛事邀请
				if (msg.arg1 > 0) {
					bt_teammatch_marker.setVisibility(View.VISIBLE);
					bt_teammatch_marker.setText(msg.arg1 + "");
				} else {
					bt_teammatch_marker.setVisibility(View.GONE);
				}
				break;
			case 10://广告自动轮播
				if(adList.size()>0){
					if(isCanChangeAd){
						int page=viewPager.getCurrentItem();
						if(page==adList.size()-1){
							page=0;
						}else{
							page++;
						}
						viewPager.setCurrentItem(page);
					}
					handler.sendEmptyMessageDelayed(10, adDelayTime);
				}
				break;
			}
		};
	};
	
	@Override
	public void onClick(boolean result) {
		if (result) {
			// 初始化App信息
			mApplication.update_DC_User = null;
			mApplication.isLogin = false;// 设置用户状态未登录
			ConstantUtil.IS_SHOW_WINDOW = true;
			ConstantUtil.CURRENT_FUID = 0;
			ConstantUtil.CURRENT_AID = 0;
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
	
    /**
     * 根据选中的page，设置对应的指示点为选中状态
     * */
    private void pagerChanged(int page){
    	int i=0;
    	for(ImageView point:pointList){
    		if(i==page){
    			point.setBackgroundResource(R.drawable.shape_point);
    		}else{
    			point.setBackgroundResource(R.drawable.shape_point_light);
    		}
    		i++;
    	}
    }
    
    private LoaderManager.LoaderCallbacks<AliasInfo> aliasLoader = new LoaderManager.LoaderCallbacks<AliasInfo>() {

		@Override
		public void onLoaderReset(Loader<AliasInfo> loader) {

		}

		@Override
		public void onLoadFinished(Loader<AliasInfo> loader, AliasInfo data) {
			
			if (data != null && StringUtil.isNotNull(data.alias)) {
				mApplication.update_DC_User.Alias = data.alias;
			} 
		}

		@Override
		public Loader<AliasInfo> onCreateLoader(int id, Bundle args) {
			return new GetUserAliasLoader(NewMainLuncherActivity.this,
					UriUtil.getUriUserAlias(1), getBaseParams());
		}
	};
	
	@Override
	protected void onDestroy() {
		handler.removeMessages(10);
		mApplication.appMsgTeamCenterUtil.deleteObserver(this);
		mApplication.appMsgEngagementCenterUtil.deleteObserver(this);
		mApplication.infosCenterControllerUtil.deleteObserver(this);
		mApplication.teamMatchUtil.deleteObserver(this);
		UniversalImageLoaderUtil.destroy();
		super.onDestroy();
	}
}
