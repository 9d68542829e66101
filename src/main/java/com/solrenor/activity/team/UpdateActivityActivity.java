/*
 * Lets the user edit an existing team activity, then submits the edited activity. The activity
 * arrives as an ActDetail in the launch bundle. changeBean copies it into a DC_TeamActivity
 * request object, and fillData shows that object in the team_create_activity layout. Each row
 * starts another screen for a result (request codes 1–5) or opens a time dialog, and each reply
 * writes into both the view and the request object. On submit, checkup validates the object and
 * save posts it from a worker thread. The Handler then moves progress and success feedback back to
 * the UI thread.
 */
package com.solrenor.activity.team;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.activity.common.CommonCalendarActivity;
import com.solrenor.base.BaseActivity;
import com.solrenor.dialog.SelectTimeDialog;
import com.solrenor.listener.OnDialogSelectListener;
import com.solrenor.structure.ActDetail;
import com.solrenor.structure.DC_TeamActivity;
import com.solrenor.structure.JasonResult;
import com.solrenor.structure.TimeEntity;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.DateUtil;
import com.solrenor.utils.GameRuleUtil;
import com.solrenor.utils.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 修改活动。
 */
public class UpdateActivityActivity extends BaseActivity implements
		DataUtil.OnLoadFinishListener,OnDialogSelectListener {
	
	/**
	 * Source data for the form; it is only read, once, by changeBean.
	 */
	protected ActDetail actDetail;
	private int teamId;
	/**
	 * Request object sent by save; every edit in onActivityResult, the radio listener and
	 * setSelectedData lands here before submission.
	 */
	private DC_TeamActivity dc_TeamActivity = new DC_TeamActivity();
	
	/** 选择场地 **/
	private TextView tv_activity_course_name,tv_court_name;
	/** 选择日期 **/
	private TextView tv_activity_date;
	/** 选择时间 **/
	private TextView tv_activity_time;
	/** 计分系统 **/
	private TextView tv_score_system;
	/** 活动主题 **/
	private TextView tv_activity_theme;
	/** 活动描述 **/
	private TextView tv_activity_memo;
	/** 组织方式1、 2*/
	private ImageView iv_activity_model_frist,iv_activity_model_second;
	/** 是否一定要有冠军 是 ：否 **/
	private RadioGroup rg_is_winner;
	/**
	 * The two choices of rg_is_winner; fillData checks exactly one of them based on
	 * MustDetermingWin.
	 */
	private RadioButton rb_yes,rb_no;
	/** 年月日时分 **/
	private int year, month, day, hour, minute;
	
	@Override
	protected void initIntentData(Bundle bundle) {
		// Runs before onCreate's fillData, which dereferences actDetail, so a missing "actDetail"
		// extra fails there.
		actDetail = (ActDetail)bundle.getSerializable("actDetail");
		teamId = bundle.getInt("teamId");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_create_activity);
		// Views must be looked up before fillData writes into them, so this order cannot be
		// swapped.
		setLayout();
		fillData();
	}

	private void fillData() {
		// Populates dc_TeamActivity first; every setText below reads from it rather than from
		// actDetail.
		changeBean();
		tv_activity_course_name.setText(dc_TeamActivity.CourseNm);
		// Shows the front and back court names as two labelled halves, matching the format used
		// when courts are re-picked in onActivityResult.
		String actCreatedOn = "上半场:" + dc_TeamActivity.FAlphaNm + "场、" +
				"下半场:" + dc_TeamActivity.SAlphaNm + "场";
		tv_court_name.setText(actCreatedOn);
		
		// The variable is reused here to hold the date part only; the time is shown separately
		// below.
		actCreatedOn = DateUtil.getDateString(dc_TeamActivity.LActivityOn, DateUtil.sdfyyyy_MM_dd);
		tv_activity_date.setText(actCreatedOn + "");
		tv_score_system.setText(GameRuleUtil.getGameRuleName(this, dc_TeamActivity.GameRule, dc_TeamActivity.SubRule, dc_TeamActivity.HandcapComeFrom) + "");
		tv_activity_theme.setText(dc_TeamActivity.Name);
		tv_activity_memo.setText(dc_TeamActivity.ShortDesc);
		
		// 设置单选按钮
		if(dc_TeamActivity.MustDetermingWin) {
			// The mapping is inverted relative to the names: MustDetermingWin true checks rb_no,
			// mirroring the radio listener in setLayout.
			rb_no.setChecked(true);
			rb_yes.setChecked(false);
		}else {
			rb_yes.setChecked(true);
			rb_no.setChecked(false);
		}
		
		// 设置团队管理
		if (dc_TeamActivity.IsOrganizerManaged) {
			// The model icons sit inside ll_activity_model, which setLayout hides, so this state
			// is set but not visible.
			iv_activity_model_frist.setBackgroundResource(R.drawable.check_on);
			iv_activity_model_second.setBackgroundResource(R.drawable.check_off);
		} else {
			iv_activity_model_frist.setBackgroundResource(R.drawable.check_off);
			iv_activity_model_second.setBackgroundResource(R.drawable.check_on);
		}
		
		// 年月日时分
		Calendar cal = DateUtil.getDate(dc_TeamActivity.LActivityOn);
		year = cal.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based; adding 1 keeps month on the same 1–12 scale as the parsed
		// "yyyy-MM-dd" date and checkupTime.
		month = cal.get(Calendar.MONTH) + 1;
		day = cal.get(Calendar.DAY_OF_MONTH);
		
		hour = cal.get(Calendar.HOUR_OF_DAY);
		minute = cal.get(Calendar.MINUTE);
		// Only a zero minute is padded, so 9:05 displays as "9:5"; setSelectedData and checkupTime
		// use the same rule.
		if (minute == 0) {
			tv_activity_time.setText(hour + ":00");
		}else {
			tv_activity_time.setText(hour + ":" + minute);
		}
	}
	
	private void setLayout() {
		((TextView)findViewById(R.id.tv_hint)).setVisibility(View.GONE);
		// The create screen's button is reused as the submit button, so onClick still switches on
		// R.id.bt_create_activity.
		Button bt_update_activity = (Button)findViewById(R.id.bt_create_activity);
		bt_update_activity.setText(getString(R.string.submit));
		bt_update_activity.setOnClickListener(this);
		((Button)findViewById(R.id.ib_result)).setOnClickListener(this);
		((RelativeLayout)findViewById(R.id.rl_course_name)).setOnClickListener(this);
		((RelativeLayout)findViewById(R.id.rl_activity_date)).setOnClickListener(this);
		((RelativeLayout)findViewById(R.id.rl_activity_score_system)).setOnClickListener(this);
		((RelativeLayout)findViewById(R.id.rl_activity_theme)).setOnClickListener(this);
		((RelativeLayout)findViewById(R.id.rl_activity_memo)).setOnClickListener(this);
		((RelativeLayout)findViewById(R.id.rl_activity_time)).setOnClickListener(this);
		
		tv_activity_course_name = (TextView) findViewById(R.id.tv_activity_course_name);
		tv_court_name = (TextView) findViewById(R.id.tv_court_name);
		tv_activity_date = (TextView) findViewById(R.id.tv_activity_date);
		tv_activity_time = (TextView) findViewById(R.id.tv_activity_time);
		tv_score_system = (TextView) findViewById(R.id.tv_score_system);
		tv_activity_theme = (TextView) findViewById(R.id.tv_activity_theme);;
		tv_activity_memo = (TextView) findViewById(R.id.tv_activity_memo);
		
		iv_activity_model_frist = (ImageView) findViewById(R.id.iv_activity_model_frist);
		iv_activity_model_second = (ImageView) findViewById(R.id.iv_activity_model_two);
		rg_is_winner = (RadioGroup)findViewById(R.id.rg_is_winner);
		// Keeps dc_TeamActivity in sync with the user's choice: rb_yes stores false, rb_no stores
		// true.
		rg_is_winner.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_yes:
					dc_TeamActivity.MustDetermingWin = false;
					break;
				case R.id.rb_no:
					dc_TeamActivity.MustDetermingWin = true;
					break;
				}
			}
		});
		// The radio buttons are looked up after the listener is attached, but before fillData
		// checks one, so that first check already fires the listener.
		rb_yes = (RadioButton) findViewById(R.id.rb_yes);
		rb_no = (RadioButton) findViewById(R.id.rb_no);
		
		((LinearLayout)findViewById(R.id.ll_activity_model)).setVisibility(View.GONE);
	}
	
	@Override
	public void onClick(View v) {
		// Request codes used here (1 court, 2 date, 3 rule, 4 theme, 5 memo) must match the cases
		// in onActivityResult.
		switch (v.getId()) {
		case R.id.ib_result:
			finish();
			break;
		case R.id.rl_course_name:
			Bundle courseBundle = new Bundle();
			courseBundle.putInt("courseID", dc_TeamActivity.CourseId);
			String className = this.getClass().getName();
			courseBundle.putString("className", className);
			
			goToOthersForResult(CreateActivityChooseCourtActivity.class,
					courseBundle, 1);
			break;
		case R.id.bt_create_activity:
			if (checkup()) 
				save();
			break;
		case R.id.rl_activity_date: //选择日期
			Bundle dateBundle = new Bundle();
			dateBundle.putString("titlename", getString(R.string.select_activity_date));
			dateBundle.putString("className", this.getClass().getName());
			// Limits the calendar to the range given by DateUtil's start date and an end bound of
			// 3; the current text is passed so it is preselected.
			dateBundle.putString("startDate", DateUtil.getLimitStartDate());
			dateBundle.putString("endDate", DateUtil.getLimitEndDate(3));
			dateBundle.putString("selectTime", tv_activity_date.getText().toString());
			goToOthersForResult(CommonCalendarActivity.class, dateBundle, 2);
			break;
		case R.id.rl_activity_time: //选择时分
			// Passes this activity as the OnDialogSelectListener, so the chosen time comes back
			// through setSelectedData.
			SelectTimeDialog selectTimedialog = new SelectTimeDialog(this,
					hour, minute, this);
			selectTimedialog.setLimitDate(year, month, day, hour, minute);
			selectTimedialog.show();
			break;
		case R.id.rl_activity_score_system:
			Bundle gameBundle = new Bundle();
			// Marks the rule screen as editing an existing activity and seeds it with the current
			// rule triple.
			gameBundle.putBoolean("sinceUpdate", true);
			gameBundle.putInt("gameRule", dc_TeamActivity.GameRule);
			gameBundle.putInt("subRule", dc_TeamActivity.SubRule);
			gameBundle.putInt("handcapComeFrom", dc_TeamActivity.HandcapComeFrom);
			
			goToOthersForResult(GameRuleActivity.class, gameBundle, 3);
			break;
		case R.id.rl_activity_theme:
			Bundle themeBundle = new Bundle();
			themeBundle.putInt("type", 10);
			themeBundle.putString("value", dc_TeamActivity.Name);
			goToOthersForResult(EditInfoActivity.class, themeBundle, 4);
			break;
		case R.id.rl_activity_memo:
			Bundle memoBundle = new Bundle();
			memoBundle.putInt("type", 11);
			memoBundle.putString("value", dc_TeamActivity.ShortDesc);
			goToOthersForResult(EditInfoActivity.class, memoBundle, 5);
			break;
		}
	}
		
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Bundle data) {
		// A null bundle (for example the user backed out) leaves every field unchanged.
		if (data != null) {
			switch (requestCode) {
			case 1: //选择场地
				// The ID and name lists are read as parallel lists; the names decide the branch
				// and the IDs at the same indexes are stored.
				ArrayList<Integer> courtIDList = data.getIntegerArrayList("courtIDList");
				ArrayList<String> courtNameList = data.getStringArrayList("courtNameList");
				if (courtNameList != null && courtNameList.size() > 0) {
					if (courtNameList.size() == 2) {
						// 场地编号
						tv_court_name.setText("上半场:" + courtNameList.get(0) + "场、" +
								"下半场:" + courtNameList.get(1) + "场");
						// Two names set both halves; one name updates only FCourtId and leaves
						// SCourtId at its previous value.
						dc_TeamActivity.FCourtId = courtIDList.get(0);
						dc_TeamActivity.SCourtId = courtIDList.get(1);
					}else {
						tv_court_name.setText("上半场:" + courtNameList.get(0)
								+ "场");
						dc_TeamActivity.FCourtId = courtIDList.get(0);
					}
				}
				break;
			case 2: //选择日期
				String dateStr = data.getString("date");
				if (StringUtil.isNotNull(dateStr)) {
					// Expects "yyyy-MM-dd"; a string with fewer than three parts or non-numeric
					// parts throws here.
					String[] dateStrings = dateStr.split("-");
					
					year = Integer.parseInt(dateStrings[0]);
					month = Integer.parseInt(dateStrings[1]);
					day = Integer.parseInt(dateStrings[2]);
					// Must run after year/month/day are updated, since it compares them with today
					// to decide whether to reset the time.
					checkupTime(year, month, day);
						
					tv_activity_date.setText(dateStr);
					
					// Stores only the date; save later rebuilds LActivityOn from the date text
					// plus hour and minute.
					dc_TeamActivity.LActivityOn = DateUtil.getDate(dateStr, DateUtil.sdfyyyy_MM_dd);
				}
				break;
			case 3:	//规则选择
				String gameRuleName = data.getString("gameRuleName");
				int gameRule = data.getInt("gameRule");
				int subRule = data.getInt("subRule");
				int handicapComeFrom = data.getInt("handicapComeFrom");
				// All three rule values are applied only when a rule name came back, so a partial
				// reply is ignored.
				if (StringUtil.isNotNull(gameRuleName)) {
					tv_score_system.setText(gameRuleName);
					dc_TeamActivity.GameRule = gameRule;
					dc_TeamActivity.SubRule = subRule;
					dc_TeamActivity.HandcapComeFrom = handicapComeFrom;
				}
				break;
			case 4: // 编辑主题
				String theme = data.getString("inputInfo");
				if(StringUtil.isNotNull(theme)) {
					tv_activity_theme.setText(theme);
					dc_TeamActivity.Name = theme;
				}
				break;
			case 5:
				String actmemo = data.getString("inputInfo");
				if(StringUtil.isNotNull(actmemo)) {
					tv_activity_memo.setText(actmemo);
					dc_TeamActivity.ShortDesc = actmemo;
				}
				break;
			}
		}
	}
	
	/**
	 * Credentials come from the application's current user, not from actDetail; teamId comes from
	 * the launch bundle.
	 */
	private void changeBean () {
		dc_TeamActivity.Uid = mApplication.update_DC_User.CustomerId;
		dc_TeamActivity.Pwd = mApplication.update_DC_User.Password;
		dc_TeamActivity.TeamId = teamId;
		dc_TeamActivity.Name = actDetail.name;
		dc_TeamActivity.CourseId = actDetail.courseId;
		dc_TeamActivity.LActivityOn = actDetail.lActivityOn;
		dc_TeamActivity.GameRule = actDetail.gameRule;
		dc_TeamActivity.SubRule = actDetail.subRule;
		dc_TeamActivity.ShortDesc = actDetail.shortDesc;
		dc_TeamActivity.FCourtId = actDetail.fCourtId;
		dc_TeamActivity.SCourtId = actDetail.sCourtId;
		dc_TeamActivity.HandcapComeFrom = actDetail.handcapCF;
		dc_TeamActivity.MustDetermingWin = actDetail.mustDWin;
		dc_TeamActivity.CourseNm = actDetail.courseNm;
		dc_TeamActivity.FAlphaNm = actDetail.fAlphaNm;
		dc_TeamActivity.SAlphaNm = actDetail.sAlphaNm;
		dc_TeamActivity.ActivityId = actDetail.actId;
		dc_TeamActivity.IsOrganizerManaged = actDetail.isOrganizerManaged;
	}
	
	/**
	 * 检查信息
	 */
	private boolean checkup() {
		// Checks run in order and only the first failing one shows a toast; LActivityOn or
		// GameRule equal to 0 counts as unset.
		boolean toggle = false;
		if (dc_TeamActivity.LActivityOn == 0) {
			Toast.makeText(this, getString(R.string.select_appoint_time), Toast.LENGTH_SHORT).show();
		}else if (dc_TeamActivity.GameRule == 0) {
			Toast.makeText(this, getString(R.string.select_game_rule), Toast.LENGTH_SHORT).show();;
		}else if (!StringUtil.isNotNull(dc_TeamActivity.Name)) {
			Toast.makeText(this, getString(R.string.input_activity_theme), Toast.LENGTH_SHORT).show();;
		}else if (!StringUtil.isNotNull(dc_TeamActivity.ShortDesc)) {
			Toast.makeText(this, getString(R.string.input_activity_memo), Toast.LENGTH_SHORT).show();;
		}else {
			toggle = true;
		}
		return toggle;
	}
	
	/**
	 * Created on the UI thread, so messages from the save thread and OnLoadFinish run their UI
	 * work here: 1 shows progress, 2 hides it, 4 reports success.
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
			case 4:
				Toast.makeText(UpdateActivityActivity.this, getString(R.string.change_success), Toast.LENGTH_LONG).show();
				Bundle mBundle = new Bundle();
				mBundle.putBoolean("isFresh", true);
				// Returns to the detail screen with isFresh true so it can reload the edited
				// activity.
				backForResult(TeamActivityDetailActivity.class, mBundle, 1);
				break;
			}
		};
	};
	
	private void save() {
		new Thread() {
			@Override
			public void run() {
				// Joins the displayed date with the hour and minute fields, e.g. "…-…-… 16:30:00",
				// so the time chosen in the dialog or by checkupTime is included.
				String date = tv_activity_date.getText().toString() + " " + hour + ":" + minute + ":00";
				dc_TeamActivity.LActivityOn = DateUtil.getDate(date, DateUtil.sdfyyyy_MM_dd_HH_mm_ss);
				
				DataUtil mDataUtil = new DataUtil(UpdateActivityActivity.this);
				handler.sendEmptyMessage(1);
				// The activity itself, which implements OnLoadFinishListener, is handed to
				// DataUtil, and the post runs off the UI thread.
				mDataUtil.postUpdateActivity(dc_TeamActivity, baseParams);
			}
		}.start();
	}

	@Override
	public void OnLoadFinish(String apiCode, JasonResult jr) {
		handler.sendEmptyMessage(2);
		// The progress bar is dismissed for every result. Only a non-null result for apiCode
		// IF_ID_POST_UPDATE_ACTIVITY with Code 0 shows success and returns to the detail screen.
		if (jr != null && DataUtil.IF_ID_POST_UPDATE_ACTIVITY.equals(apiCode)) {
			if (jr.Code == 0) {
				handler.sendEmptyMessage(4);
			} 
		}
	}

	@Override
	public void setSelectedData(Object obj) {
		// Only the fields are updated here; dc_TeamActivity gets the time when save rebuilds
		// LActivityOn.
		TimeEntity timeEntity = (TimeEntity) obj;
		hour = timeEntity.hour;
		minute = timeEntity.minute;
		if (minute == 0) {
			tv_activity_time.setText(hour + ":00");
		}else {
			tv_activity_time.setText(hour + ":" + minute);
		}
	}

	/** hour 和 minute 的默认值 **/
	public void checkupTime (int year, int month, int day) {
		// Suggests a default start time, at least two hours ahead on a quarter-hour, but applies
		// it only when the chosen date is today.
		Calendar calendar = Calendar.getInstance();
		int year2 = calendar.get(Calendar.YEAR);
		int month2 = calendar.get(Calendar.MONTH) + 1;
		int day2 = calendar.get(Calendar.DAY_OF_MONTH);
		
		int h = calendar.get(Calendar.HOUR_OF_DAY);
		int m = calendar.get(Calendar.MINUTE);
		int mhour = 0, mminute = 0;
		
		// For hours before 22 the minute rounds up to the next quarter, two hours ahead: 14:20
		// gives 16:30, 14:00 gives 16:00.
		if (h < 22) {
			if (m == 0) {
				mhour = h + 2;
				mminute = 0;
			}else if(m <= 15 && m > 0) {
				mhour = h + 2;
				mminute = 15;
			}else if (m > 15 && m <= 30) {
				mhour = h + 2;
				mminute = 30;
			}else if (m > 30 && m <= 45) {
				mhour = h + 2;
				mminute = 45;
			}else if (h < 21) {
				mhour = h + 3;
				mminute = 0;
			}else {
				mhour = 23;
				mminute = 45;
			}
		}else if (h == 22) {
			mhour = h + 1;
			mminute = 0;
		}else {
			mhour = h;
			mminute = 45;
		}
		
		// For any other date the previous hour and minute are kept.
		if (year == year2 && month == month2 && day == day2) {
			if (mminute == 0) {
				tv_activity_time.setText(mhour+":00");
			}else {
				tv_activity_time.setText(mhour + ":" + mminute);
			}
			hour = mhour;
			minute = mminute;
		}
	}
}
