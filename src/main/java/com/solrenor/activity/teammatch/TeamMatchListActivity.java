/*
 * Shows a paged list of team matches in three tabs (recent, live, finished) and routes taps to the
 * detail, live-score and scorecard screens. The recent and finished tabs load MatchLists through
 * the activity's own loader callbacks into TeamMatchList1Adapter. The live tab loads SGMatchLists
 * through myloader into TeamMatchList2Adapter. Both share loader id 0, and getDatas picks the
 * callbacks by CID. A stored ad banner can slide up after a delay through handler message 1 and
 * the animation callbacks, while worker-thread and observer results reach the UI only through
 * handler messages 2 to 5.
 */
package com.solrenor.activity.teammatch;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.activity.about.AboutUsActivity;
import com.solrenor.adapter.TeamMatchList1Adapter;
import com.solrenor.adapter.TeamMatchList2Adapter;
import com.solrenor.base.BaseListActivity;
import com.solrenor.dialog.SingleHintDialog;
import com.solrenor.jsonstorage.AdUtil;
import com.solrenor.listener.CommonClickListener;
import com.solrenor.loader.TeamMatchListApplyLoader;
import com.solrenor.loader.TeamMatchListLoader;
import com.solrenor.structure.ActInfo;
import com.solrenor.structure.AdList;
import com.solrenor.structure.BrevTNameAndUid;
import com.solrenor.structure.DC_SCMatchGroupInf;
import com.solrenor.structure.LocalBeanForTeamMatchLive;
import com.solrenor.structure.MatchLists;
import com.solrenor.structure.MatchRuleEnum;
import com.solrenor.structure.SGL_Player;
import com.solrenor.structure.SGMatchLists;
import com.solrenor.structure.TeamMatchInfo;
import com.solrenor.structure.TeamMatchSCLocalBean;
import com.solrenor.utils.AsyncImageUtil;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.TeamMatchSCUtil;
import com.solrenor.utils.UriUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 赛事列表
 * 
 */
public class TeamMatchListActivity extends BaseListActivity implements
		LoaderManager.LoaderCallbacks<MatchLists>, Animation.AnimationListener,CommonClickListener,Observer{
	/**
	 * Selected tab, sent to the server: 3 is recent (the default), 1 is live and 2 is finished.
	 * getDatas also uses it to pick the loader callbacks, so it must change before onRefresh.
	 */
	private int CID = 3;

	private TextView tv_teamgame_live_in, tv_teamgame_finished, tv_teamgame_near;
	private Button bt_teamgame_manage;
	private Button bt_team_match_marker;
	/**
	 * False only on the live tab, so onRealItemClick ignores taps there; live rows respond through
	 * onClick(Object) instead.
	 */
	private boolean isClickItem = true;

	/**
	 * Created in setAdapter, while the live-tab adapter below is created in init.
	 */
	private TeamMatchList1Adapter teamMatchList1Adapter;
	private TeamMatchList2Adapter teamMatchList2Adapter;

	/** 滑动页面是否显示 */
	private boolean isExistAd;
	/** 滑动的广告 */
	private ImageView iv_advertise;
	/** 广告显示--多长时间隐藏 */
	private int delay = 3*1000;
	/**广告预先设置位置*/
	private RelativeLayout rl_translate;
	@Override
	protected void initIntentData(Bundle bundle) {

	}
	/**
	 * Built in init only when an ad image loaded; handler case 1 plays it on rl_translate.
	 */
	private TranslateAnimation hideAnimation;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the value is already set while the base class's
		// onCreate runs.
		activityType = 5;
		super.onCreate(savedInstanceState);
		initLayoutHeader();
		// setLayout must come before init, because init and loadAd write to iv_advertise, which is
		// found here.
		setLayout();
		init();

	}

	private void init() {
		// The current user's customer id is handed to the live adapter along with this activity as
		// its listener.
		int uid = mApplication.update_DC_User.CustomerId;
		teamMatchList2Adapter = new TeamMatchList2Adapter(this, this, uid);
		
		// loadAd sets isExistAd and delay, so it has to run before they are read below.
		loadAd();
		if (isExistAd) {
			// 90dp in pixels, e.g. 180 at density 2.0; the banner slides up by this amount, and
			// changePosition then holds it there with the same negative top margin.
			int trnslateDistance = dip2px(this,  90);
			hideAnimation = new TranslateAnimation(0, 0, 0, -trnslateDistance);
			hideAnimation.setDuration(500);  
			hideAnimation.setRepeatCount(0);
			hideAnimation.setAnimationListener(this);
			// Message 1 arrives after delay milliseconds and starts the hide animation.
			handler.sendEmptyMessageDelayed(1, delay);
		} else {
			iv_advertise.setVisibility(View.GONE);
		}
		
		// update turns changes in the stored team match info into handler message 5; the observer
		// is removed in onDestroy so the util stops holding this activity.
		mApplication.teamMatchUtil.addObserver(this);
	}

	@Override
	protected void onDestroy() {
		mApplication.teamMatchUtil.deleteObserver(this);
		super.onDestroy();
	}

	private void setLayout() {
		tv_teamgame_live_in = (TextView) findViewById(R.id.tv_teamgame_live_in);
		tv_teamgame_finished = (TextView) findViewById(R.id.tv_teamgame_finished);
		tv_teamgame_near = (TextView) findViewById(R.id.tv_teamgame_near);

		((Button) findViewById(R.id.menu_home)).setOnClickListener(this);

		((Button) findViewById(R.id.menu_apply)).setOnClickListener(this);

		bt_teamgame_manage = (Button) findViewById(R.id.menu_teamgame_manage);
		bt_teamgame_manage.setOnClickListener(this);
		iv_advertise = (ImageView) findViewById(R.id.iv_advertise);
		rl_translate=(RelativeLayout)findViewById(R.id.rl_translate);
		tv_teamgame_live_in.setOnClickListener(this);
		tv_teamgame_finished.setOnClickListener(this);
		tv_teamgame_near.setOnClickListener(this);
		tv_no_data.setText("亲~，最近还没有赛事!");
		
		bt_team_match_marker=(Button) findViewById(R.id.bt_team_match_marker);
	}
	@Override
	protected void onResume() {
		if(mApplication.teamMatchUtil!=null){
			// The marker button shows when the stored record count for the current user is above
			// zero; the check is skipped when teamMatchUtil is null.
			int count=mApplication.teamMatchUtil.getTeamMatchInfoCount(mApplication.update_DC_User.CustomerId);
			if(count>0){
				bt_team_match_marker.setVisibility(View.VISIBLE);
			}else {
				bt_team_match_marker.setVisibility(View.GONE);
			}
		}
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_home: {
			upToHome();
		}
			break;
		case R.id.tv_teamgame_near: {
			ll_header.setBackgroundResource(TITLE_BG_3[0]);
			// A tap on the tab already shown only recolours the header. Otherwise the adapter,
			// empty hint and click mode switch, and isRefresh makes the next result replace the
			// list instead of appending to it.
			if (CID != 3) {
				mListView.setAdapter(teamMatchList1Adapter);
				tv_no_data.setText("亲~，最近还没有赛事!");
				isClickItem = true;
				CID = 3;
				isRefresh = true;
				onRefresh();
			}
		}
			break;
		case R.id.tv_teamgame_live_in: {
			ll_header.setBackgroundResource(TITLE_BG_3[1]);
			if (CID != 1) {
				// Live tab: its own adapter, and through CID 1, myloader in getDatas.
				mListView.setAdapter(teamMatchList2Adapter);
				tv_no_data.setText("亲~，暂无直播赛事!");
				isClickItem = false;
				CID = 1;
				isRefresh = true;
				onRefresh();
			}
		}
			break;
		case R.id.tv_teamgame_finished: {
			ll_header.setBackgroundResource(TITLE_BG_3[2]);
			if (CID != 2) {
				mListView.setAdapter(teamMatchList1Adapter);
				tv_no_data.setText("亲~，暂无已结束赛事!");
				isClickItem = true;
				CID = 2;
				isRefresh = true;
				onRefresh();
			}
		}
			break;
		case R.id.menu_apply: {
			if (!mApplication.isLogin) {
				// Without a login the login flow starts with request code 2; onActivityResult then
				// opens the apply screen when it returns with data.
				login(getClass().getName(), 2);
			} else {
				goToOthersForResult(ApplyMatchActivity.class, new Bundle(), 1);
			}
		}
			break;
		case R.id.menu_teamgame_manage: {
			// The label set in onLoadFinished decides the action: the about text means no
			// applications, so About opens; with applyCnt 0 and another label nothing happens.
			if (bt_teamgame_manage.getText().equals(getString(R.string.about))) {
				goToOthers(AboutUsActivity.class);
			}else if(applyCnt!=0){
				// Exactly one match and one application removes that match's local marker record
				// and opens its management screen directly; any other nonzero count opens the
				// management list.
				if (matchCnt == 1&&applyCnt==1) {
					if(mApplication.teamMatchUtil!=null){
						mApplication.teamMatchUtil.remove(mApplication.update_DC_User.CustomerId, matchId);
						bt_team_match_marker.setVisibility(View.GONE);
					}
					
					Bundle bundle = new Bundle();
					bundle.putInt("matchId", matchId);
					goToOthers(TeamMatchManageActivity.class, bundle);
				}else{
					goToOthers(TeamMatchManageListActivity.class);
				}
			} 
		}
			break;
		}
	}

	@Override
	protected void setAdapter() {
		teamMatchList1Adapter = new TeamMatchList1Adapter(this);
		getListView().setAdapter(teamMatchList1Adapter);
	}

	// 是否已经申请
	private int applyCnt;
	/**
	 * These scorecard fields are filled by onClick(Object) and its worker thread, and handler case
	 * 4 sends them to TeamMatchSingleSCActivity.
	 */
	private int matchRule;
	private List<DC_SCMatchGroupInf.DC_ActFairway> fairways;
	private List<BrevTNameAndUid> brevTNameList;
	/** 是否有开洞--单场独机才有用 */
	private int openHoleNo;
	/** 子赛事id */
	private int matchStageId;
	/** 分组id */
	private int stageGroupId;
	/** 是否开始记分 */
	private boolean isBeginScoreCard;
	/**
	 * Code 1 is the apply screen: when it returns isRefresh true, a hint dialog explains the
	 * review, and confirming it switches back to the recent tab and reloads.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Bundle data) {
		switch (requestCode) {
		case 1:
			if (data != null ) {
				boolean shouldRefresh=data.getBoolean("isRefresh");
				if(shouldRefresh){
					String msg ="您的申请已提交，可点击右下角的“赛事管理”中查看审批结果或进行管理(最迟在两个工作日之内审批)！";
					SingleHintDialog	dialog = new SingleHintDialog(this, "提示", msg,new CommonClickListener() {
						
						@Override
						public void onClick(Object object) {
							CID = 3;
							ll_header.setBackgroundResource(TITLE_BG_3[0]);
							mListView.setAdapter(teamMatchList1Adapter);
							tv_no_data.setText("亲~，最近还没有赛事!");
							isClickItem = true;
							isRefresh = true;
							onRefresh();
						}
					});
					dialog.show();
				}
					
			}
			break;
		case 2:
			if (data != null ) {
				goToOthersForResult(ApplyMatchActivity.class, new Bundle(), 1);
			}
			break;
		}
	}

	/**
	 * Rows gathered across pages for each list; setDatas1 and setDatas2 append to them and hand
	 * the whole list to the adapter.
	 */
	private List<MatchLists.MatchList> mItems1 = new ArrayList<MatchLists.MatchList>();
	private List<SGMatchLists.SGMatchList> mItems2 = new ArrayList<SGMatchLists.SGMatchList>();
	/** 赛事数*/
	private int matchCnt;
	/** 赛事id*/
	private int matchId;
	@Override
	public Loader<MatchLists> onCreateLoader(int id, Bundle args) {
		// initLoader passes null args, so the first load uses page 0.
		int pi = 0;
		if (args != null)
			pi = args.getInt("pageIndex", 0);
		// The URL carries CID, so CID must already hold the tab to load.
		String url = UriUtil.getTeamMatchList(CID, pi);
		return new TeamMatchListApplyLoader(this, url, baseParams);
	}

	@Override
	public void onLoadFinished(Loader<MatchLists> loader, MatchLists result) {
		List<MatchLists.MatchList> items = new ArrayList<MatchLists.MatchList>();
		if (result != null && result.lists != null) {
			setTotalPages(result.totalPages);
			for (MatchLists.MatchList item : result.lists) {
				items.add(item);
			}
		}else {
			setTotalPages(0);
		}
		if (result != null) {
			// matchId is cleared on every result and kept only in the single-match,
			// single-application case: applyCnt 1 with matchCnt 1 keeps result.matchId, while
			// applyCnt 2 leaves it 0.
			matchId = 0;
			applyCnt = result.applyCnt;
			matchCnt = result.matchCnt;
			if (applyCnt == 0) {// 未申请过赛事，当前版本信息
				bt_teamgame_manage.setText(getString(R.string.about));
			} else if(matchCnt==1&&applyCnt==1){
				matchId = result.matchId;
				bt_teamgame_manage.setText("赛事管理");
			}else {
				bt_teamgame_manage.setText("赛事管理");
			}
		}
		// Always a non-null list here, empty when the result or its lists is null.
		setDatas1(items);
	}

	protected void setDatas1(List<MatchLists.MatchList> items) {
		// After a refresh the gathered rows are dropped once; later pages are appended to mItems1.
		if (isRefresh) {
			mItems1.clear();
			isRefresh = false;
		}

		if (items != null) {
			// The empty hint shows only when this page brought nothing and the adapter holds no
			// rows yet.
			if (items.size() == 0 && teamMatchList1Adapter.mInfos.size() == 0) {
				tv_no_data.setVisibility(View.VISIBLE);
			} else {
				tv_no_data.setVisibility(View.GONE);
			}
			for (MatchLists.MatchList item : items)
				mItems1.add(item);
			teamMatchList1Adapter.setDatas(mItems1);
			dataLoadFinish();
		}
	}

	/**
	 * Same paging and empty-hint rules as setDatas1, applied to the live list.
	 */
	protected void setDatas2(List<SGMatchLists.SGMatchList> items) {
		if (isRefresh) {
			mItems2.clear();
			isRefresh = false;
		}

		if (items != null) {
			if (items.size() == 0 && teamMatchList2Adapter.mInfos.size() == 0) {
				tv_no_data.setVisibility(View.VISIBLE);
			} else {
				tv_no_data.setVisibility(View.GONE);
			}
			for (SGMatchLists.SGMatchList item : items)
				mItems2.add(item);
			teamMatchList2Adapter.setDatas(mItems2);
			dataLoadFinish();
		}
	}
	
	@Override
	public void onLoaderReset(Loader<MatchLists> loader) {

	}

	@Override
	protected void setLoader() {
		// Loader id 0 is shared; getDatas restarts it with the callbacks the current tab needs.
		getSupportLoaderManager().initLoader(0, null, this);
	}

	@Override
	protected void getDatas() {
		Bundle bundle = new Bundle();
		bundle.putInt("pageIndex", getPageIndex());

		// restartLoader replaces the loader and its callbacks under id 0, so switching between the
		// live and other tabs swaps the result type delivered.
		if (CID != 1) {
			getSupportLoaderManager().restartLoader(0, bundle, this);
		} else {
			getSupportLoaderManager().restartLoader(0, bundle, myloader);
		}
	}

	@Override
	public void onRealItemClick(AdapterView<?> parent, View view,
			int realPosition, long id) {
		// Positions beyond mItems1 are ignored, and on the live tab isClickItem blocks the tap.
		if (realPosition < mItems1.size()){
			if (isClickItem) {
				int matchId = mItems1.get(realPosition).matchId;
				Bundle bundle = new Bundle();
				bundle.putInt("matchId", matchId);
				goToOthers(TeamMatchDetailActivity.class, bundle);
			}
		}
	}
	/**
	 * Loader callbacks for the live tab; an SGMatchLists result holds matches, each holding stages
	 * that hold groups.
	 */
	LoaderManager.LoaderCallbacks myloader = new LoaderManager.LoaderCallbacks<SGMatchLists>() {

		@Override
		public Loader<SGMatchLists> onCreateLoader(int id, Bundle args) {
			int pi = 0;
			if (args != null)
				pi = args.getInt("pageIndex", 0);
			return new TeamMatchListLoader(TeamMatchListActivity.this, CID,
					pi, baseParams);
		}

		@Override
		public void onLoadFinished(Loader<SGMatchLists> loader,
				SGMatchLists result) {
			List<SGMatchLists.SGMatchList> items = new ArrayList<SGMatchLists.SGMatchList>();
			if (result != null && result.matchLists != null) {
				setTotalPages(result.totalPages);
				int beforeMatchId=0;//上一次加载数据的比赛id
				int beforeMatchStageId=0;//上一次加载数据的比赛阶段id
				int beforeLength=0;
				int beforeSublength=0;
				// Reads the last shown match and its last stage. This takes index
				// beforeSublength-1, so that match is expected to have at least one stage.
				if(teamMatchList2Adapter.getCount()>0){
					
					beforeLength=teamMatchList2Adapter.getCount();
					beforeSublength=teamMatchList2Adapter.getDatas().get(beforeLength-1).sGLists.size();
					beforeMatchId=teamMatchList2Adapter.getDatas().get(beforeLength-1).matchId;
					beforeMatchStageId=teamMatchList2Adapter.getDatas().get(beforeLength-1).sGLists.get(beforeSublength-1).matchStageId;
				}
				int i=0;
				for (SGMatchLists.SGMatchList item : result.matchLists){
					// Only the first match of a new page can continue the last shown one, since a
					// page break can split a match or a stage.
					if(i==0&&beforeMatchId>0&&beforeMatchStageId>0){
						if(item.matchId==beforeMatchId 
							&&item.sGLists!=null&&item.sGLists.size()>0	){
							boolean isFirst=true;
							// The first stage whose id equals the last shown stage has its groups
							// appended to that stage, and every other stage is appended as a new
							// stage. For example, with shown match 7 holding stages 10 and 11 and
							// a new page of match 7 holding stages 11 and 12, stage 11's groups
							// join the shown stage 11 and stage 12 is added. Match 7 is not added
							// to items again.
							for (SGMatchLists.StageList sl : item.sGLists) {
								if(isFirst){
									if(sl.matchStageId==beforeMatchStageId){
										teamMatchList2Adapter.getDatas().get(beforeLength-1).sGLists.get(beforeSublength-1).smGroups.addAll(sl.smGroups);
										isFirst=false;
									}else {
										teamMatchList2Adapter.getDatas().get(beforeLength-1).sGLists.add(sl);
									}
								}else {
									teamMatchList2Adapter.getDatas().get(beforeLength-1).sGLists.add(sl);
								}
								
							}
						}else {
							items.add(item);
						}
					}else {
						items.add(item);
					}
					i++;
				}
			}else {
				setTotalPages(0);
			}
			// Merged stages already sit in the adapter's list, so only new matches go through
			// setDatas2.
			setDatas2(items);
		}

		@Override
		public void onLoaderReset(Loader<SGMatchLists> loader) {

		}
	};

	/**
	 * dp转为px
	 * @param context
	 * @param dipValue
	 * @return
	 */
	public static int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 90dp at density 1.5
		// gives 135.5, stored as 135.
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * 定义一个handler
	 */
	private Handler handler = new Handler() {
	/**
	 * 处理信息的方法
	 */
	@Override
	public void handleMessage(android.os.Message msg) {
		// The handler is created while the activity is built on the main thread, so the worker
		// thread in onClick(Object) and update reach the views through these cases.
		switch (msg.what) {
		case 1:
			rl_translate.startAnimation(hideAnimation);
			break;
		case 2:
			// Messages 2 and 3 bracket the network fetch in the worker thread of onClick(Object).
			mMyProgressBar.show("");
			break;
		case 3:
			mMyProgressBar.dismiss();
			break;
		case 4:
			// Message 4 carries an ActInfo. The bundle also takes fairways, openHoleNo and
			// isBeginScoreCard from the worker thread, and the rule, stage, group and team names
			// set in onClick(Object) before that thread started.
			if (msg.obj != null && msg.obj instanceof ActInfo) {
				ActInfo actInfo = (ActInfo) msg.obj;
				Bundle bundle = new Bundle();
				bundle.putSerializable("actInfo", actInfo);
				bundle.putSerializable("fairways",
						(Serializable) fairways);
				bundle.putSerializable("matchRule", matchRule);
				bundle.putInt("custID",
						mApplication.update_DC_User.CustomerId);
				bundle.putString("pwd",
						mApplication.update_DC_User.Password);
				bundle.putInt("openHoleNo", openHoleNo);
				bundle.putBoolean("isShowMatchAnalysis", false);
				bundle.putInt("matchStageId", matchStageId);
				bundle.putInt("stageGroupId", stageGroupId);
				bundle.putSerializable("brevTNameList",
						(Serializable) brevTNameList);

				bundle.putBoolean("isBeginScoreCard",
						isBeginScoreCard);
				goToOthers(TeamMatchSingleSCActivity.class,
						bundle);
			}
			break;
		case  5:
			// arg1 is the count sent by update; any value above zero shows the marker.
			if(msg.arg1>0){
				bt_team_match_marker.setVisibility(View.VISIBLE);
			}else {
				bt_team_match_marker.setVisibility(View.GONE);
			}
			break;
		}
	}
	};
	
	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		// Without moving the view it would jump back to its layout position once the animation
		// ends.
		changePosition();
	}
	
	private void changePosition() {
		int trnslateDistance = dip2px(this,  90);
        int l = 0;
        int t = 0;
        int r = rl_translate.getWidth();
        int b = rl_translate.getHeight();

        // The finished animation is cleared and the view is laid out at its parent's top, then a
        // negative top margin equal to the slide distance keeps it hidden on the next layout pass.
        rl_translate.clearAnimation();

        rl_translate.layout(l, t, r, b);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_translate
                .getLayoutParams();
        params.topMargin = -trnslateDistance;
        rl_translate.setLayoutParams(params);
    }
	
	public void loadAd() {
		AdUtil adUtil = new AdUtil(this);
		// Only entries with cId 2 are considered as the banner.
		List<AdList> list = adUtil.readFile();
		if (list != null && list.size() > 0) {//list不为空就代表有数据
			AsyncImageUtil mAsyncImageUtil = new AsyncImageUtil();
			mAsyncImageUtil.loadAd();
			int size = list.size();
			for (int i = 0; i < size; i++) {
				AdList item = list.get(i);
				
				if (item.cId == 2) {
					isExistAd = mAsyncImageUtil.isExist(item.pId);
					// The first cId 2 entry whose image exists and decodes fills the banner and
					// ends the search with isExistAd true. A missing or undecodable image leaves
					// the flag false and the loop goes on, and if nothing qualifies, init hides
					// the banner image.
					if (isExistAd) {
						String imageUrl = UriUtil.getUriPicture(item.pId, 0);
						Bitmap bitmap = mAsyncImageUtil.loadImageFromFile(imageUrl);//获取比特图信息
						if(bitmap!=null){
							// cTime is in seconds, e.g. 5 gives a delay of 5000 ms; zero or less
							// keeps the default 3000.
							if (item.cTime > 0) {
								delay = item.cTime * 1000;//保存cTime毫秒
		
							}
							iv_advertise.setImageBitmap(bitmap);
							return;
						}
						isExistAd=false;
					}
				}
			}

		}

	}
	@Override
	public void onClick(Object object) {
		if(object!=null){
			if(object instanceof TeamMatchSCLocalBean){
				
				// Final so the worker thread below can read it.
				final TeamMatchSCLocalBean localBean=(TeamMatchSCLocalBean) object;
				matchRule=localBean.matchRule;
				matchStageId=localBean.matchStageId;
				stageGroupId=localBean.stageGroupId;
				// With no players, the brevTNameList from an earlier tap stays in place.
				if (localBean.sGPlayers != null
						&& localBean.sGPlayers.size() > 0) {
					brevTNameList = new ArrayList<BrevTNameAndUid>();
					for (SGL_Player sgl_Player : localBean.sGPlayers) {
						BrevTNameAndUid brevTNameAndUid = new BrevTNameAndUid();
						brevTNameAndUid.uid = sgl_Player.uId;
						brevTNameAndUid.brevTName = sgl_Player.teamAbbrNm + "";
						brevTNameList.add(brevTNameAndUid);
					}
				}
				// The network fetch runs off the main thread, and all UI work is posted to
				// handler.
				new Thread() {
					@Override
					public void run() {
						DataUtil dataUtil = new DataUtil();
						handler.sendEmptyMessage(2);
						DC_SCMatchGroupInf dc_SCMatchGroupInf = dataUtil
								.getMStageSingleSC(localBean.matchStageId,localBean.stageGroupId,baseParams);
						handler.sendEmptyMessage(3);
						if (dc_SCMatchGroupInf != null) {
							// These fields are written before teamMatchSCController runs, so
							// handler case 4 finds them set when it builds the bundle.
							openHoleNo = dc_SCMatchGroupInf.openHoleNo;
							fairways = dc_SCMatchGroupInf.fairways;
							if (dc_SCMatchGroupInf.sCards != null
									&& dc_SCMatchGroupInf.sCards.size() > 0) {
								// True when the group already has score cards.
								isBeginScoreCard=true;
							}else {
								isBeginScoreCard=false;
							}

							// Receives handler and the code 4, which matches the handler case that
							// expects an ActInfo.
							TeamMatchSCUtil teamMatchSCUtil = new TeamMatchSCUtil(
									handler,
									mApplication.update_DC_User.CustomerId,
									4);
							teamMatchSCUtil
									.teamMatchSCController(dc_SCMatchGroupInf,localBean);

						}

						
					}
				}.start();
				
			}else if(object instanceof LocalBeanForTeamMatchLive){
				LocalBeanForTeamMatchLive teamMatchLive=(LocalBeanForTeamMatchLive) object;
				// Group id 0 means no group results yet, so a hint dialog shows instead of a
				// screen.
				if(teamMatchLive.stageGroupId==0)
				{
					String msg = "亲~，暂无比赛成绩,请稍后查看!";
					SingleHintDialog dialog = new SingleHintDialog(this,"温馨提示", msg);
					dialog.show();
				}
				else{
					
					Bundle bundle=new Bundle();
					bundle.putString("courseName", teamMatchLive.courseName);
					bundle.putInt("matchStageId", teamMatchLive.matchStageId);
					bundle.putInt("matchRule", teamMatchLive.matchRule);
					bundle.putInt("stageGroupId", teamMatchLive.stageGroupId);
					// The PAR_* and HOLE_4P* rules use the team live screen, and HOLE_P_* use the
					// per-hole screen. Any other rule asks the user to upgrade.
					switch (teamMatchLive.matchRule) {
					case MatchRuleEnum.PAR_1111:
					case MatchRuleEnum.PAR_4P2B:
					case MatchRuleEnum.PAR_4P4B:
					case MatchRuleEnum.HOLE_4P4B:
					case MatchRuleEnum.HOLE_4P2B:
						goToOthers(TeamMatchLiveActivity.class, bundle);
						break;
					case MatchRuleEnum.HOLE_P_4T4P4B:
					case MatchRuleEnum.HOLE_P_2T4P4B:
						goToOthers(TeamMatchLiveForPersionHoleActivity.class, bundle);
						break;
					default:
						SingleHintDialog dialog=new SingleHintDialog(TeamMatchListActivity.this, "温馨提示", "比赛模式有误,请升级到最新版本.");
						dialog.show();
						break;
					}
					
					
				}
				
			}
		}
	}
	@Override
	public void update(Observable observable, Object data) {
		// Only TeamMatchInfo payloads count; the count travels as arg1 of message 5 so the button
		// changes on the handler's thread.
		if(data!=null&&data instanceof TeamMatchInfo){
			Message msg=Message.obtain();
			msg.what=5;
			msg.arg1=((TeamMatchInfo)data).count;
			handler.sendMessage(msg);
		}
	}
}
