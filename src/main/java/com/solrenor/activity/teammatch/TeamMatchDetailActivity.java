/*
 * Shows one team match: it loads a MatchDetail through a support Loader, fills the header fields,
 * and splits the rest into three tabs (stage list, joined teams, basic details) under an ad pager
 * that rotates on its own. onCreate binds the views, starts a background thread that picks the
 * ads, and starts the loader. Loader and ad results are posted as numbered messages to the
 * handler, which renders the page and drives the ad rotation on the thread that created it. Any
 * result from a child screen restarts the loader so the page re-renders. Stage statuses are worked
 * out while rows are drawn and stored on the items, and the row click handler reads them back.
 */
package com.solrenor.activity.teammatch;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.adapter.TeamMatchAdAdapter;
import com.solrenor.adapter.TeamMatchDetailJoinTeamAdapter;
import com.solrenor.base.BaseActivity;
import com.solrenor.dialog.SingleHintDialog;
import com.solrenor.jsonstorage.AdUtil;
import com.solrenor.loader.TeamMatchDetailLoader;
import com.solrenor.structure.AdList;
import com.solrenor.structure.MatchDetail;
import com.solrenor.structure.MatchRuleEnum;
import com.solrenor.structure.MatchStageLists;
import com.solrenor.utils.AsyncImageUtil;
import com.solrenor.utils.DateUtil;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UriUtil;
import com.solrenor.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class TeamMatchDetailActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<MatchDetail>, AdapterView.OnItemClickListener {

	/**
	 * teamId, teamNm and minJoinCount are copied from the loaded detail in loadPage and passed on
	 * to child screens from onClick; adTotal and currentPage drive the ad rotation; screenWidth
	 * stays 0 until the window first gets focus.
	 */
	private int matchId, teamId, minJoinCount, adTotal, currentPage, screenWidth;
	private MatchDetail detail;
	private Button bt_menu;
	private String teamNm, apply_deadLine;
	private MyViewPager viewPager;
	private TeamMatchAdAdapter adapter;
	private LinearLayout ll_tab, ll_tab_1, ll_tab_2, ll_tab_3, ll_team_match_detail, ll_stage, ll_teams;

	private TextView tv_no_teams_hint;
	private TextView tv_match_name, tv_sponsor, tv_course_name, tv_min_persons_number, tv_date, tv_apply_deadLine, tv_desc, tv_match_rule,
			tv_teams_reqired, tv_tab_1_name, tv_tab_2_name, tv_tab_3_name,tv_no_data_for_stages;
	private ImageView iv_icon;
	private ListView listview_for_stages,listview_for_teams;
	private StageListAdapter stageAdapter;
	private TeamMatchDetailJoinTeamAdapter joinTeamAdapter;
	/**
	 * isFirst lets the tab order and labels be chosen only on the first render, so reloads after
	 * restartLoader keep the same tab layout; isExistStage records which layout was chosen and is
	 * read by showTab.
	 */
	private boolean isExistStage,isFirst=true;
	/**
	 * Delay in milliseconds between ad pages; the ad thread overwrites it with cTime * 1000 from
	 * the last kept ad whose cTime is positive.
	 */
	private int rotateTime = 3 * 1000;

	/**
	 * Message codes: 1 shows and 2 hides the progress bar, 3 delivers the ad list, 4 is one
	 * rotation tick, 5 hides the pager when there are no ads, and 6 renders the loaded detail.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				mMyProgressBar.show("");
				break;
			case 2:
				mMyProgressBar.dismiss();
				break;
			case 3:
				if (msg.obj != null) {
					List<AdList> loadList = (List<AdList>) msg.obj;
					// adTotal must be set before rotateAd runs, because rotateAd uses it to wrap
					// currentPage back to 0.
					adTotal = loadList.size();
					adapter.setDatas(loadList);
					rotateAd();
				}
				break;
			case 4:
				rotateAd();
				break;
			case 5: // 没有广告
				viewPager.setVisibility(View.GONE);
				break;
			case 6:
				loadPage();
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void initIntentData(Bundle bundle) {
		// matchId is the only input the detail loader needs; it also goes into every child-screen
		// bundle.
		matchId = bundle.getInt("matchId");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_match_detail);
		setLayout();
		// The ad thread runs on its own and does not wait for the detail load; the two results can
		// arrive in either order.
		loadAd();
		getSupportLoaderManager().initLoader(0, null, this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		// Only the width is kept; it is handed to the analysis screens in clickStageController.
		screenWidth = wm.getDefaultDisplay().getWidth();
	}

	private void setLayout() {
		((Button) findViewById(R.id.ib_result)).setOnClickListener(this);
		bt_menu = (Button) findViewById(R.id.bt_menu);
		bt_menu.setOnClickListener(this);
		tv_apply_deadLine = (TextView) findViewById(R.id.tv_apply_deadLine);
		tv_match_name = (TextView) findViewById(R.id.tv_match_name);
		tv_sponsor = (TextView) findViewById(R.id.tv_sponsor);
		tv_course_name = (TextView) findViewById(R.id.tv_course_name);
		tv_min_persons_number = (TextView) findViewById(R.id.tv_min_persons_number);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_desc = (TextView) findViewById(R.id.tv_desc);
		tv_match_rule = (TextView) findViewById(R.id.tv_match_rule);
		tv_teams_reqired = (TextView) findViewById(R.id.tv_teams_reqired);
		iv_icon = (ImageView) findViewById(R.id.iv_icon);
		ll_tab = (LinearLayout) findViewById(R.id.ll_tab);
		ll_tab_1 = (LinearLayout) findViewById(R.id.ll_tab_1);
		ll_tab_2 = (LinearLayout) findViewById(R.id.ll_tab_2);
		ll_tab_3 = (LinearLayout) findViewById(R.id.ll_tab_3);
		ll_tab_1.setOnClickListener(this);
		ll_tab_2.setOnClickListener(this);
		ll_tab_3.setOnClickListener(this);
		tv_tab_1_name = (TextView) findViewById(R.id.tv_tab_1_name);
		tv_tab_2_name = (TextView) findViewById(R.id.tv_tab_2_name);
		tv_tab_3_name = (TextView) findViewById(R.id.tv_tab_3_name);

		ll_team_match_detail = (LinearLayout) findViewById(R.id.ll_team_match_detail);
		ll_teams = (LinearLayout) findViewById(R.id.ll_teams);
		ll_stage = (LinearLayout) findViewById(R.id.ll_stage);
		tv_no_teams_hint = (TextView) findViewById(R.id.tv_no_teams_hint);

		tv_no_data_for_stages = (TextView) findViewById(R.id.tv_no_data_for_stages);

		listview_for_teams = (ListView) findViewById(R.id.listview_for_teams);
		listview_for_teams.setOnItemClickListener(this);

		viewPager = (MyViewPager) findViewById(R.id.viewPager_ad);
		listview_for_stages = (ListView) findViewById(R.id.listview_for_stages);
		listview_for_stages.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				clickStageController(position);
			}

		});
		stageAdapter = new StageListAdapter(this);

		listview_for_stages.setAdapter(stageAdapter);

		adapter = new TeamMatchAdAdapter(this);
		viewPager.setAdapter(adapter);

		joinTeamAdapter = new TeamMatchDetailJoinTeamAdapter(this);
		listview_for_teams.setAdapter(joinTeamAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_result:
			finish();
			break;
		case R.id.bt_menu:
			// Nothing happens until a detail has loaded with a nonzero apply deadline. When the
			// user has a team (teamId > 0), adminStatus picks the screen: -1 opens sign-up with
			// type 3 and request code 3, 1 opens sign-up with type 2 and code 2, and 0, 2 and 3
			// open the apply-waiting or denied screen with code 1. Any other value does nothing.
			// With no team, a hint dialog is shown instead.
			if (detail != null) {
				long deadLine = detail.lApplyDeadLine;
				if (deadLine != 0) {
					if (detail.teamId > 0) {
						Bundle bundle = new Bundle();
						bundle.putInt("matchId", matchId);
						bundle.putInt("teamId", teamId);
						bundle.putInt("minJoinCount", minJoinCount);
						bundle.putString("teamNm", teamNm);
						bundle.putString("apply_deadLine", apply_deadLine);
						switch (detail.adminStatus) {
						case -1: // 没有工作人员权限
							bundle.putInt("type", 3);
							goToOthersForResult(TeamLeaderSignUpActivity.class, bundle, 3);
							break;
						case 0: // 申请中
							goToOthersForResult(TeamMatchApplyDenielOrWaitActivity.class, bundle, 1);
							break;
						case 1: // 报名
							bundle.putInt("type", 2);
							goToOthersForResult(TeamLeaderSignUpActivity.class, bundle, 2);
							break;
						case 2: // 已拒绝申请
							goToOthersForResult(TeamMatchApplyDenielOrWaitActivity.class, bundle, 1);
							break;
						case 3: // 已有工作人员权限
							goToOthersForResult(TeamMatchApplyDenielOrWaitActivity.class, bundle, 1);
							break;
						default:
							break;
						}
					}else{
						SingleHintDialog dialog = new SingleHintDialog(TeamMatchDetailActivity.this, null, getString(R.string.team_match_no_apply));
						dialog.show();
					}

				}
			}
			break;
		case R.id.ll_tab_1:
			// Each tab sends the label stored as its tag. Tags stay null until the first loadPage,
			// and showTab ignores a null tag, so taps before loading do nothing.
			showTab(ll_tab_1.getTag());
			break;
		case R.id.ll_tab_2:
			showTab(ll_tab_2.getTag());
			break;
		case R.id.ll_tab_3:
			showTab(ll_tab_3.getTag());
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
		// Runs for every request and result code, so returning from any screen opened for a result
		// reloads the match detail.
		getSupportLoaderManager().restartLoader(0, null, this);
	}

	@Override
	public Loader<MatchDetail> onCreateLoader(int id, Bundle args) {
		// Called for both initLoader and restartLoader, so the progress bar shows on every reload.
		handler.sendEmptyMessage(1);
		return new TeamMatchDetailLoader(this, matchId, baseParams);
	}

	@Override
	public void onLoadFinished(Loader<MatchDetail> loader, final MatchDetail data) {
		// The progress bar is hidden even when data is null; in that case the previous detail and
		// the views stay as they were.
		handler.sendEmptyMessage(2);
		if (data != null) {
			detail = data;
			// Rendering goes through the handler as message 6, which queues behind the dismiss
			// message sent just before it.
			handler.sendEmptyMessage(6);
		}
	}

	@Override
	public void onLoaderReset(Loader<MatchDetail> loader) {

	}

	private void loadPage() {
		if (detail != null) {
			ll_tab.setVisibility(View.VISIBLE);
			// On the first render with stages, the tabs read stage list, teams, details, the stage
			// panel is shown and the menu button is hidden. Without stages, details comes first
			// and stage list last, and the details panel is shown. The texts set here also serve
			// as tags that showTab matches, so a label has to change in both places.
			if(isFirst){
				if (detail.stageLists != null && detail.stageLists.size() > 0) {
					isExistStage = true;
					bt_menu.setVisibility(View.INVISIBLE);
					tv_tab_1_name.setText("赛程列表");
					tv_tab_2_name.setText("参赛球队");
					tv_tab_3_name.setText("基本详情");
					ll_stage.setVisibility(View.VISIBLE);
					ll_tab_1.setTag("赛程列表");
					ll_tab_2.setTag("参赛球队");
					ll_tab_3.setTag("基本详情");
				}else{
					isExistStage = false;
					tv_tab_1_name.setText("基本详情");
					tv_tab_2_name.setText("参赛球队");
					tv_tab_3_name.setText("赛程列表");
					ll_tab_1.setTag("基本详情");
					ll_tab_2.setTag("参赛球队");
					ll_tab_3.setTag("赛程列表");
					ll_team_match_detail.setVisibility(View.VISIBLE);
				}
				isFirst=false;
			}
			// The stage and team lists are refilled on every render, while the tab layout above is
			// set only once.
			if (detail.stageLists != null && detail.stageLists.size() > 0) {
				stageAdapter.setDatas(detail.stageLists);
				listview_for_stages.setVisibility(View.VISIBLE);
				tv_no_data_for_stages.setVisibility(View.GONE);
			}else{
				listview_for_stages.setVisibility(View.GONE);
				tv_no_data_for_stages.setVisibility(View.VISIBLE);
			}
			if (detail.teams != null && detail.teams.size() > 0) {
				joinTeamAdapter.setData(detail.teams);
				listview_for_teams.setVisibility(View.VISIBLE);
				tv_no_teams_hint.setVisibility(View.GONE);
			}else{
				tv_no_teams_hint.setVisibility(View.VISIBLE);
				listview_for_teams.setVisibility(View.GONE);
			}
			teamId = detail.teamId;
			teamNm = detail.teamNm;
			minJoinCount = detail.minPCnt;
			// Appending "" turns each value into its string form before it is shown.
			tv_sponsor.setText(detail.orgnizer + "");
			tv_match_name.setText(detail.name + "");
			tv_course_name.setText(detail.courseName + "");
			tv_min_persons_number.setText(detail.minPCnt + "人");
			// The date range is written only when both ends are nonzero; otherwise tv_date keeps
			// whatever text it had.
			if (detail.lDateFrom != 0 && detail.lDateTo != 0) {
				String dateFrom = DateUtil.getDateString(detail.lDateFrom, DateUtil.sdfyyyy_MM_dd);
				String dateTo = DateUtil.getDateString(detail.lDateTo, DateUtil.sdfyyyy_MM_dd);
				tv_date.setText(dateFrom + " 至 " + dateTo);
			}

			if (detail.lApplyDeadLine != 0) {
				// The formatted deadline is also stored for the bundles built in onClick.
				apply_deadLine = DateUtil.getDateString(detail.lApplyDeadLine, DateUtil.sdfyyyy_MM_dd);
				tv_apply_deadLine.setText(apply_deadLine + "");
			}

			tv_desc.setText(detail.desc + "");
			tv_match_rule.setText(detail.matchRule + "");
			tv_teams_reqired.setText(detail.teamsReqired + "");
			// A logo id of 0 skips loading, so iv_icon keeps its layout image; otherwise a
			// size-150 picture URL is loaded with the nologo drawable passed as placeholder.
			if (detail.logoId != 0) {
				String imageUrl = UriUtil.getUriPicture(detail.logoId, 150);
				AsyncImageUtil mImageUtil = new AsyncImageUtil();
				loadIcon(mImageUtil, iv_icon, imageUrl, R.drawable.nologo);
			}
			// 判断赛事是否开始,及是否存在阶段,来决定是否显示加入球队按钮
			boolean isOver = false;
			// Both values come from DateUtil in seconds; the deadline counts as over only when it
			// is strictly earlier than today's value.
			long deadLine = DateUtil.getTargetSecond(detail.lApplyDeadLine);
			long today = DateUtil.getTodaySecond();
			if (deadLine < today)
				isOver = true;
			// The button is hidden when stages exist, or when the deadline is over and adminStatus
			// is not 1. Otherwise a non-negative status with a team shows the management label, a
			// non-negative status without a team hides it, and a negative status shows the sign-up
			// label. For example, adminStatus -1, a future deadline and no stages gives the
			// sign-up label. This code only hides the button or changes its text and never makes
			// it visible again.
			if ((detail.adminStatus != 1 && isOver) || isExistStage){//存在赛程, 或报名已截止且状态不为1时隐藏按钮
				bt_menu.setVisibility(View.INVISIBLE);
			}else if (detail.adminStatus >= 0) {
				if (teamId > 0) {
					bt_menu.setText("参赛管理");
				}else{
					bt_menu.setVisibility(View.INVISIBLE);
				}
			} else {
				bt_menu.setText("报名");
			}
		}
	}

	/**
	 * The same label sits in slot 1 or slot 3 depending on isExistStage, so the highlighted slot
	 * for the stage list and details tabs is chosen by that flag; the teams tab is always slot 2.
	 * An unknown tag changes nothing.
	 */
	private void showTab(Object object) {
		if (object == null)
			return;
		String tag = (String) object;
		if (tag.equals("赛程列表")) {
			if(isExistStage){
				ll_tab_1.setBackgroundResource(R.drawable.team_activity_sc_tab_on);
				ll_tab_2.setBackgroundResource(R.drawable.team_activity_sc_tab);
				ll_tab_3.setBackgroundResource(R.drawable.team_activity_sc_tab);
			}else{
				ll_tab_1.setBackgroundResource(R.drawable.team_activity_sc_tab);
				ll_tab_2.setBackgroundResource(R.drawable.team_activity_sc_tab);
				ll_tab_3.setBackgroundResource(R.drawable.team_activity_sc_tab_on);
			}
			ll_stage.setVisibility(View.VISIBLE);
			ll_team_match_detail.setVisibility(View.GONE);
			ll_teams.setVisibility(View.GONE);
		} else if (tag.equals("参赛球队")) {
			ll_tab_1.setBackgroundResource(R.drawable.team_activity_sc_tab);
			ll_tab_2.setBackgroundResource(R.drawable.team_activity_sc_tab_on);
			ll_tab_3.setBackgroundResource(R.drawable.team_activity_sc_tab);
			ll_stage.setVisibility(View.GONE);
			ll_team_match_detail.setVisibility(View.GONE);
			ll_teams.setVisibility(View.VISIBLE);
		} else if (tag.equals("基本详情")) {
			if(isExistStage){
				ll_tab_1.setBackgroundResource(R.drawable.team_activity_sc_tab);
				ll_tab_2.setBackgroundResource(R.drawable.team_activity_sc_tab);
				ll_tab_3.setBackgroundResource(R.drawable.team_activity_sc_tab_on);
			}else{
				ll_tab_1.setBackgroundResource(R.drawable.team_activity_sc_tab_on);
				ll_tab_2.setBackgroundResource(R.drawable.team_activity_sc_tab);
				ll_tab_3.setBackgroundResource(R.drawable.team_activity_sc_tab);
			}
			ll_stage.setVisibility(View.GONE);
			ll_team_match_detail.setVisibility(View.VISIBLE);
			ll_teams.setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes detail.teams directly; the team list is shown only when that list
		// is non-empty.
		int teamId=detail.teams.get(position).teamId;
		Bundle bundle = new Bundle();
		bundle.putInt("teamId", teamId);
		bundle.putInt("matchId", matchId);
		goToOthers(TeamDetailForTeamMatchActivity.class, bundle);

	}

	/**
	 * 广告图片
	 */

	public void loadAd() {
		// The background thread reads the stored ad list and keeps only entries with cId 3 whose
		// image pId AsyncImageUtil reports as present. It posts them as message 3, or posts
		// message 5 when the list is missing, empty or nothing is kept. rotateTime is written on
		// this thread and read later on the handler's thread.
		final AsyncImageUtil mAsyncImageUtil = new AsyncImageUtil();
		mAsyncImageUtil.loadAd();
		new Thread() {
			public void run() {
				AdUtil adUtil = new AdUtil(TeamMatchDetailActivity.this);
				List<AdList> list = adUtil.readFile();
				if (list != null && list.size() > 0) {
					List<AdList> loadList = new ArrayList<AdList>();
					for (int i = 0; i < list.size(); i++) {
						if (list.get(i).cId == 3) {
							boolean isExist = mAsyncImageUtil.isExist(list.get(i).pId);
							if (isExist) {
								if (list.get(i).cTime > 0) {
									rotateTime = list.get(i).cTime * 1000;
								}
								loadList.add(list.get(i));
							}

						}

					}
					if (loadList.size() > 0) {
						Message msg = Message.obtain();
						msg.obj = loadList;
						msg.what = 3;
						handler.sendMessage(msg);
					} else {
						handler.sendEmptyMessage(5);
					}
				} else {// 没有广告
					handler.sendEmptyMessage(5);
				}
			};
		}.start();
	}

	/**
	 * Shows currentPage, then moves it forward with wrap-around. With adTotal 3 the pages go 0, 1,
	 * 2, 0, because currentPage increments only while it is at most 1; with adTotal 1 the
	 * condition 0 <= -1 fails and it stays 0. Each call schedules message 4 again, so the loop
	 * keeps running until onDestroy clears the queue.
	 */
	public void rotateAd() {
		viewPager.setCurrentItem(currentPage);
		if (currentPage <= adTotal - 2)
			currentPage++;
		else {
			currentPage = 0;
		}
		handler.sendEmptyMessageDelayed(4, rotateTime);
	}

	@Override
	protected void onDestroy() {
		// Removing every pending message stops the ad rotation loop and any queued render once the
		// activity is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Note the parameter order: end date first, then start date, then the deadline. The branches
	 * are tried in order, so any day not past the deadline yields 提名中 before the date range is
	 * checked. Otherwise a day within the range yields 进行中, a day after the end yields 已结束, and a
	 * day between the deadline and the start keeps 未开赛. For example, with deadline 10, start 12
	 * and end 14, day 11 gives 未开赛, day 13 gives 进行中, and day 15 gives 已结束.
	 */
	private String checkupData(long lDateTo, long lDateFrom, long lApplyDeadLine) {
		String status = "未开赛";
		long dataFrom = DateUtil.getTargetSecond(lDateFrom);
		long dataTo = DateUtil.getTargetSecond(lDateTo);
		long applyDeadLine = DateUtil.getTargetSecond(lApplyDeadLine);
		long today = DateUtil.getTodaySecond();
		if (applyDeadLine == dataFrom && today <= applyDeadLine) {// 当赛事开始时间与报名截止时间相同且当天时间小于等于报名截止时间,需报名并赛事未开始
			status = "提名中";
		} else if (today <= applyDeadLine) {// 赛事报名截止时间大于或者等于当天时间
			status = "提名中";
		} else if (today >= dataFrom && today <= dataTo) { // 当天时间在赛事开始到结束时间之间
			status = "进行中";
		} else if (today > dataTo) {// 当天时间大于赛事结束时间
			status = "已结束";
		}
		return status;
	}

	private void clickStageController(int position) {
		// The status read here was written by StageListAdapter.getView when the row was drawn, and
		// it is compared with the literals that checkupData returns. An empty or null status does
		// nothing.
		MatchStageLists.MatchStageList currentItem = (MatchStageLists.MatchStageList) stageAdapter.getItem(position);
		String status = currentItem.status;
		if (StringUtil.isNotNull(status)) {
			if (currentItem == null)
				return;
			Bundle bundle = new Bundle();
			// Stages not yet started open the leader stage screen for a result, so returning
			// reloads the page; teamId is added only when adminStatus is above 0.
			if (status.equals("提名中") || status.equals("未开赛")) {
				bundle.putInt("matchStageId", currentItem.matchStageId);
				if(detail.adminStatus>0){
					bundle.putInt("teamId", detail.teamId);
				}
				goToOthersForResult(TeamMatchStageForLeaderActivity.class, bundle, 1);
			} else if (status.equals("进行中")) {
				bundle.putInt("matchStageId", currentItem.matchStageId);
				bundle.putString("matchStageNm", currentItem.stageName);
				goToOthers(TeamMatchSingleStageActivity.class, bundle);
			} else if (status.equals("已结束")) {
				int type = -1;// 1.比杆 2.比洞
				// The PAR_* rules go to the stroke play analysis and the HOLE_* rules to hole
				// play analysis. Any other rule leaves type at -1 and shows the upgrade hint.
				switch (currentItem.matchRule) {
				case MatchRuleEnum.PAR_1111:
				case MatchRuleEnum.PAR_4P4B:
				case MatchRuleEnum.PAR_4P2B:
					type = 1;
					break;
				case MatchRuleEnum.HOLE_4P4B:
				case MatchRuleEnum.HOLE_4P2B:
				case MatchRuleEnum.HOLE_P_4T4P4B:
				case MatchRuleEnum.HOLE_P_2T4P4B:
					type = 2;
					break;
				default:
					break;
				}
				// All three analysis screens get the same bundle; only the target activity
				// differs.
				bundle.putInt("matchStageId", currentItem.matchStageId);
				bundle.putString("stageName", currentItem.stageName);
				bundle.putInt("screenWidth", screenWidth);
				bundle.putString("courseName", detail.courseName);
				bundle.putInt("matchRule", currentItem.matchRule);
				if (type == 1) {
					goToOthers(TeamMatchAnalysisForParActivity.class, bundle);
				} else if (type == 2) {
					// The HOLE_P_* rules have dedicated screens. HOLE_4P4B and HOLE_4P2B use the
					// generic hole play screen.
					switch (currentItem.matchRule) {
					case MatchRuleEnum.HOLE_P_4T4P4B:// 四人四球比洞赛
						goToOthers(TeamMatchAnalysisForHole4T4P4BActivity.class, bundle);
						break;
					case MatchRuleEnum.HOLE_P_2T4P4B:// 两人四球比洞赛
						goToOthers(TeamMatchAnalysisForHole2T4P4BActivity.class, bundle);
						break;
					default:
						goToOthers(TeamMatchAnalysisForHoleActivity.class, bundle);
						break;
					}
				} else {
					SingleHintDialog dialog = new SingleHintDialog(TeamMatchDetailActivity.this, "温馨提示", "比赛模式有误,请升级到最新版本");
					dialog.show();
				}
			}
		}
	}

	/**
	 * Holds the caller's list rather than a copy, and writes each computed status back into its
	 * item so clickStageController can route on it.
	 */
	private class StageListAdapter extends BaseAdapter {

		private Context context;
		private List<MatchStageLists.MatchStageList> mItems;

		public StageListAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// Before the first setDatas the list is null, and it reports zero rows.
			return mItems == null ? 0 : mItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			MatchStageLists.MatchStageList item = mItems.get(position);
			if (convertView == null) {
				holder = new ViewHolder();
				// A new row view is inflated only when the ListView has none to recycle; recycled
				// rows reuse the holder stored in their tag.
				convertView = LayoutInflater.from(context).inflate(R.layout.team_match_detail_stages_item, null);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_name.setText(item.stageName + "");
			// The third value passed is the item's nomination deadline, which checkupData treats
			// as the apply deadline.
			String status = checkupData(item.lDateTo, item.lDateFrom, item.lNominateDeadLine);
			// The status is recalculated each time a row is drawn, so it follows the current day
			// whenever the list redraws.
			mItems.get(position).status = status;
			holder.tv_status.setText(status);
			return convertView;
		}

		public void setDatas(List<MatchStageLists.MatchStageList> mItems) {
			// Replacing the list and notifying redraws the rows, which recomputes every visible
			// status.
			this.mItems = mItems;
			notifyDataSetChanged();
		}
	}

	/**
	 * Caches a row's two TextViews in the row's tag so findViewById runs only when a row is
	 * inflated.
	 */
	private static class ViewHolder {
		TextView tv_name, tv_status;
	}

}
