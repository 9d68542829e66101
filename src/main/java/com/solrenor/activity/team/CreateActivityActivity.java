/*
 * Builds one team-activity request (DC_TeamActivity) from the user's choices and posts it to the
 * server. init fills in the login credentials, the team id and a default start of tomorrow at
 * 10:00. onClick opens picker screens with request codes 1 to 5, or a time dialog, and their
 * replies land in onActivityResult and setSelectedData, which copy values into both the labels and
 * the request. The create button runs checkup, then submit, which rebuilds the start time and
 * posts through DataUtil. OnLoadFinish and the handler then hide the progress bar and report the
 * outcome.
 */
package com.solrenor.activity.team;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenor.MyApplication;
import com.solrenor.R;
import com.solrenor.activity.common.CommonCalendarActivity;
import com.solrenor.activity.community.SNSQueryCourseActivity;
import com.solrenor.base.BaseActivity;
import com.solrenor.dialog.SelectTimeDialog;
import com.solrenor.listener.OnDialogSelectListener;
import com.solrenor.structure.DC_TeamActivity;
import com.solrenor.structure.JasonResult;
import com.solrenor.structure.TimeEntity;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.DateUtil;
import com.solrenor.utils.StringUtil;

import java.util.Calendar;
import java.util.List;

public class CreateActivityActivity extends BaseActivity implements
		DataUtil.OnLoadFinishListener, OnDialogSelectListener {

	/**
	 * Month is 1-based here (1 to 12), unlike Calendar.MONTH; year/month/day also bound the time
	 * dialog, while submit reads the date from the tv_activity_date label instead.
	 */
	private int year, month, day, hour, minute;

	private int teamId;
	private int courseID;
	private int gameRule;
	private int subRule;
	private List<Integer> courtIDList;
	private List<String> courtNameList;
	private RadioGroup rg_is_winner;
	/**
	 * Starts true to match the MustDetermingWin default set in init; the radio listener updates it
	 * and submit copies it into the request.
	 */
	private boolean isWinner = true;
	private TextView tv_court_name;
	private TextView tv_activity_date;
	private TextView tv_activity_time;
	private TextView tv_score_system;
	private TextView tv_activity_theme;
	private TextView tv_activity_memo;
	private TextView tv_activity_course_name;
	private ImageView iv_activity_model_frist;
	private ImageView iv_activity_model_second;

	/**
	 * -1 means no mode picked yet, which checkup rejects; 1 makes submit set IsOrganizerManaged
	 * true, and 2 makes it false.
	 */
	private int activityModel = -1;

	/**
	 * Single request object that every picker result writes into; checkup tests its zero and empty
	 * fields before submit sends it.
	 */
	private DC_TeamActivity dc_TeamActivity = new DC_TeamActivity();

	@Override
	protected void initIntentData(Bundle bundle) {
		// Copied into the request's TeamId by init.
		teamId = bundle.getInt("teamId");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_create_activity);
		setLayout();
		init();
	}

	/**
	 * Every clickable row and image registers this activity as its listener, so onClick dispatches
	 * them all by view id.
	 */
	private void setLayout() {
		((Button) findViewById(R.id.bt_create_activity))
				.setOnClickListener(this);
		((Button) findViewById(R.id.ib_result)).setOnClickListener(this);

		((RelativeLayout) findViewById(R.id.rl_course_name))
				.setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.rl_activity_date))
				.setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.rl_activity_score_system))
				.setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.rl_activity_theme))
				.setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.rl_activity_memo))
				.setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.rl_activity_time))
				.setOnClickListener(this);

		tv_activity_course_name = (TextView) findViewById(R.id.tv_activity_course_name);
		tv_court_name = (TextView) findViewById(R.id.tv_court_name);
		tv_activity_date = (TextView) findViewById(R.id.tv_activity_date);
		tv_activity_time = (TextView) findViewById(R.id.tv_activity_time);
		tv_score_system = (TextView) findViewById(R.id.tv_score_system);
		tv_activity_theme = (TextView) findViewById(R.id.tv_activity_theme);
		tv_activity_memo = (TextView) findViewById(R.id.tv_activity_memo);

		iv_activity_model_frist = (ImageView) findViewById(R.id.iv_activity_model_frist);
		iv_activity_model_second = (ImageView) findViewById(R.id.iv_activity_model_two);
		iv_activity_model_frist.setOnClickListener(this);
		iv_activity_model_second.setOnClickListener(this);

		rg_is_winner = (RadioGroup) findViewById(R.id.rg_is_winner);
		rg_is_winner
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.rb_yes:
							isWinner = false;
							break;
						case R.id.rb_no:
							isWinner = true;
							break;
						}
					}
				});
	}

	private void init() {
		mApplication = (MyApplication) getApplication();
		// Uid and Pwd are only filled when logged in; otherwise they keep their defaults.
		if (mApplication.isLogin) {
			dc_TeamActivity.Uid = mApplication.update_DC_User.CustomerId;
			dc_TeamActivity.Pwd = mApplication.update_DC_User.Password;
		}
		dc_TeamActivity.TeamId = teamId;
		Calendar c = java.util.Calendar.getInstance();
		// 创建活动默认选择第二天
		c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) + 1);
		// Calendar is lenient by default, so adding 1 to the last day of a month rolls over to the
		// 1st of the next month before these reads.
		int year = c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, hence the +1.
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);

		hour = 10;
		minute = 0;

		this.year = year;
		this.month = month;
		this.day = day;

		tv_activity_date.setText(year + "-" + month + "-" + day);
		// Minute is always 0 at this point, so ":00" is appended directly.
		tv_activity_time.setText(hour + ":00");
		String formatDate = year + "-" + month + "-" + day + " " + hour + ":"
				+ minute + ":00";
		// Setting LActivityOn up front lets checkup's nonzero test pass even if the user never
		// opens the date picker.
		dc_TeamActivity.LActivityOn = DateUtil.getDate(formatDate,
				DateUtil.sdfyyyy_MM_dd_HH_mm_ss);
		dc_TeamActivity.MustDetermingWin = true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_result:
			finish();
			break;
		// Request code 1; the course, court ids and court names come back in onActivityResult case
		// 1.
		case R.id.rl_course_name:
			Bundle bundle = new Bundle();
			bundle.putInt("sincePage", 1);
			goToOthersForResult(SNSQueryCourseActivity.class, bundle, 1);
			break;
		case R.id.bt_create_activity:
			if (checkup()) {
				submit();
			}
			break;
		// Request code 2; the current label is passed as the preselected day, and the chosen
		// "date" comes back in case 2.
		case R.id.rl_activity_date:
			bundle = new Bundle();
			bundle.putString("titlename",
					getString(R.string.select_activity_date));
			bundle.putString("className", getClass().getName());
			bundle.putString("startDate", DateUtil.getLimitStartDate());
			bundle.putString("endDate", DateUtil.getLimitEndDate(3));
			bundle.putString("selectTime", tv_activity_date.getText()
					.toString());
			goToOthersForResult(CommonCalendarActivity.class, bundle, 2);
			break;
		// The dialog reports the pick to setSelectedData because this activity is passed as its
		// listener.
		case R.id.rl_activity_time:
			SelectTimeDialog selectTimedialog = new SelectTimeDialog(this,
					hour, minute, this);
			selectTimedialog.setLimitDate(year, month, day, hour, minute);
			selectTimedialog.show();
			break;
		// Request code 3; the current rule values are sent so the rule screen can show them as
		// selected.
		case R.id.rl_activity_score_system:
			bundle = new Bundle();
			bundle.putInt("gameRule", dc_TeamActivity.GameRule);
			bundle.putInt("subRule", dc_TeamActivity.SubRule);
			bundle.putInt("handcapComeFrom", dc_TeamActivity.HandcapComeFrom);
			goToOthersForResult(GameRuleActivity.class, bundle, 3);
			break;
		// Theme and memo share EditInfoActivity, told apart by type 6 or 7 and by request codes 4
		// and 5.
		case R.id.rl_activity_theme:
			bundle = new Bundle();
			bundle.putInt("type", 6);
			bundle.putString("value", dc_TeamActivity.Name);
			goToOthersForResult(EditInfoActivity.class, bundle, 4);
			break;
		case R.id.rl_activity_memo:
			bundle = new Bundle();
			bundle.putInt("type", 7);
			bundle.putString("value", dc_TeamActivity.ShortDesc);
			goToOthersForResult(EditInfoActivity.class, bundle, 5);
			break;
		// The two images act as a radio pair: each tap records the mode and swaps the check_on and
		// check_off backgrounds.
		case R.id.iv_activity_model_frist:
			activityModel = 1;
			iv_activity_model_frist.setBackgroundResource(R.drawable.check_on);
			iv_activity_model_second
					.setBackgroundResource(R.drawable.check_off);
			break;
		case R.id.iv_activity_model_two:
			activityModel = 2;
			iv_activity_model_frist.setBackgroundResource(R.drawable.check_off);
			iv_activity_model_second.setBackgroundResource(R.drawable.check_on);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Bundle bundle) {
		// resultCode is ignored; any non-null bundle is applied according to its request code.
		if (bundle != null) {
			switch (requestCode) {
			case 1:
				courseID = bundle.getInt("courseID");
				String courseName = bundle.getString("courseName");
				courtIDList = bundle.getIntegerArrayList("courtIDList");
				courtNameList = bundle.getStringArrayList("courtNameList");
				dc_TeamActivity.CourseId = courseID;
				if (StringUtil.isNotNull(courseName))
					tv_activity_course_name.setText(courseName);

				// Two court names fill the first and second half (FCourtId, SCourtId), and any
				// other non-zero count fills only the first half. The id list is read at the same
				// indices, so it must line up with the names.
				if (courtNameList != null && courtNameList.size() > 0) {
					if (courtNameList.size() == 2) {
						tv_court_name.setText("上半场:" + courtNameList.get(0)
								+ "场、下半场:" + courtNameList.get(1) + "场");
						dc_TeamActivity.FCourtId = courtIDList.get(0);
						dc_TeamActivity.SCourtId = courtIDList.get(1);
					} else {
						tv_court_name.setText("上半场:" + courtNameList.get(0) + "场");
						dc_TeamActivity.FCourtId = courtIDList.get(0);
					}
				}
				break;
			case 2:
				String date = bundle.getString("date");
				if (StringUtil.isNotNull(date)) {
					// The "date" string is split on '-' into year, month and day, so it must have
					// at least three numeric parts, or the parse throws.
					String[] selectDayArray = date.split("-");
					year = Integer.parseInt(selectDayArray[0]);
					month = Integer.parseInt(selectDayArray[1]);
					day = Integer.parseInt(selectDayArray[2]);
					// If the chosen day is today, this may push hour/minute forward to the
					// earliest allowed time.
					checkupTime(year, month, day);
					tv_activity_date.setText(date);
					tv_activity_date.setText(date);
					// Only the date part is stored here; submit later rebuilds LActivityOn with
					// hour and minute.
					dc_TeamActivity.LActivityOn = DateUtil.getDate(date,
							DateUtil.sdfyyyy_MM_dd);
				}
				break;
			case 4:
				String theme = bundle.getString("inputInfo");
				if (StringUtil.isNotNull(theme)) {
					tv_activity_theme.setText(theme);
					dc_TeamActivity.Name = theme;
				}
				break;
			case 5:
				String memo = bundle.getString("inputInfo");
				if (StringUtil.isNotNull(memo)) {
					tv_activity_memo.setText(memo);
					dc_TeamActivity.ShortDesc = memo;
				}
				break;
			case 3:
				String gameRuleString = bundle.getString("gameRuleName");
				gameRule = bundle.getInt("gameRule");
				subRule = bundle.getInt("subRule");
				int handicapComeFrom = bundle.getInt("handicapComeFrom");
				// The rule values reach the request only when a rule name came back, so a reply
				// without a name leaves the earlier rule in place.
				if (StringUtil.isNotNull(gameRuleString)) {
					tv_score_system.setText(gameRuleString);
					dc_TeamActivity.GameRule = gameRule;
					dc_TeamActivity.SubRule = subRule;
					dc_TeamActivity.HandcapComeFrom = handicapComeFrom;
				}
				break;
			}
		}
	}

	/**
	 * Checks run in a fixed order, and the first failure shows its toast and returns false, so
	 * each tap reports one missing field.
	 */
	private boolean checkup() {
		if (dc_TeamActivity.CourseId == 0) {
			Toast.makeText(this,
					getString(R.string.score_record_please_step1),
					Toast.LENGTH_SHORT).show();
			return false;
		} else if (dc_TeamActivity.LActivityOn == 0) {
			Toast.makeText(this, getString(R.string.select_appoint_time),
					Toast.LENGTH_SHORT).show();
			return false;
		} else if (dc_TeamActivity.GameRule == 0) {
			Toast.makeText(this, getString(R.string.select_game_rule),
					Toast.LENGTH_SHORT).show();
			return false;
		} else if (!StringUtil.isNotNull(dc_TeamActivity.Name)) {
			Toast.makeText(this, getString(R.string.input_activity_theme),
					Toast.LENGTH_SHORT).show();
			return false;
		} else if (!StringUtil.isNotNull(dc_TeamActivity.ShortDesc)) {
			Toast.makeText(this, getString(R.string.input_activity_memo),
					Toast.LENGTH_SHORT).show();
			return false;
		} else if (activityModel == -1) {
			Toast.makeText(this, getString(R.string.select_activity_model),
					Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	private void submit() {
		// Built from the date label plus the current hour/minute; for example, 9 and 5 give "...
		// 9:5:00", because neither is zero-padded.
		String formatDate = tv_activity_date.getText().toString() + " " + hour
				+ ":" + minute + ":00";
		dc_TeamActivity.LActivityOn = DateUtil.getDate(formatDate,
				DateUtil.sdfyyyy_MM_dd_HH_mm_ss);
		if (activityModel == 1) {
			dc_TeamActivity.IsOrganizerManaged = true;
		} else {
			dc_TeamActivity.IsOrganizerManaged = false;
		}
		dc_TeamActivity.MustDetermingWin = isWinner;
		DataUtil dataUtil = new DataUtil(this);
		dataUtil.postCreateActivity(dc_TeamActivity, baseParams);
		// Message 1 shows the progress bar; OnLoadFinish later sends 2 to hide it.
		handler.sendEmptyMessage(1);
	}

	@Override
	public void OnLoadFinish(String httpRequestType, JasonResult jsonResult) {
		// The progress bar is dismissed first, even when the result is null or belongs to another
		// request type.
		handler.sendEmptyMessage(2);
		if (jsonResult == null) {
			return;
		}

		// A nonzero Code sends msg.what 4, which the handler reports as a failed creation.
		if (DataUtil.IF_ID_CREATE_ACTIVITY.equals(httpRequestType)) {
			Message msg = Message.obtain();
			// Code 0 sends what 3, so the handler shows the success toast and returns to the list.
			if (jsonResult.Code == 0) {
				msg.what = 3;
			} else {
				msg.what = 4;
			}
			handler.sendMessage(msg);
		}
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds this activity, so UI
	 * work in handleMessage runs there: 1 shows progress, 2 hides it, 3 reports success and 4
	 * reports failure.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle;
			switch (msg.what) {
			case 1:
				mMyProgressBar.show("");
				break;
			case 2:
				mMyProgressBar.dismiss();
				break;
			case 3:
				Toast.makeText(CreateActivityActivity.this,
						getString(R.string.create_activity_success),
						Toast.LENGTH_SHORT).show();
				bundle = new Bundle();
				bundle.putBoolean("isRefresh", true);
				// isRefresh true is handed back to TeamActivityListActivity with request code 1.
				backForResult(TeamActivityListActivity.class, bundle, 1);
				break;
			case 4:
				Toast.makeText(CreateActivityActivity.this,
						"创建失败",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	public void setSelectedData(Object object) {
		// The dialog's object is assumed to be a TimeEntity; only minute 0 is padded, so minute 5
		// shows as "10:5".
		TimeEntity timeEntity = (TimeEntity) object;
		hour = timeEntity.hour;
		minute = timeEntity.minute;
		if (minute == 0)
			tv_activity_time.setText(hour + ":" + "00");
		else
			tv_activity_time.setText(hour + ":" + minute);
	}

	/**
	 * 检测时间控件时候已经超出了合理的选择范围
	 */
	public void checkupTime(int year, int month, int day) {
		// Finds the earliest start for today: the current time plus two hours, rounded up to the
		// next quarter hour. For example, 14:10 becomes 16:15; 14:50 falls to the hour<21 branch
		// and becomes 17:00; 21:50 becomes 23:45; 22:xx becomes 23:00; 23:xx stays in hour 23 with
		// minute 45.
		Calendar calendar = Calendar.getInstance();// 获取当前时间
		int year1 = calendar.get(Calendar.YEAR);
		int month1 = calendar.get(Calendar.MONTH) + 1;
		int day1 = calendar.get(Calendar.DAY_OF_MONTH);
		int hour1 = calendar.get(Calendar.HOUR_OF_DAY);
		int minute1 = calendar.get(Calendar.MINUTE);
		if (hour1 < 22) {
			if (minute1 == 0) {
				hour1 += 2;
				minute1 = 0;
			} else if (minute1 <= 15 && minute1 > 0) {
				hour1 += 2;
				minute1 = 15;
			} else if (minute1 > 15 && minute1 <= 30) {
				hour1 += 2;
				minute1 = 30;
			} else if (minute1 > 30 && minute1 <= 45) {
				hour1 += 2;
				minute1 = 45;
			} else if (hour1 < 21) {
				hour1 += 3;
				minute1 = 0;
			} else {
				hour1 = 23;
				minute1 = 45;
			}
		} else if (hour1 == 22) {
			hour1 += 1;
			minute1 = 0;
		} else {
			minute1 = 45;
		}
		// The adjustment only applies when the selected day is today; other days keep the time
		// already chosen.
		if (year == year1 && month == month1 && day == day1) {
			if (minute1 == 0)
				tv_activity_time.setText(hour1 + ":" + "00");
			else
				tv_activity_time.setText(hour1 + ":" + minute1);
			hour = hour1;
			minute = minute1;
		}
	}

}
