/*
 * Creates a new team-match stage or shows and edits an existing one, depending on whether the
 * matchStageId passed in is positive. Each field is filled through a picker: text input, calendar,
 * list dialogs, a court chooser or a team chooser. The results come back to onActivityResult under
 * request codes 1 to 7 and are stored in the shared dc_ET_MStage record and the text views. For an
 * existing stage, requestData fetches the detail on a worker thread and posts to the handler,
 * which runs fill to load the record and decide whether editing is allowed. prepareAndSubmit
 * checks the values in a fixed order and posts the record through DataUtil. The reply returns via
 * OnLoadFinish and the handler, whose success dialog calls onClick(Object) to go back to the stage
 * list.
 */
package com.solrenor.activity.teammatch;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.activity.common.CommonCalendarActivity;
import com.solrenor.activity.common.CommonInputActivity;
import com.solrenor.activity.team.CreateActivityChooseCourtActivity;
import com.solrenor.base.BaseActivity;
import com.solrenor.dialog.ListDialog;
import com.solrenor.dialog.SingleHintDialog;
import com.solrenor.listener.CommonClickListener;
import com.solrenor.listener.OnDialogSelectListener;
import com.solrenor.structure.DC_ET_MStage;
import com.solrenor.structure.DC_ET_Team;
import com.solrenor.structure.DataInfo;
import com.solrenor.structure.JasonResult;
import com.solrenor.structure.LocalBeanForTeamMatchStagesDate;
import com.solrenor.structure.MS_STeam;
import com.solrenor.structure.MatchRuleEnum;
import com.solrenor.structure.MatchStageDetail;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.DateUtil;
import com.solrenor.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 新建/编辑赛程界面
 *
 */
public class TeamMatchNewStageActivity extends BaseActivity implements
		DataUtil.OnLoadFinishListener,CommonClickListener {
	/** 赛事id */
	private int matchId;
	/** 赛程id */
	private int matchStageId;
	/** 球场id */
	private int courseId;
	/** 球场名字 */
	private String courseName;
	/** 赛程开始限制时间  */
	private long startLimitDate;
	/**赛程结束限制时间*/
	private long endLimitDate;
	
	/** 标题 */
	private TextView tv_title;

	/** 阶段名称 */
	private TextView tv_stage_name;
	/** 比赛模式 */
	private TextView tv_match_pattern;
	/** 开始时间 */
	private TextView tv_begin_date;
	/** 结束时间 */
	private TextView tv_end_date;
	/** 提名截止时间 */
	private TextView tv_deadline;
	/** 参赛人数 */
	private TextView tv_persionsCnt;
	/** 参赛名单*/
	private LinearLayout ll_teams;
	/** 赛程简介 */
	private TextView tv_desc;
	/** 球场 */
	private TextView tv_match_course;
	/** 上下半场 */
	private TextView tv_match_half;
	/**所有的布局*/
	private LinearLayout ll_content;
	/** 按钮 */
	private Button bt_edit, btSave;
	/**
	 * Each click on the match-rule row or the player-count row creates a new dialog here, so the
	 * field only holds whichever dialog was opened last.
	 */
	private ListDialog listdialog;
	/** 显示弹出list的数据 */
	private List<String> cntList, matchRuleList;
	/**
	 * The record that is submitted; pickers and fill write into it, but the three dates live only
	 * in the text views until prepareAndSubmit parses them.
	 */
	private DC_ET_MStage dc_ET_MStage;
	/**当前比赛中所有的赛程日期*/
	private List<LocalBeanForTeamMatchStagesDate> allStagesDateList;
	/**参赛球队*/
	private List<DC_ET_Team> mustHaveTeams;
	/**
	 * Set together with MatchRule, in both the rule picker and fill, to 1, 2 or 3; it is passed to
	 * team selection and decides how many teams may carry VTFlag at submit time.
	 */
	private int VTCount;
	/**是否可以编辑  默认true*/
	private boolean isCanEdit = true;
	/**
	 * Filled by fill when editing is blocked and shown when the edit button is pressed.
	 */
	private String notEditHint = "";
	/**是否刷新之前的界面:有改变就刷新*/
	private boolean isRefresh;
	/**
	 * Copied from the server detail; when true, and the end date has not yet passed, fill disables
	 * editing.
	 */
	private boolean hasSTMatrixed;
	/**原有的参赛人数*/
	private int oldCnt;
	/**
	 * Players per team captured at submit time; the success message compares it with oldCnt.
	 */
	private int newCnt;

	@Override
	protected void initIntentData(Bundle bundle) {
		// Missing keys read as 0 or null under Bundle defaults; a matchStageId of 0 selects create
		// mode for the whole screen.
		matchId = bundle.getInt("matchId");
		matchStageId = bundle.getInt("matchStageId");
		courseId = bundle.getInt("courseId");
		courseName = bundle.getString("courseName");
		startLimitDate = bundle.getLong("startLimitDate");
		endLimitDate = bundle.getLong("endLimitDate");
		// minCnt sets the choices in the player-count list; with 0, that list is empty and
		// PlayersPerTeam can only come from fill.
		minCnt = bundle.getInt("minCnt");
		// Unchecked cast; the list may be null, and prepareAndSubmit skips the overlap check in
		// that case.
		allStagesDateList = (List<LocalBeanForTeamMatchStagesDate>) bundle.getSerializable("allStagesDate");
	}
	/**每支球队参赛的最小人数*/
	private int minCnt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_match_new_stage);
		// init runs first so the header for the chosen mode is attached before setLayout looks up
		// views. Handler messages from requestData are handled on this thread only after onCreate
		// returns, so fill always finds the views set up by setLayout.
		init();
		setLayout();
	}

	/**
	 * The stage limits as date text, left empty when the limit is 0; they bound and preset the
	 * calendar picker.
	 */
	private String startDate = "";
	private String endDate = "";
	private void init() {
		if (startLimitDate != 0) {
			startDate = DateUtil.getDateString(startLimitDate, DateUtil.sdfyyyy_MM_dd);
		}
		if (endLimitDate != 0) {
			endDate = DateUtil.getDateString(endLimitDate, DateUtil.sdfyyyy_MM_dd);
		}
		cntList = new ArrayList<String>();
		// Example: minCnt 4 gives the choices "1", "2", "3", "4".
		for (int i = 1; i <= minCnt; i++) {
			cntList.add(i + "");
		}
		// Both the rule picker and fill index into this list, so entries 0 to 6 must stay in the
		// order both switches expect.
		String[] matchRuleArray = this.getResources().getStringArray(
				R.array.match_rule);
		matchRuleList = new ArrayList<String>();
		for (String string : matchRuleArray) {
			matchRuleList.add(string);
		}
		// Starts empty; in edit mode fill later overwrites its fields with the server's values.
		dc_ET_MStage = new DC_ET_MStage();
		//添加头部,包括了编辑状态下的编辑按钮
		LinearLayout ll_header = (LinearLayout) findViewById(R.id.ll_header);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// A positive id means an existing stage: add the header with the edit button and start
		// loading its detail.
		if (matchStageId > 0) {
			View view = LayoutInflater.from(this).inflate(R.layout.layout_header_edit, null);
			ll_header.addView(view, params);

			requestData();
		} else {
			View view = LayoutInflater.from(this).inflate(R.layout.layout_header_green_button, null);
			ll_header.addView(view, params);
		}
	}

	/**
	 * Row and arrow slots share indexes: 0 name, 1 pattern, 2 begin, 3 end, 4 deadline, 5 player
	 * count, 6 course, 7 description, 8 teams; showTeams depends on slot 8 being the teams row.
	 */
	private LinearLayout[] linearLayoutArray = new LinearLayout[9];
	private ImageView[] arrowArray = new ImageView[9];

	private void setLayout() {
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		linearLayoutArray[0] = (LinearLayout) findViewById(R.id.ll_stage_name);
		linearLayoutArray[1] = (LinearLayout) findViewById(R.id.ll_match_pattern);
		linearLayoutArray[2] = (LinearLayout) findViewById(R.id.ll_begin_date);
		linearLayoutArray[3] = (LinearLayout) findViewById(R.id.ll_end_date);
		linearLayoutArray[4] = (LinearLayout) findViewById(R.id.ll_deadline);
		linearLayoutArray[5] = (LinearLayout) findViewById(R.id.ll_persionsCnt);
		linearLayoutArray[6] = (LinearLayout) findViewById(R.id.ll_match_course);
		linearLayoutArray[7] = (LinearLayout) findViewById(R.id.ll_desc);
		linearLayoutArray[8] = (LinearLayout) findViewById(R.id.ll_select_teams);
		arrowArray[0] = (ImageView) findViewById(R.id.iv_right_icon_1);
		arrowArray[1] = (ImageView) findViewById(R.id.iv_right_icon_2);
		arrowArray[2] = (ImageView) findViewById(R.id.iv_right_icon_3);
		arrowArray[3] = (ImageView) findViewById(R.id.iv_right_icon_4);
		arrowArray[4] = (ImageView) findViewById(R.id.iv_right_icon_5);
		arrowArray[5] = (ImageView) findViewById(R.id.iv_right_icon_6);
		arrowArray[6] = (ImageView) findViewById(R.id.iv_right_icon_7);
		arrowArray[7] = (ImageView) findViewById(R.id.iv_right_icon_8);
		arrowArray[8] = (ImageView) findViewById(R.id.iv_right_icon_9);
		
		if(matchStageId > 0){
			// Edit mode starts read-only: the content stays hidden until fill runs, the arrows are
			// hidden, and the rows get no click listener until edit is pressed.
			ll_content.setVisibility(View.GONE);
			
			tv_title = (TextView) findViewById(R.id.tv_title);
			tv_title.setText("赛程信息");
			
			Button btResult = (Button) findViewById(R.id.bt_result);
			btResult.setOnClickListener(this);
			
			btSave = (Button) findViewById(R.id.bt_save);
			btSave.setText("保存");
			btSave.setOnClickListener(this);
			
			bt_edit = (Button) findViewById(R.id.bt_edit);
			bt_edit.setOnClickListener(this);
			//一开始是不能编辑的
			for (int i = 0; i < arrowArray.length; i++) {
				arrowArray[i].setVisibility(View.INVISIBLE);
			}
		} else {
			// In create mode every row is clickable at once and the content is shown empty.
			ll_content.setVisibility(View.VISIBLE);
			
			Button bt_back = (Button) findViewById(R.id.bt_back);
			bt_back.setOnClickListener(this);
			
			Button btSubmit = (Button) findViewById(R.id.bt_submit);
			btSubmit.setText("创建");
			btSubmit.setOnClickListener(this);
			
			for (int i = 0; i < linearLayoutArray.length; i++) {
				linearLayoutArray[i].setOnClickListener(this);
			}
		}
		ll_teams = (LinearLayout) findViewById(R.id.ll_teams);
		tv_stage_name = (TextView) findViewById(R.id.tv_stage_name);
		tv_match_pattern = (TextView) findViewById(R.id.tv_match_pattern);
		tv_begin_date = (TextView) findViewById(R.id.tv_begin_date);
		tv_end_date = (TextView) findViewById(R.id.tv_end_date);
		tv_deadline = (TextView) findViewById(R.id.tv_deadline);
		tv_persionsCnt = (TextView) findViewById(R.id.tv_persionsCnt);
		tv_desc = (TextView) findViewById(R.id.tv_desc);
		tv_match_course = (TextView) findViewById(R.id.tv_match_course);
		tv_match_half = (TextView) findViewById(R.id.tv_match_half);
		// Placeholder until the court picker returns two half names.
		tv_match_half.setText("上半场: 下半场: ");
		

		// Shown only when both a name and a nonzero id came with the intent.
		if (StringUtil.isNotNull(courseName) && courseId != 0) {
			tv_match_course.setText(courseName);
		}
	}

	@Override
	public void onClick(View v) {
		String alreadyInputString;
		Bundle bundle;
		switch (v.getId()) {
		case R.id.bt_edit:
			// fill sets isCanEdit to false once the stage has ended or its team matrix exists; the
			// button then only explains why.
			if(!isCanEdit){
				SingleHintDialog dialog = new SingleHintDialog(this, "温馨提示", notEditHint);
				dialog.show();
			}else{
				// The button's own label tells the current mode: the edit label switches into edit
				// mode, any other label switches back.
				if(bt_edit.getText().toString().equals(getString(R.string.edit))){
					bt_edit.setText(getString(R.string.bt_cancel));
					tv_title.setVisibility(View.GONE);
					btSave.setVisibility(View.VISIBLE);
					
					for (int i = 0; i < linearLayoutArray.length; i++) {
						linearLayoutArray[i].setOnClickListener(this);
					}
					for (int i = 0; i < arrowArray.length; i++) {
						arrowArray[i].setVisibility(View.VISIBLE);
					}

				}else{
					bt_edit.setText(getString(R.string.edit));
					tv_title.setVisibility(View.VISIBLE);
					btSave.setVisibility(View.GONE);
					
					for (int i = 0; i < linearLayoutArray.length; i++) {
						// Leaving edit mode only detaches the listeners and hides the arrows and
						// save button; values already picked stay in dc_ET_MStage and the views.
						linearLayoutArray[i].setOnClickListener(null);
					}
					for (int i = 0; i < arrowArray.length; i++) {
						arrowArray[i].setVisibility(View.INVISIBLE);
					}
				}
			}
			break;
		case R.id.bt_back:
			back();
			break;
		// Both the result button and the back button return through back(), carrying isRefresh.
		case R.id.bt_result:
			back();
			break;
		// Save and create share one validation and submit path; matchStageId in the record tells
		// the server whether to add or edit.
		case R.id.bt_save:
			prepareAndSubmit();
			break;
		case R.id.bt_submit:
			prepareAndSubmit();
			break;

		case R.id.ll_stage_name:
			alreadyInputString = tv_stage_name.getText().toString();
			// Request code 1 with a 50-character limit; the text comes back as "inputString".
			gotoCommonInput("阶段名称", "请输入赛程名称(50字以内)",
					alreadyInputString, 0, 50, 1);
			break;
		case R.id.ll_match_pattern:
			// Picking a rule changes only the pattern text, MatchRule and VTCount; teams chosen
			// earlier are kept even if the new rule allows other flag counts.
			listdialog = new ListDialog(this, matchRuleList, 0);
			listdialog.setTypeName("比赛模式");
			listdialog.setmListener(new OnDialogSelectListener() {

				@Override
				public void setSelectedData(Object object) {
					DataInfo dataInfo = (DataInfo) object;
					String pattern = dataInfo.getContent();
					int position = dataInfo.getPosition();
					tv_match_pattern.setText(pattern);
					
					
					// The list position maps to a rule code and a VTCount, so the order of
					// R.array.match_rule must match this switch. Positions 5 and 6 map to
					// HOLE_P_2T4P4B and HOLE_P_4T4P4B. Keep the reverse mapping in fill() in step.
					switch (position) {
					case 0:
						dc_ET_MStage.MatchRule = MatchRuleEnum.PAR_1111;
						VTCount = 1;
						break;
					case 1:
						dc_ET_MStage.MatchRule = MatchRuleEnum.PAR_4P4B;
						VTCount = 1;
						break;
					case 2:
						dc_ET_MStage.MatchRule = MatchRuleEnum.PAR_4P2B;
						VTCount = 1;
						break;
					case 3:
						dc_ET_MStage.MatchRule = MatchRuleEnum.HOLE_4P4B;
						VTCount = 2;
						break;
					case 4:
						dc_ET_MStage.MatchRule = MatchRuleEnum.HOLE_4P2B;
						VTCount = 2;
						break;
					case 5:
						dc_ET_MStage.MatchRule = MatchRuleEnum.HOLE_P_2T4P4B;
						VTCount = 2;
						break;
					case 6:
						dc_ET_MStage.MatchRule = MatchRuleEnum.HOLE_P_4T4P4B;
						VTCount = 3;
						break;
					}
					
					
				}
			});
			listdialog.showDialog();
			break;
		case R.id.ll_match_course:
			// Request code 7; the chooser returns the two half-course ids and names that
			// onActivityResult stores.
			bundle = new Bundle();
			bundle.putInt("courseID", courseId);
			bundle.putString("courseName", courseName);

			String className = this.getClass().getName();
			bundle.putString("className", className);
			goToOthersForResult(CreateActivityChooseCourtActivity.class, bundle, 7);
			break;
		case R.id.ll_begin_date:
			// Request codes 2, 3 and 4 go to the three date fields; the current text, if any, is
			// used as the preset.
			gotoCommonCalendar(getString(R.string.start_date), tv_begin_date.getText().toString(), 2);
			break;
		case R.id.ll_end_date:
			gotoCommonCalendar(getString(R.string.end_date), tv_end_date.getText().toString(), 3);
			break;
		case R.id.ll_deadline:
			gotoCommonCalendar("提名截止时间", tv_deadline.getText().toString(), 4);

			break;
		case R.id.ll_persionsCnt:
			// The list holds the number strings from cntList, so parseInt gets digits; picking "3"
			// sets PlayersPerTeam to 3 and shows "3人".
			listdialog = new ListDialog(this, cntList, 0);
			listdialog.setTypeName("参赛人数");
			listdialog.setmListener(new OnDialogSelectListener() {

				@Override
				public void setSelectedData(Object object) {
					DataInfo dataInfo = (DataInfo) object;
					int count = Integer.parseInt(dataInfo.getContent());
					tv_persionsCnt.setText(count + "人");
					
					dc_ET_MStage.PlayersPerTeam = count;
					
				}
			});
			listdialog.showDialog();
			break;
		case R.id.ll_desc:
			alreadyInputString = tv_desc.getText().toString();
			// Request code 5 with a 4000-character limit.
			gotoCommonInput("赛程介绍", "请输入赛程介绍(4000字以内)", alreadyInputString, 0,
					4000, 5);

			break;
		case R.id.ll_select_teams:
			// The team chooser needs the rule and VTCount, so it is refused until a rule is set.
			if(dc_ET_MStage.MatchRule <= 0){
				SingleHintDialog dialog = new SingleHintDialog(this, "温馨提示", "请先选择比赛模式");
				dialog.show();
			}else{
				bundle = new Bundle();
				bundle.putInt("matchId", matchId);
				bundle.putInt("VTCount", VTCount);
				// mustHaveTeams may still be null here; it is passed as is.
				bundle.putSerializable("mustHaveTeams", (Serializable) mustHaveTeams);
				bundle.putInt("matchRule", dc_ET_MStage.MatchRule);
				// matchStageDetail is only loaded in edit mode, so new stages send no
				// "matchTeams".
				if(matchStageDetail != null){
					bundle.putSerializable("matchTeams", (Serializable) matchStageDetail.matchTeams);
				}
				
				goToOthersForResult(TeamMatchSelectTeamsActivity.class, bundle, 6);
			}
			
			break;
		default:
			break;
		}
	}

	private void gotoCommonInput(String title, String hintString,
			String alreadyInputString, int inputType, int limitNum,
			int requestCode) {
		// Opens the shared text-input screen; its reply arrives in onActivityResult under the
		// given request code.
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("hintString", hintString);
		bundle.putString("alreadyInputString", alreadyInputString);
		bundle.putInt("inputType", inputType);
		bundle.putInt("limitNum", limitNum);

		bundle.putString("className", TeamMatchEditActivity.class.getName());
		goToOthersForResult(CommonInputActivity.class, bundle, requestCode);
	}

	/**
	 * @param titleName 标题
	 * @param selectTime 默认(如果已选择过此时间)
	 * @param requestCode
	 */
	private void gotoCommonCalendar(String titleName, String selectTime, int requestCode) {
		// The calendar gets the stage's limit range; with nothing chosen yet it presets startDate,
		// which is empty when no start limit was given.
		Bundle bundle = new Bundle();
		bundle.putString("titleName", titleName);
		bundle.putString("className", this.getClass().getName());

		bundle.putString("startDate", startDate);
		if(StringUtil.isNotNull(selectTime)){
			bundle.putString("selectTime", selectTime); //默认(如果已选择过此时间)
		}else{
			bundle.putString("selectTime", startDate);
		}
		bundle.putString("endDate", endDate);
		goToOthersForResult(CommonCalendarActivity.class, bundle, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
		String inputString = "", date = "";
		// With no data both strings stay empty, and every case below ignores empty results, so the
		// earlier value survives a cancelled picker.
		if (data != null) {
			inputString = data.getString("inputString");
			date = data.getString("date");
		}
		switch (requestCode) {
		case 1: // 改变阶段名称
			if (StringUtil.isNotNull(inputString)) {
				tv_stage_name.setText(inputString);
				
				dc_ET_MStage.Name = inputString;
			}
			break;
		case 2: // 改变开始日期
			// Dates go only into the text views; prepareAndSubmit reads and parses them from
			// there.
			if (StringUtil.isNotNull(date)) {
				tv_begin_date.setText(date);
			}
			break;

		case 3: // 改变结束日期
			if (StringUtil.isNotNull(date)) {
				tv_end_date.setText(date);
			}			
			break;
		case 4: // 改变提名截止日期
			if (StringUtil.isNotNull(date)) {
				tv_deadline.setText(date);
			}
			break;
		case 5: // 改变赛程介绍
			if (StringUtil.isNotNull(inputString)) {

				tv_desc.setText(inputString);
				dc_ET_MStage.Desc = inputString;
			}
			break;
		case 6: // 改变参赛球队
			if (data != null) {
				// Unchecked cast; showTeams also stores the list into dc_ET_MStage.MustHaveTeams.
				mustHaveTeams = (List<DC_ET_Team>) data.getSerializable("selectTeams");
				showTeams(mustHaveTeams);
			}
			break;
		case 7: // 改变球场上下半场
			if (data != null) {
				ArrayList<Integer> courtIDList = data.getIntegerArrayList("courtIDList");
				ArrayList<String> courtNameList = data.getStringArrayList("courtNameList");
				// Exactly two ids and two names are required, index 0 being the first half and
				// index 1 the second; any other shape is ignored and the previous courts stay.
				if (courtIDList != null && courtIDList.size() == 2
						&& courtNameList != null && courtNameList.size() == 2) {
					dc_ET_MStage.FCourtId = courtIDList.get(0);
					dc_ET_MStage.SCourtId = courtIDList.get(1);
					dc_ET_MStage.FAlphaNm = courtNameList.get(0);
					dc_ET_MStage.SAlphaNm = courtNameList.get(1);
					// Ids are stored even when a name is empty, but the label changes only when
					// both names are present.
					if (StringUtil.isNotNull(dc_ET_MStage.FAlphaNm)
							&& StringUtil.isNotNull(dc_ET_MStage.SAlphaNm)) {
						tv_match_half.setText("上半场:" + dc_ET_MStage.FAlphaNm + "场 下半场:" + dc_ET_MStage.SAlphaNm + "场");
					}

				}
			}
			break;
			
		default:
			break;
		}
	}

	/**
	 * 做前面动作并提交合法性检测
	 */
	private void prepareAndSubmit() {
		// Captured before validation so the success message can compare it with oldCnt.
		newCnt = dc_ET_MStage.PlayersPerTeam;
		String beginDate = tv_begin_date.getText().toString();
		String endDate = tv_end_date.getText().toString();
		String deadline = tv_deadline.getText().toString();
		
		// Checks run in a fixed order and the first failure shows its message and ends the call,
		// so the user fixes one field at a time.
		if (!StringUtil.isNotNull(dc_ET_MStage.Name)) {
			Toast.makeText(this, "请输入该赛程名称!", Toast.LENGTH_SHORT).show();
		} else if(dc_ET_MStage.MatchRule <= 0){
			Toast.makeText(this, "请选择比赛模式!", Toast.LENGTH_SHORT).show();
		} else if(dc_ET_MStage.FCourtId == 0 || dc_ET_MStage.SCourtId == 0){
			Toast.makeText(this, "请选择球场上下半场!", Toast.LENGTH_SHORT).show();
		}else if (!StringUtil.isNotNull(beginDate)) {
			Toast.makeText(this, "请选择该赛程开始时间!", Toast.LENGTH_SHORT).show();
		} else if (!StringUtil.isNotNull(endDate)) {
			Toast.makeText(this, "请选择该赛程结束时间!", Toast.LENGTH_SHORT).show();
		} else if (!StringUtil.isNotNull(deadline)) {
			Toast.makeText(this, "请选择该赛程报名截止时间!", Toast.LENGTH_SHORT).show();
		} else if (beginDate.compareTo(endDate) > 0) {
			String message = "赛程的开始日期不能晚于结束日期,请正确选择!";
			new SingleHintDialog(TeamMatchNewStageActivity.this, "温馨提示", message)
					.show();
		} else if (deadline.compareTo(beginDate) > 0) {
			String message = "赛程的提名截止日期不能晚于开始日期,请正确选择!";
			new SingleHintDialog(TeamMatchNewStageActivity.this, "温馨提示", message)
					.show();
		} else {
			if(allStagesDateList != null && allStagesDateList.size() > 0){
				//跟其他赛程比较,判断有没有时间冲突
				long currentStageBegin = DateUtil.getSecond(beginDate);
				long currentStageEnd = DateUtil.getSecond(endDate);
				boolean flag = false;
				for (LocalBeanForTeamMatchStagesDate stagesDate : allStagesDateList) {
					long lDateFrom = DateUtil.getTargetSecond(stagesDate.lDateFrom);
					long lDateTo = DateUtil.getTargetSecond(stagesDate.lDateTo);
					
					if (currentStageBegin > lDateFrom && currentStageBegin < lDateTo) {
						flag = true;
					} else if (currentStageEnd > lDateFrom && currentStageEnd < lDateTo) {
						flag = true;
					} else if (currentStageBegin <= lDateFrom && currentStageEnd >= lDateTo && lDateFrom != lDateTo) {
						flag = true;
					} else if (currentStageEnd >= lDateTo && currentStageBegin < lDateFrom && lDateFrom != lDateTo) {
						flag = true;
					}
					// Only the first conflicting stage is reported; the break stops the loop with
					// flag still true, and the return below stops the submit.
					if (flag) {
						String dateFrom = DateUtil.getDateString(stagesDate.lDateFrom, DateUtil.sdfyyyy_MM_dd);
						String dateTo = DateUtil.getDateString(stagesDate.lDateTo, DateUtil.sdfyyyy_MM_dd);
						String msg = "提交的赛程跟以下赛程时间发生冲突:" + "\n" + stagesDate.stageName + "\n" + dateFrom + " 至  " + dateTo;
						new SingleHintDialog(this, "提示", msg).show();
						break;
					}
				}
				if(flag){
					return;
				}
			}
			
			// A second group of checks: player count, description and at least one team.
			if(dc_ET_MStage.PlayersPerTeam <= 0){
				Toast.makeText(this, "请选择该赛程每支球队参赛人数!", Toast.LENGTH_SHORT).show();
			}else if(!StringUtil.isNotNull(dc_ET_MStage.Desc)){
				Toast.makeText(this, "请输入该赛程介绍!", Toast.LENGTH_SHORT).show();
			}else if(dc_ET_MStage.MustHaveTeams == null || dc_ET_MStage.MustHaveTeams.size() == 0){
				Toast.makeText(this, "请选择参加该赛程的球队", Toast.LENGTH_SHORT).show();
			}else{

				//必须是多少支球队的倍数:
				int limitNum = 0;
				// Team count must be a multiple of limitNum. Example: HOLE_4P4B with 6 teams
				// passes (6 % 2 == 0), while PAR_1111 with 6 teams fails (6 % 4 == 2).
				switch (dc_ET_MStage.MatchRule) {
				case MatchRuleEnum.PAR_1111:
					limitNum = 4;
					break;
				case MatchRuleEnum.PAR_4P4B:
					limitNum = 2;
					break;
				case MatchRuleEnum.PAR_4P2B:
					limitNum = 2;
					break;
				case MatchRuleEnum.HOLE_4P4B:
					limitNum = 2;
					break;
				case MatchRuleEnum.HOLE_4P2B:
					limitNum = 2;
					break;
				case MatchRuleEnum.HOLE_P_4T4P4B:
					limitNum = 4;
					break;
				case MatchRuleEnum.HOLE_P_2T4P4B:
					limitNum = 2;
					break;
				}
				// 0 means the rule is not one this switch knows.
				if(limitNum == 0){
					String msg = "您选择的赛制不符合要求,请重新选择";
					new SingleHintDialog(this, "温馨提示", msg).show();
				}else 
					if(dc_ET_MStage.MatchRule != MatchRuleEnum.PAR_1111 && dc_ET_MStage.MatchRule != MatchRuleEnum.HOLE_P_4T4P4B && dc_ET_MStage.PlayersPerTeam % 2 != 0){
					String message = "您选择的比赛赛制需要的人数必须是2的倍数(即2、4、6、8、10......),否则无法顺利分组!";
					new SingleHintDialog(this, "温馨提示", message).show();
				}else if(dc_ET_MStage.MustHaveTeams.size() % limitNum != 0){
					String message = "";
					if(limitNum == 2){
						message = "您选择的比赛赛制需要的球队数量必须是2的倍数(即2、4、6、8、10......),否则无法顺利分组!";
					}else if(limitNum == 4){
						message = "您选择的比赛赛制需要的球队数量必须是4的倍数(即4、8、12、16、20......),否则无法顺利分组!";
					}
					new SingleHintDialog(this, "温馨提示", message).show();
				}else{
					// Counts the teams flagged with VTFlag, the ones showTeams marks with an icon.
					int cnt = 0;
					for (DC_ET_Team team : dc_ET_MStage.MustHaveTeams) {
						if(team.VTFlag){
							cnt++;
						}
					}
					String vtMsg = "";
					boolean isVTLimit = false;
					// VTCount 1 puts no limit on flagged teams here; VTCount 2 allows none;
					// VTCount 3 allows none or exactly two. Example: under VTCount 3, 2 flagged
					// out of 4 passes and 1 flagged fails.
					if(VTCount == 1){
						
					}else{
						if(VTCount == 2){
							if(cnt > 0){
								vtMsg = "比洞赛不能设置弃权球队!";
								isVTLimit = true;
							}
						}else if(VTCount == 3){
							if(cnt > 0 && cnt != 2){
								vtMsg = "\"个人比洞赛 四队四人四球\",如果需要设置弃权球队,则只能设置2个球队,请重新设置!";
								isVTLimit = true;
							}
						}
					}
					// Checked after the rule-specific limits and overrides their message; for
					// example, 4 of 4 teams flagged is refused even under VTCount 1.
					if(cnt > 0 && cnt == dc_ET_MStage.MustHaveTeams.size()){
						vtMsg = "不能将所有的参赛球队都设置为弃权球队!";
						isVTLimit = true;
					}
					if(isVTLimit){
						new SingleHintDialog(this, "温馨提示", vtMsg).show();
						return;
					}
					
					// The date text is converted to stored values only now, after all checks pass.
					long begin = DateUtil.getDate(beginDate, DateUtil.sdfyyyy_MM_dd);
					long end = DateUtil.getDate(endDate, DateUtil.sdfyyyy_MM_dd);
					long deadlineSecond = DateUtil.getDate(deadline, DateUtil.sdfyyyy_MM_dd);
					dc_ET_MStage.LDateFrom = begin;
					dc_ET_MStage.LDateTo = end;
					dc_ET_MStage.LNominateDeadLine = deadlineSecond;
					
					// matchStageId stays 0 for a new stage; credentials come from the
					// application's current user.
					dc_ET_MStage.MatchId = matchId;
					dc_ET_MStage.MatchStageId = matchStageId;
					dc_ET_MStage.Uid = mApplication.update_DC_User.CustomerId;
					dc_ET_MStage.Pwd = mApplication.update_DC_User.Password;
					
					// Course id and name come from the intent; the court picker only changes the
					// half-course fields.
					dc_ET_MStage.CourseId = courseId;
					dc_ET_MStage.CourseNm = courseName;
					DataUtil dataUtil = new DataUtil(this);
					// The progress bar shows before the post; DataUtil built with this reports to
					// OnLoadFinish, which dismisses it.
					handler.sendEmptyMessage(1);
					dataUtil.postAddOrEditStage(dc_ET_MStage, baseParams);
				}
			}
		}
	}


	/**
	 * Message codes: 1 shows progress, 2 hides it, 3 fills the form, 4 reports a successful
	 * submit. The handler is created on the activity's thread, so the worker in requestData can
	 * post UI work to it.
	 */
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
			case 3: //填充界面
				fill();
				break;
			case 4: //提交赛程成功
				// Makes back() tell the stage list to reload.
				isRefresh = true;
				String message;
				// oldCnt is only set by fill, so a new stage always gets the creation message; an
				// edit that raises the player count gets the roster warning.
				if(matchStageId == 0){
					message = "赛程已创建，请在赛程提名截止日期后,设球队对阵表和比赛小组!";
				}else{
					if(newCnt > oldCnt){
						message = "赛程修改成功,由于您修改了赛程参赛人数,可能会影响本赛程的参赛球队,请提示本赛程各参赛球队队长修改参赛名单及提名顺序";
					}else{
						message = "赛程修改成功,请通知球队按照新的赛程进行!";
					}
				}
				// Passing this as the listener makes the dialog's confirm call onClick(Object),
				// which returns to the list.
				SingleHintDialog dialog = new SingleHintDialog(TeamMatchNewStageActivity.this, "温馨提示",  message, TeamMatchNewStageActivity.this);
				dialog.show();
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void OnLoadFinish(String id, JasonResult jsonResult) {
		// Always hides progress; only Code 0 counts as success, and any other result or null just
		// hides the bar.
		handler.sendEmptyMessage(2);
		if(jsonResult != null && jsonResult.Code == 0){
			handler.sendEmptyMessage(4);
		}
	}

	private MatchStageDetail matchStageDetail;

	/**
	 * 获取当前赛程信息
	 */
	private void requestData() {
		Thread thread = new Thread() {

			@Override
			public void run() {
				// DataUtil without a listener returns the detail directly on this worker thread;
				// fill reads it later on the handler's thread after message 3.
				DataUtil dataUtil = new DataUtil();
				handler.sendEmptyMessage(1);
				matchStageDetail = dataUtil.getStage(matchStageId, 0, baseParams);
				handler.sendEmptyMessage(2);
				// On a null result only the progress bar is dismissed, and the content stays
				// hidden.
				if (matchStageDetail != null) {
					handler.sendEmptyMessage(3);
				}

			}

		};
		thread.start();
	}

	/**
	 * 填充布局
	 */
	private void fill() {
		// Shows the form that setLayout hid in edit mode.
		ll_content.setVisibility(View.VISIBLE);
		
		hasSTMatrixed = matchStageDetail.hasSTMatrixed;
		
		dc_ET_MStage.Desc = matchStageDetail.desc;
		dc_ET_MStage.LDateFrom = matchStageDetail.lDateFrom;
		dc_ET_MStage.LDateTo = matchStageDetail.lDateTo;
		dc_ET_MStage.LNominateDeadLine = matchStageDetail.lNominateDeadLine;
		dc_ET_MStage.MatchId = matchStageDetail.matchId;
		dc_ET_MStage.MatchRule = matchStageDetail.matchRule;
		dc_ET_MStage.Name = matchStageDetail.name;
		dc_ET_MStage.PlayersPerTeam = matchStageDetail.playersPerTeam;
		dc_ET_MStage.MatchStageId = matchStageDetail.matchStageId;
		dc_ET_MStage.CourseId = matchStageDetail.courseId;
		dc_ET_MStage.CourseLogoId = matchStageDetail.courseLogoId;
		dc_ET_MStage.FAlphaNm = matchStageDetail.fAlphaNm;
		dc_ET_MStage.FCourtId = matchStageDetail.fCourtId;
		dc_ET_MStage.SCourtId = matchStageDetail.sCourtId;
		dc_ET_MStage.SAlphaNm = matchStageDetail.sAlphaNm;
		
		// The end-date check comes first, so its hint wins when both blocking reasons apply.
		if(matchStageId > 0){
			long today = DateUtil.getTodaySecond();
			long lDateTo = DateUtil.getTargetSecond(dc_ET_MStage.LDateTo);
			if(lDateTo < today){
				notEditHint = "已经过了赛程的结束时间了,不能再进行修改了!";
				bt_edit.setBackgroundResource(R.drawable.menu_top_right_down);
				isCanEdit = false;
			}else{
				if(hasSTMatrixed){
					notEditHint = "已经设置了本赛程的球队对抗分组,不能再进行修改了!";
					bt_edit.setBackgroundResource(R.drawable.menu_top_right_down);
					isCanEdit = false;
				}
			}
		}
		
		//赋值给需要的(必须参赛)参赛队伍
		if(matchStageDetail.stageTeams != null && matchStageDetail.stageTeams.size() > 0){
			// Server teams are converted to the type the chooser and submit use; with none,
			// mustHaveTeams keeps its current value.
			mustHaveTeams = changeBean(matchStageDetail.stageTeams);
		}
		
		if (StringUtil.isNotNull(dc_ET_MStage.Name)) {
			tv_stage_name.setText(dc_ET_MStage.Name);
		}
		if (StringUtil.isNotNull(dc_ET_MStage.Desc)) {
			tv_desc.setText(dc_ET_MStage.Desc);
		}
		if (dc_ET_MStage.LDateFrom > 0) {
			String lDateFrom = DateUtil.getDateString(
					dc_ET_MStage.LDateFrom, DateUtil.sdfyyyy_MM_dd);
			tv_begin_date.setText(lDateFrom);
		}
		if (dc_ET_MStage.LDateTo > 0) {
			String lDateTo = DateUtil.getDateString(dc_ET_MStage.LDateTo, DateUtil.sdfyyyy_MM_dd);
			tv_end_date.setText(lDateTo);
		}
		if (dc_ET_MStage.LNominateDeadLine > 0) {
			String lNominateDeadLine = DateUtil.getDateString(dc_ET_MStage.LNominateDeadLine, DateUtil.sdfyyyy_MM_dd);
			tv_deadline.setText(lNominateDeadLine);
		}
		if (dc_ET_MStage.PlayersPerTeam > 0) {
			tv_persionsCnt.setText(dc_ET_MStage.PlayersPerTeam + "人");
			// Baseline for the success message's comparison with newCnt.
			oldCnt = dc_ET_MStage.PlayersPerTeam; 
		}
		if (StringUtil.isNotNull(dc_ET_MStage.FAlphaNm) && StringUtil.isNotNull(dc_ET_MStage.SAlphaNm)
				&& !dc_ET_MStage.FAlphaNm.trim().equals("") && !dc_ET_MStage.SAlphaNm.trim().equals("")) {
			tv_match_half.setText("上半场:" + dc_ET_MStage.FAlphaNm + " 下半场:" + dc_ET_MStage.SAlphaNm);
		}
		// Uses the course name from the intent, not a name from the server detail.
		if (StringUtil.isNotNull(courseName)) {
			tv_match_course.setText(courseName);
		}
		//根据赛制显示比赛模式,未知赛制给出提示
		boolean isExistMatchRule = true;
		// The reverse of the rule picker's mapping: HOLE_P_2T4P4B shows entry 5 and HOLE_P_4T4P4B
		// shows entry 6. Any other code leaves the pattern blank and triggers the hint below.
		switch (dc_ET_MStage.MatchRule) {
		case MatchRuleEnum.PAR_1111:
			tv_match_pattern.setText(matchRuleList.get(0));
			VTCount = 1;
			break;
		case MatchRuleEnum.PAR_4P4B:
			tv_match_pattern.setText(matchRuleList.get(1));
			VTCount = 1;
			break;
		case MatchRuleEnum.PAR_4P2B:
			tv_match_pattern.setText(matchRuleList.get(2));
			VTCount = 1;
			break;
		case MatchRuleEnum.HOLE_4P4B:
			tv_match_pattern.setText(matchRuleList.get(3));
			VTCount = 2;
			break;
		case MatchRuleEnum.HOLE_4P2B:
			tv_match_pattern.setText(matchRuleList.get(4));
			VTCount = 2;
			break;
		case MatchRuleEnum.HOLE_P_4T4P4B:
			tv_match_pattern.setText(matchRuleList.get(6));
			VTCount = 3;
			break;
		case MatchRuleEnum.HOLE_P_2T4P4B:
			tv_match_pattern.setText(matchRuleList.get(5));
			VTCount = 2;
			break;
		default:
			isExistMatchRule = false;
			break;
		}

		// showTeams also copies the list into dc_ET_MStage.MustHaveTeams for submit.
		if(mustHaveTeams != null && mustHaveTeams.size() > 0){
			showTeams(mustHaveTeams);
		}

		// An unknown rule leaves the pattern blank; the dialog is given this as listener, so
		// confirming returns to the list.
		if(!isExistMatchRule){
			String msg = "不存在该赛制,请更新到最新的版本!";
			SingleHintDialog dialog = new SingleHintDialog(this, "温馨提示", msg, this);
			dialog.show();
		}
	}

	/**
	 * 显示所有的参赛球队
	 * @param mustHaveTeams
	 */
	private void showTeams(List<DC_ET_Team> mustHaveTeams) {
		// Rebuilds the team rows from scratch; a null or empty list clears the section and sets
		// MustHaveTeams to the same, which submit then rejects.
		ll_teams.removeAllViews();
		dc_ET_MStage.MustHaveTeams = mustHaveTeams;
		
		// Row 8 uses the single-row background when no teams follow and the top-row background
		// when items hang below it.
		linearLayoutArray[8].setBackgroundResource(R.drawable.lv_justone_selecter);
		if(mustHaveTeams != null && mustHaveTeams.size() != 0){
			int index = 0;
			int size = mustHaveTeams.size();
			linearLayoutArray[8].setBackgroundResource(R.drawable.linearlayout_top_selecter);
			
			for (DC_ET_Team temp : mustHaveTeams) {
				View view = View.inflate(this, R.layout.team_match_new_stage_show_team_item, null);
				RelativeLayout rl_item = (RelativeLayout) view.findViewById(R.id.rl_item);
				TextView tvAlias = (TextView) view.findViewById(R.id.tv_item);
				ImageView iv_marker = (ImageView) view.findViewById(R.id.iv_marker);
				
				tvAlias.setText(temp.TeamName + "");
				// The last item gets the bottom background and the others the middle one; with 3
				// teams that is middle, middle, bottom.
				if(size == 1){
					rl_item.setBackgroundResource(R.drawable.lv_bottom);
				}else{
					if(index == size - 1){
						rl_item.setBackgroundResource(R.drawable.lv_bottom);
					}else{
						rl_item.setBackgroundResource(R.drawable.lv_middle);
					}
				}
				index ++;
				if(temp.VTFlag){
					//显示出弃权的图标
					iv_marker.setVisibility(View.VISIBLE);
				}else{
					iv_marker.setVisibility(View.GONE);
				}
				ll_teams.addView(view);
			}
		}
	}
	/**
	 * 将Team转成需要的DC_ET_Team
	 * @param stageTeams
	 * @return
	 */
	private List<DC_ET_Team> changeBean(List<MS_STeam> stageTeams) {
		// Copies four fields per team, taking the display name from brevTeamName.
		List<DC_ET_Team> list = new ArrayList<DC_ET_Team>();
		for (int i = 0; i < stageTeams.size(); i++) {
			DC_ET_Team dc_ET_Team = new DC_ET_Team();
			dc_ET_Team.MatchTeamId = stageTeams.get(i).matchTeamId;
			dc_ET_Team.TeamName = stageTeams.get(i).brevTeamName;
			dc_ET_Team.TeamId = stageTeams.get(i).teamId;
			dc_ET_Team.VTFlag = stageTeams.get(i).vTFlag;
			list.add(dc_ET_Team);
		}
		return list;
	}
	
	private void back(){
		// Returns to the stage list with request code 1 and isRefresh, which is true after a
		// successful submit.
		Bundle bundle = new Bundle();
		bundle.putBoolean("isRefresh", isRefresh);
		backForResult(TeamMatchStageListActivity.class, bundle, 1);
	}
	
	/**
	 * Called by the hint dialogs that were given this as their listener.
	 */
	@Override
	public void onClick(Object object) {
		// 提示框确认后返回赛程列表
		back();
	}
}
