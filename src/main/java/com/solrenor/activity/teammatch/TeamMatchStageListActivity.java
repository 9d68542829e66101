/*
 * Lists a match's stages and sends a tap on a stage to one of five follow-up screens, chosen by
 * the type extra: stage create and edit, grouping, par editing, result publishing or scorecard
 * editing. onCreate sets the title, hint and add button for that type, then requestData fetches
 * the stage list on a worker thread. The fetch posts messages to the handler, which shows and
 * hides the progress bar and calls fill to inflate one tagged row per stage. onClick reads the
 * stage back from the row tag and builds the Bundle for the next screen. For stage creation and
 * editing it also derives a date window from the match dates and today, and uses getAllStagesDates
 * to pass along the other stages' dates.
 */
package com.solrenor.activity.teammatch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.dialog.SingleHintDialog;
import com.solrenor.structure.LocalBeanForTeamMatchStagesDate;
import com.solrenor.structure.MatchRuleEnum;
import com.solrenor.structure.MatchStageLists;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Name：TeamMatchStageListActivity<br>
 * Description：赛程列表页，5种处理情况：1.创建赛程；2.分组；3.标杆修改；4.成绩发布；5.记分卡修改
 */
public class TeamMatchStageListActivity extends BaseActivity{
	/**
	 * Values outside 1 to 5 leave the layout's own title, and row taps then open nothing.
	 */
	private int type ; // 1:赛程管理;2:赛程分组;3:标杆修改;4:成绩发布;5:记分卡修改
	private LinearLayout ll_addView ;
	private TextView tv_hint ;
	
	/**
	 * Stays null until a fetch returns a non-null result, and a later null result keeps the
	 * previous value.
	 */
	private MatchStageLists matchStageLists  ;
	/**
	 * Stays 0 until the window first gains focus, and is only read when building the result
	 * screen's Bundle.
	 */
	private int screenWidth ;
	
	private int matchId ; // 必传
	/**
	 * Read from the extra "maxCnt" and forwarded under the key "minCnt" to the stage editor.
	 */
	private int minCnt ; // 必传：此字段为赛程数量上限
	
	private Button bt_addStage ;
	
	@Override
	protected void initIntentData(Bundle bundle) {
		matchId = bundle.getInt("matchId");
		minCnt = bundle.getInt("maxCnt");
		type = bundle.getInt("type");
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_match_stage_list);
		// Views are looked up before the fetch starts, so fill, posted later from the fetch
		// thread, finds bt_addStage and ll_addView set.
		setLayout();
		requestData();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();			
	}
	
	private void setLayout(){
		bt_addStage = (Button)findViewById(R.id.bt_addStage);
		// Only stage management shows the add button, so the bt_addStage case in onClick is
		// reachable only when type is 1.
		if (type == 1) {
			bt_addStage.setOnClickListener(this);
			bt_addStage.setText("+添加赛程");
		}else {
			bt_addStage.setVisibility(View.GONE);
		}
		((Button) findViewById(R.id.ib_result)).setOnClickListener(this);
		TextView tv_title = (TextView) this.findViewById(R.id.tv_orderyard_title);
		tv_hint = (TextView) this.findViewById(R.id.tv_hint);
		ll_addView = (LinearLayout) this.findViewById(R.id.ll_addView);
		// The hint is a heading line followed by a tab-indented body, which the switch below
		// appends per type.
		StringBuilder hintSB = new StringBuilder("温馨提示\n\t");
		switch (type) {
			case 1:
				tv_title.setText("赛程管理");
				hintSB.append("您可以通过创建赛程对比赛的形式和参赛人员数量等进行规定,可以创建多个赛程!");
				break;
			case 2:
				tv_title.setText("赛程分组");
				hintSB.append("请您选择已创建好的赛程，在提名截止日期当天即可开始设置球队对阵表以及对参赛球员进行分组。一旦进入记分阶段，对阵表和分组将不得再进行修改。");
				break;
			case 3:	
				tv_title.setText("标杆修改");
				hintSB.append("如果选择的比赛球场数据不准确，您可以通过修改标杆对不准确的数据进行临时修改");
				break;
			case 4:
				tv_title.setText("成绩发布");
				hintSB.append("选择已结束的赛程,三天内（含比赛结束当天）可进入设置比赛结果界面，可以用文字或图片的形式发布比赛的信息和结果！");
				break;
			case 5:
				tv_title.setText("记分卡修改");
				hintSB.append("当记分员记录的成绩有误时，可以在这里对记分卡数据进行修改。");
				break;
	
			// An unknown type leaves the hint with the heading only.
			default:
				break;
		}
		tv_hint.setText(hintSB.toString());
	}
	@Override
	public void onClick(View v){
		switch (v.getId()) {
			case R.id.ib_result: // 返回
				finish();
				break;
			case R.id.rl_item: // 每个item点击事件
				// Rows are the only views tagged with a stage, so the check skips any other view
				// that shares this id.
				if (v.getTag() != null && v.getTag() instanceof MatchStageLists.MatchStageList) {
					MatchStageLists.MatchStageList matchStageList = (MatchStageLists.MatchStageList)v.getTag();
					Bundle bundle = new Bundle();
					bundle.putInt("matchId", matchId);
					bundle.putInt("matchStageId", matchStageList.matchStageId);
					bundle.putInt("courseId", matchStageLists.courseId);
					bundle.putString("courseName", matchStageLists.courseNm);
					switch (type) {
						case 1: // 编辑
							// The end limit is the match end as received, while the start limit
							// depends on today. If the match started before today, it becomes
							// today run through getSecond, so a stage can't begin in the past.
							// Otherwise it is the match start unchanged.
							long endLimitDate = matchStageLists.lDateTo ;
							long lDateFrom = DateUtil.getTargetSecond(matchStageLists.lDateFrom) ;
							long today = DateUtil.getTodaySecond() ;
							long startLimitDate ;
							if (today > lDateFrom) { // 今天大于了开始日期,就要把今天开始
								startLimitDate = DateUtil.getSecond(today * 1000) ;
							}else {
								startLimitDate = matchStageLists.lDateFrom ;
							}
							bundle.putLong("startLimitDate", startLimitDate);
							bundle.putLong("endLimitDate",endLimitDate);
							bundle.putInt("minCnt", minCnt);
							// Passing this row's position drops the edited stage from the list, so
							// only the other stages' dates are checked against.
							bundle.putSerializable("allStagesDate",(Serializable) getAllStagesDates(matchStageList.position)) ;
							// Only request code 1 is handled in onActivityResult, so returning
							// from an edit does not refetch the list.
							goToOthersForResult(TeamMatchNewStageActivity.class, bundle, 2);
							break;
						case 2: // 分组
							goToOthersForResult(TeamMatchStageActivity.class, bundle, 3) ;
							break;
						case 3: // 标杆修改
							goToOthers(TeamMatchParActivity.class, bundle);
							break;
						case 4: // 成绩发布
							// goToShowSC picks the analysis screen from the stage's match rule.
							goToShowSC(matchStageList.matchRule, matchStageList.matchStageId, matchStageList.stageName) ;
							break;
						case 5: // 记分卡修改
							bundle.putString("matchStageNm", matchStageList.stageName);
							goToOthers(TeamMatchSingleStageForManagerActivity.class, bundle);
							break;
						default:
							break;
					}
				}
				break;
			case R.id.bt_addStage: // 添加赛程
				// Before the first successful fetch the tap does nothing.
				if (matchStageLists != null) {
					long lApplyDeadLine = DateUtil.getTargetSecond(matchStageLists.lApplyDeadLine); // 报名截止日
					long today = DateUtil.getTodaySecond();  // 系统时间
					// Creation is blocked only while today is strictly before the deadline, so the
					// deadline day itself is allowed.
					if (today<lApplyDeadLine) { // 还未到赛事报名截止日期
						String message = "亲~,还未到赛事报名截止日期,暂不能创建赛程哦!";
						SingleHintDialog dialog = new SingleHintDialog(this, "温馨提示", message);
						dialog.show();
					}else {
						Bundle bundle = new Bundle();
						bundle.putInt("matchId", matchId);
						bundle.putInt("courseId", matchStageLists.courseId);
						bundle.putString("courseName", matchStageLists.courseNm);
						bundle.putInt("minCnt", minCnt);
						// An index of -1 matches no stage, so every existing stage's dates are
						// passed.
						bundle.putSerializable("allStagesDate",(Serializable) getAllStagesDates(-1)) ;
						long endLimitDate = matchStageLists.lDateTo ;
						long lDateFrom = DateUtil.getTargetSecond(matchStageLists.lDateFrom) ;
						today = DateUtil.getTodaySecond() ;
						long startLimitDate ;
						if (today > lDateFrom) { // 今天大于了开始日期,就要把今天开始
							startLimitDate = DateUtil.getSecond(today * 1000) ;
						}else {
							startLimitDate = matchStageLists.lDateFrom ;
						}
						bundle.putLong("startLimitDate", startLimitDate);
						bundle.putLong("endLimitDate", endLimitDate);
						// Request code 1 makes onActivityResult refetch the list when the result
						// carries isRefresh.
						goToOthersForResult(TeamMatchNewStageActivity.class, bundle, 1);
					}
				}
				break;
			default:
				break;
		}
	}
	private void requestData() {
		new Thread() {
			@Override
			public void run() {
				DataUtil dataUtil = new DataUtil();
				// Message 2 always follows 1, so the progress bar closes even when the fetch
				// fails. Message 3 is sent only for a non-null result.
				handler.sendEmptyMessage(1);
				MatchStageLists result = dataUtil.getAllStages(matchId, baseParams);
				handler.sendEmptyMessage(2);
				if (result != null) {
					// Assigned before message 3 is sent, so fill reads the new result.
					matchStageLists = result;
					handler.sendEmptyMessage(3);
				}
			}
		}.start();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					mMyProgressBar.show("");
					break;
				case 2:
					mMyProgressBar.dismiss();
					break;
				case 3: // 填充数据
					fill();
					break;
				default:
					break;
			}
		}
	};
	
	@SuppressLint("InflateParams")
	private void fill(){
		// A zero end date skips the check, and the add button stays as setLayout left it.
		if (matchStageLists.lDateTo != 0) {
			long lDataTo = DateUtil.getTargetSecond(matchStageLists.lDateTo);
			long today = DateUtil.getTodaySecond();
			// Only an end date before today hides the button, so the last day of the match still
			// allows new stages.
			if (lDataTo < today){ // 赛事结束日期已过,不能再创建赛程
				bt_addStage.setVisibility(View.GONE);
			}
		}
		
		if (matchStageLists.lists != null) {
			// Rows are cleared only when the new list has items, so a null or empty list leaves
			// the previous rows on screen.
			if (matchStageLists.lists.size()>0) {
				ll_addView.removeAllViews();
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				int size = matchStageLists.lists.size() ;
				for(int i =0;i<size;i++){
					View view = android.view.View.inflate(this, R.layout.common_single_item_arrow, null);
					RelativeLayout rl_item = (RelativeLayout) view.findViewById(R.id.rl_item);
					final TextView tv_item = (TextView) view.findViewById(R.id.tv_item);
					MatchStageLists.MatchStageList matchStageList = matchStageLists.lists.get(i);
					// The row index is stored on the stage so that editing it can exclude it in
					// getAllStagesDates.
					matchStageList.position = i ;
					tv_item.setText(matchStageList.stageName+"");
					rl_item.setTag(matchStageList);
					rl_item.setOnClickListener(this);
					// Backgrounds give rounded ends: one stage gets the single style, while three
					// stages get top, middle and bottom.
					if (size == 1){
						rl_item.setBackgroundResource(R.drawable.lv_justone_selecter);
					} else if (i == 0) {
						rl_item.setBackgroundResource(R.drawable.linearlayout_top_selecter);
					} else if (i == size - 1) {
						rl_item.setBackgroundResource(R.drawable.linearlayout_bottom_selecter);
					} else {
						rl_item.setBackgroundResource(R.drawable.linearlayout_middle_selecter);
					}
					ll_addView.addView(view,params);
				}
			}
		}
	}
	
	/**
	 * 回调函数
	 * */
	protected void onActivityResult(int requestCode, int resultCode, Bundle data){
		// Only stage creation (code 1) is handled. A result without isRefresh set, or a null
		// result, leaves the list as is.
		switch (requestCode) {
			case 1://创建赛程回调 刷新界面
				if (data != null) {
					if (data.getBoolean("isRefresh")) {
						requestData();
					}
				}
				break;
			default:
				break;
		}
	}
	
	// 成绩发布
	private void goToShowSC(int matchRule, int matchStageId, String stageName) {
		// This local type shadows the screen's type field. It becomes 1 for stroke rules, 2 for
		// hole rules and stays -1 for any other rule.
		int type = -1 ;
		switch (matchRule) {
			case MatchRuleEnum.PAR_1111: // 杆赛
			case MatchRuleEnum.PAR_4P4B:
			case MatchRuleEnum.PAR_4P2B:
				type = 1;
				break;
			case MatchRuleEnum.HOLE_4P4B: // 洞赛
			case MatchRuleEnum.HOLE_4P2B:
			case MatchRuleEnum.HOLE_P_4T4P4B:
			case MatchRuleEnum.HOLE_P_2T4P4B:
				type = 2;
				break;
			default:
				break;
		}
		
		Bundle bundle = new Bundle();
		bundle.putInt("matchStageId", matchStageId);
		bundle.putString("stageName", stageName);
		bundle.putBoolean("needShowTopMenu", true);
		bundle.putString("courseName", matchStageLists.courseNm);
		bundle.putInt("matchRule", matchRule);
		bundle.putInt("screenWidth", screenWidth);
		
		// A rule not listed above leaves type at -1 and shows the upgrade hint instead of opening
		// a screen.
		if (type == 1) {
			goToOthers(TeamMatchAnalysisForParActivity.class, bundle);
		} else if(type == 2){
			// The HOLE_P_* rules have their own analysis screens; HOLE_4P4B and HOLE_4P2B share
			// the general hole screen.
			switch (matchRule) {
			case MatchRuleEnum.HOLE_P_4T4P4B:
				goToOthers(TeamMatchAnalysisForHole4T4P4BActivity.class, bundle);
				break;
			case MatchRuleEnum.HOLE_P_2T4P4B:
				goToOthers(TeamMatchAnalysisForHole2T4P4BActivity.class, bundle);
				break;
			default :
				goToOthers(TeamMatchAnalysisForHoleActivity.class, bundle);
				break;
			}
		}else {
			SingleHintDialog dialog = new SingleHintDialog(this, "温馨提示", "比赛模式有误,请升级到最新版本!");
			dialog.show();
		}
	}
	
	/**
	 * Copies the start date, end date and name of every stage except the one at position. With
	 * three stages and position 1, stages 0 and 2 are returned. It returns an empty list when
	 * nothing has been fetched or there are no stages.
	 */
	public List<LocalBeanForTeamMatchStagesDate> getAllStagesDates(int position){
		List<LocalBeanForTeamMatchStagesDate> list = new ArrayList<LocalBeanForTeamMatchStagesDate>();
		if (matchStageLists != null && matchStageLists.lists != null && matchStageLists.lists.size()>0) {
			int i = 0 ;
			for(MatchStageLists.MatchStageList stage:matchStageLists.lists){
				// i counts in list order, the same order fill used to set each stage's position.
				if (position != i) { // 不是当前编辑的编号,则加入
					LocalBeanForTeamMatchStagesDate local = new LocalBeanForTeamMatchStagesDate();
					local.lDateFrom = stage.lDateFrom;
					local.lDateTo = stage.lDateTo ;
					local.stageName = stage.stageName;
					list.add(local);
				}
				i++ ;
			}
		}
		return list ;
	}
}
