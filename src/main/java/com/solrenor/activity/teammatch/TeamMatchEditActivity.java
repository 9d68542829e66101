/*
 * Loads one match's details on a background thread, shows them read-only, and lets the organizer
 * switch to an edit mode where each row opens an input screen, calendar, course search, count list
 * or logo crop dialog. Each of those returns through onActivityResult, where the request code
 * picks the view to update. Worker threads talk to the UI only through the handler: codes 1 and 2
 * show and hide progress, 3 fills the form and 4 reports a successful submit. Submitting checks
 * the fields in a fixed order, builds a DC_Match and posts it through DataUtil, whose result
 * arrives in OnLoadFinish. The fields courseId, minReqAttendee and logoId are shared by the fill,
 * picker, upload and submit paths, and back() returns readyGo, courseId and minReqAttendee to
 * TeamMatchManageActivity.
 */
package com.solrenor.activity.teammatch;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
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
import com.solrenor.activity.community.SNSQueryCourseActivity;
import com.solrenor.base.BaseActivity;
import com.solrenor.dialog.ListDialog;
import com.solrenor.dialog.ShowDialog;
import com.solrenor.dialog.SingleHintDialog;
import com.solrenor.listener.CommonClickListener;
import com.solrenor.listener.OnDialogSelectListener;
import com.solrenor.structure.DC_Match;
import com.solrenor.structure.DataInfo;
import com.solrenor.structure.JasonResult;
import com.solrenor.structure.SC_Match;
import com.solrenor.structure.TeamLogoPic;
import com.solrenor.utils.AsyncImageUtil;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.DateUtil;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UriUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnLoadFinishListener to get the submit result, and CommonClickListener so the hint
 * dialog shown after a successful submit can call back() through onClick(Object).
 */
public class TeamMatchEditActivity extends BaseActivity implements
		DataUtil.OnLoadFinishListener, CommonClickListener {

	/**
	 * Holds the choices "2" to "50" (49 entries) for the minimum-count list dialog; init fills it.
	 */
	private List<String> dialogList;
	private TextView tv_title, tv_match_name, tv_orgnizer, tv_start_date,
			tv_end_date, tv_course_name, tv_min_count, tv_expiry_date,
			tv_match_desc, tv_match_rule, tv_match_matter, tv_hint;
	/**
	 * logoId comes from fill or from a finished upload, and a zero value blocks submission;
	 * courseId zero makes fill show the "complete the details" hint.
	 */
	private int logoId, courseId, matchId;
	/**
	 * hasStage comes from the intent; when it is true fill hides the edit button and onClick
	 * refuses to enter edit mode.
	 */
	private boolean readyGo,hasStage;// readyGo 返回TeamMatchManageActivity时带回
	private ImageView iv_icon;
	private Button bt_save, bt_edit;
	/**
	 * The three arrays keep the indices set in setLayout, and changeEditStatus switches all their
	 * members together.
	 */
	private LinearLayout[] linearLayoutArray = new LinearLayout[6];
	private RelativeLayout[] relativeLayoutArray = new RelativeLayout[3];
	private ImageView[] arrowArray = new ImageView[9];
	private boolean isEditStatus;
	private LinearLayout ll_content;
	/**
	 * Carries Uid and Pwd for the logo upload; the same map is reused and its keys are overwritten
	 * on each crop.
	 */
	private Map<String, String> map = new HashMap<String, String>();
	/**
	 * minReqAttendee is the current choice, while oldCnt keeps the value loaded from the server
	 * (zero if the server had none); handler case 4 compares the two.
	 */
	private int minReqAttendee, oldCnt;

	/**
	 * Created during construction on the main thread, so the worker threads in requestData,
	 * uploadTeamLogo and the submit callback do their view work by posting here.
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
					SC_Match sc_Match = (SC_Match) msg.obj;
					fill(sc_Match);
				}
				break;
			case 4:
				// Raising the count above a nonzero loaded value clears readyGo and shows a dialog
				// whose button leads to back(). For example, oldCnt 4 and a new value of 6 shows
				// the dialog, while oldCnt 0, or a change from 6 to 4, shows the toast and returns
				// at once.
				if (oldCnt!=0&&oldCnt < minReqAttendee) {
					readyGo = false;
					SingleHintDialog dialog = new SingleHintDialog(
							TeamMatchEditActivity.this,
							"提示", "赛事修改成功,由于您增加报名参赛人数,请提示参赛球队队长重新提交参赛名单", TeamMatchEditActivity.this);
					dialog.show();
				} else {
					Toast.makeText(TeamMatchEditActivity.this,
							getString(R.string.success_submit), Toast.LENGTH_SHORT)
							.show();
					back();
				}
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void initIntentData(Bundle bundle) {
		// Missing keys give 0 or false, so without an intent value hasStage is off and matchId is
		// 0.
		matchId = bundle.getInt("matchId");
		hasStage = bundle.getBoolean("hasStage");
		readyGo = bundle.getBoolean("readyGo");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_macth_edit);
		// setLayout must run before init, because init writes to tv_hint; requestData goes last so
		// fill finds every view already bound.
		setLayout();
		init();
		requestData();
	}

	private void init() {
		dialogList = new ArrayList<String>();
		for (int i = 2; i <= 50; i++) {
			dialogList.add(i + "");
		}
		String hint = "友情提示:\n1.我们会按照您提交的信息公示在软件中,请正确提交.\n2.一旦创建了赛程后,赛事信息将不能再被修改了!";
		tv_hint.setText(hint);
	}

	private void setLayout() {

		((Button) findViewById(R.id.bt_result)).setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		bt_save = (Button) findViewById(R.id.bt_save);
		bt_edit = (Button) findViewById(R.id.bt_edit);

		tv_title.setText("赛事详情编辑");
		bt_save.setText("提交");
		bt_save.setOnClickListener(TeamMatchEditActivity.this);
		bt_edit.setOnClickListener(TeamMatchEditActivity.this);
		iv_icon = (ImageView) findViewById(R.id.iv_icon);
		ll_content = (LinearLayout) findViewById(R.id.ll_content);

		linearLayoutArray[0] = (LinearLayout) findViewById(R.id.ll_match_name);
		linearLayoutArray[1] = (LinearLayout) findViewById(R.id.ll_start_date);
		linearLayoutArray[2] = (LinearLayout) findViewById(R.id.ll_end_date);
		linearLayoutArray[3] = (LinearLayout) findViewById(R.id.ll_min_count);
		linearLayoutArray[4] = (LinearLayout) findViewById(R.id.ll_expiry_date);
		linearLayoutArray[5] = (LinearLayout) findViewById(R.id.ll_course_name);

		tv_match_name = (TextView) findViewById(R.id.tv_match_name);
		tv_orgnizer = (TextView) findViewById(R.id.tv_orgnizer);
		tv_start_date = (TextView) findViewById(R.id.tv_start_date);
		tv_end_date = (TextView) findViewById(R.id.tv_end_date);
		tv_course_name = (TextView) findViewById(R.id.tv_course_name);
		tv_min_count = (TextView) findViewById(R.id.tv_min_count);
		tv_expiry_date = (TextView) findViewById(R.id.tv_expiry_date);

		relativeLayoutArray[0] = (RelativeLayout) findViewById(R.id.ll_match_desc);
		relativeLayoutArray[1] = (RelativeLayout) findViewById(R.id.rl_match_rule);
		relativeLayoutArray[2] = (RelativeLayout) findViewById(R.id.rl_match_matter);

		tv_match_desc = (TextView) findViewById(R.id.tv_match_desc);
		tv_match_rule = (TextView) findViewById(R.id.tv_match_rule);
		tv_match_matter = (TextView) findViewById(R.id.tv_match_matter);
		tv_hint = (TextView) findViewById(R.id.tv_hint);

		arrowArray[0] = (ImageView) findViewById(R.id.iv_right_icon_1);
		arrowArray[1] = (ImageView) findViewById(R.id.iv_right_icon_2);
		arrowArray[2] = (ImageView) findViewById(R.id.iv_right_icon_3);
		arrowArray[3] = (ImageView) findViewById(R.id.iv_right_icon_4);
		arrowArray[4] = (ImageView) findViewById(R.id.iv_right_icon_5);
		arrowArray[5] = (ImageView) findViewById(R.id.iv_right_icon_6);
		arrowArray[6] = (ImageView) findViewById(R.id.iv_right_icon_7);
		arrowArray[7] = (ImageView) findViewById(R.id.iv_right_icon_8);
		arrowArray[8] = (ImageView) findViewById(R.id.iv_right_icon_9);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_result:
			back();
			break;
		case R.id.bt_save:
			prepareDataAndSubmit();
			break;
		case R.id.bt_edit:
			// Once a schedule exists, edit mode can't be entered at all.
			if(hasStage){
				Toast.makeText(TeamMatchEditActivity.this, "该赛事已经创建了赛程，不能再进行修改了哦!", Toast.LENGTH_LONG).show();
				return;
			}
			// The button label holds the toggle state: the text is compared with the edit string
			// to choose the direction.
			if (bt_edit.getText().toString().equals(getString(R.string.edit))) {
				bt_edit.setText(getString(R.string.bt_cancel));
				tv_title.setVisibility(View.GONE);
				bt_save.setVisibility(View.VISIBLE);
				isEditStatus = true;
			} else {
				isEditStatus = false;
				bt_edit.setText(getString(R.string.edit));
				tv_title.setVisibility(View.VISIBLE);
				bt_save.setVisibility(View.GONE);
			}
			changeEditStatus();
			break;

		// These row ids only reach onClick after changeEditStatus has attached this listener in
		// edit mode.
		case R.id.ll_match_name:
			// Request code 4 is the onActivityResult case that writes the name back; the limit is
			// 50 characters.
			gotoCommonInput("赛事名称",
					"请输入赛事名称(50字以内)", tv_match_name
							.getText().toString(), 0, 50, 4);
			break;
		case R.id.ll_start_date:
			gotoCommonCalendar(getString(R.string.start_date), 5,
					tv_start_date.getText().toString());
			break;
		case R.id.ll_end_date:
			gotoCommonCalendar(getString(R.string.end_date), 6,
					tv_end_date.getText().toString());
			break;
		case R.id.ll_min_count:
			// The picked DataInfo content is parsed as an int, so it relies on the list holding
			// only the numeric strings from init.
			ListDialog listdialog = new ListDialog(TeamMatchEditActivity.this,
					dialogList, 0);
			listdialog.setTypeName(getString(R.string.min_join_persions_two));
			listdialog.setmListener(new OnDialogSelectListener() {
				@Override
				public void setSelectedData(Object object) {
					DataInfo dataInfo = (DataInfo) object;
					minReqAttendee = Integer.parseInt(dataInfo.getContent());
					tv_min_count.setText(minReqAttendee + "人");
				}
			});
			listdialog.showDialog();
			break;
		case R.id.ll_expiry_date:
			gotoCommonCalendar(getString(R.string.closing_date), 7,
					tv_expiry_date.getText().toString());
			break;
		case R.id.ll_course_name:
			Bundle bundle = new Bundle();
			// The course search result comes back as request code 11, which sets both the name and
			// courseId.
			bundle.putInt("sincePage", 2);
			goToOthersForResult(SNSQueryCourseActivity.class, bundle, 11);
			break;
		case R.id.ll_match_desc:
			gotoCommonInput(getString(R.string.game_desc_two),
					"请说明赛事具体情况,方便参赛人员对赛事进行了解(4000字以内)",
					tv_match_desc.getText().toString(), 0, 4000, 8);
			break;
		case R.id.rl_match_rule:
			gotoCommonInput(getString(R.string.match_rule),
					"请详细说明比赛规则,方便参赛人员对规则进行了解(2000字以内)",
					tv_match_rule.getText().toString(), 0, 2000, 9);
			break;
		case R.id.rl_match_matter:
			gotoCommonInput(getString(R.string.match_matter),
					"请具体说明参加比赛需要具备的条件(2000字以内)",
					tv_match_matter.getText().toString(), 0, 2000, 10);
			break;
		case R.id.iv_icon:
			Dialog dialog = new Dialog(TeamMatchEditActivity.this,
					R.style.dialog);
			ShowDialog.showCropPhotoDialog(TeamMatchEditActivity.this, dialog);
			break;
		default:
			break;
		}
	}

	/**
	 * Attaching this activity as listener is what makes the rows and logo editable; setting null
	 * makes taps do nothing. The arrows are made INVISIBLE rather than GONE, so the layout keeps
	 * its space.
	 */
	private void changeEditStatus() {
		if (isEditStatus) {
			for (int i = 0; i < linearLayoutArray.length; i++) {
				linearLayoutArray[i].setOnClickListener(this);
			}
			for (int j = 0; j < relativeLayoutArray.length; j++) {
				relativeLayoutArray[j].setOnClickListener(this);
			}
			for (int j = 0; j < arrowArray.length; j++) {
				arrowArray[j].setVisibility(View.VISIBLE);
			}
			iv_icon.setOnClickListener(this);
		} else {
			for (int i = 0; i < linearLayoutArray.length; i++) {
				linearLayoutArray[i].setOnClickListener(null);
			}
			for (int j = 0; j < relativeLayoutArray.length; j++) {
				relativeLayoutArray[j].setOnClickListener(null);
			}
			for (int j = 0; j < arrowArray.length; j++) {
				arrowArray[j].setVisibility(View.INVISIBLE);
			}
			iv_icon.setOnClickListener(null);
		}
	}

	/**
	 * className tells the input screen which activity to return to, and requestCode decides which
	 * TextView onActivityResult updates (4 name, 8 description, 9 rule, 10 requirements).
	 */
	private void gotoCommonInput(String title, String hintString,
			String alreadyInputString, int inputType, int limitNum,
			int requestCode) {
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("hintString", hintString);
		bundle.putString("alreadyInputString", alreadyInputString);
		bundle.putInt("inputType", inputType);
		bundle.putInt("limitNum", limitNum);
		bundle.putString("className",
				TeamMatchEditActivity.class.getName());
		goToOthersForResult(CommonInputActivity.class, bundle, requestCode);
	}

	/**
	 * The picker gets the current text as selectTime to preselect it, and DateUtil's limit date as
	 * the earliest selectable day.
	 */
	private void gotoCommonCalendar(String titleName, int requestCode,
			String selectTime) {
		Bundle bundle = new Bundle();
		bundle.putString("titleName", titleName);
		bundle.putString("className", this.getClass().getName());
		bundle.putString("startDate", DateUtil.getLimitStartDate());
		bundle.putString("selectTime", selectTime);
		goToOthersForResult(CommonCalendarActivity.class, bundle, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is checked only in case 2; the text and date cases rely on the returned
		// string being non-empty, so a screen that returns nothing leaves the view unchanged.
		Bundle bundle = getBundle(data);
		String inputString = "", date = "";
		if (bundle != null) {
			inputString = bundle.getString("inputString");
			date = bundle.getString("date");
		}
		Uri uri;
		switch (requestCode) {
		// 选择图片后,图片裁剪
		case 1:
			// The picked image's Uri goes to the crop screen only when both the returned data and
			// the crop target Uri exist.
			uri = getCropImageUri();
			if (data != null && uri != null) {
				if (data.getData() != null) {
					ShowDialog.startCropImage(this, data.getData());
				}
			}

			break;

		// 拍照后，图片裁剪
		case 2:
			uri = getCropImageUri();
			// Reads the fixed temp.jpg in the external storage root, which the camera step is
			// expected to have written.
			File temp = new File(Environment.getExternalStorageDirectory()
					+ "/temp.jpg");
			if (resultCode == RESULT_OK && uri != null) {
				if (temp != null) {
					ShowDialog.startCropImage(this, Uri.fromFile(temp));
				}
			}
			break;

		case 3:// 照片裁剪后
			// The cropped bitmap is read from the application object. The preview shows at once,
			// but logoId only changes when the asynchronous upload succeeds, so a submit made
			// before then still sends the previous logoId.
			if (mApplication.bitmap != null) {
				byte[] bitmapBytes = StringUtil.revitionImageSize(
						mApplication.bitmap, 300, 200 * 1024);
				iv_icon.setImageBitmap(mApplication.bitmap);
				map.put("Uid", String.valueOf(mApplication.update_DC_User.CustomerId));
				map.put("Pwd", mApplication.update_DC_User.Password);
				uploadTeamLogo(bitmapBytes, map);
			}
			break;

		case 4:
			if (StringUtil.isNotNull(inputString)) {
				tv_match_name.setText(inputString);
			}
			break;
		case 5:
			if (StringUtil.isNotNull(date)) {
				tv_start_date.setText(date);
			}
			break;
		case 6:
			if (StringUtil.isNotNull(date)) {
				tv_end_date.setText(date);
			}
			break;
		case 7:
			if (StringUtil.isNotNull(date)) {
				tv_expiry_date.setText(date);
			}
			break;
		case 8:
			if (StringUtil.isNotNull(inputString)) {
				tv_match_desc.setText(inputString);
			}
			break;
		case 9:
			if (StringUtil.isNotNull(inputString)) {
				tv_match_rule.setText(inputString);
			}
			break;
		case 10:
			if (StringUtil.isNotNull(inputString)) {
				tv_match_matter.setText(inputString);
			}
			break;

		case 11:// 选择球场后
			if (bundle != null) {
				String course_name = bundle.getString("courseName");
				// A course is accepted only with a non-empty name and a nonzero id, so a cancelled
				// search keeps the old course.
				if (StringUtil.isNotNull(course_name) && bundle.getInt("courseID") != 0) {
					tv_course_name.setText(course_name + "");
					courseId = bundle.getInt("courseID");
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The PARAM_INTENT bundle is preferred and the full extras are the fallback. This returns null
	 * when no Intent came back, and each case then sees empty strings.
	 */
	private Bundle getBundle(Intent data) {
		if (data == null) {
			return null;
		} else {
			Bundle bundle = data.getBundleExtra(PARAM_INTENT);
			if (bundle == null) {
				bundle = data.getExtras();
			}
			return bundle;
		}
	}

	/**
	 * Progress is shown and hidden through codes 1 and 2 around the blocking call; a null result
	 * never reaches fill, so ll_content keeps its layout visibility.
	 */
	private void requestData() {
		new Thread() {
			@Override
			public void run() {
				DataUtil dataUtil = new DataUtil();
				handler.sendEmptyMessage(1);
				SC_Match sc_Match = dataUtil.getMatchDetail4Edit(matchId,
						baseParams);
				handler.sendEmptyMessage(2);
				if (sc_Match != null) {
					Message msg = Message.obtain();
					msg.what = 3;
					msg.obj = sc_Match;
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * logoId is written from this worker thread only when the result Code is 0; any other result
	 * keeps the previous logoId and shows nothing.
	 */
	private void uploadTeamLogo(final byte[] bitmapBytes, final Map<String, String> map) {
		new Thread() {
			@Override
			public void run() {
				handler.sendEmptyMessage(1);
				DataUtil dataUtil = new DataUtil();
				JasonResult jsonResult = dataUtil.postUpLoadMatchLogo(
						baseParams, map, bitmapBytes, matchId);
				handler.sendEmptyMessage(2);
				if (jsonResult != null && jsonResult.Code == 0) {
					TeamLogoPic teamLogoPic = (TeamLogoPic) dataUtil.getData(
							jsonResult.Data, TeamLogoPic.class);
					logoId = teamLogoPic.logoId;
				}
			}
		}.start();
	}

	/**
	 * Each view is written only when the server value is present, so empty fields keep their
	 * layout text and the submit checks then ask for them.
	 */
	private void fill(SC_Match sc_Match) {
		ll_content.setVisibility(View.VISIBLE);
		if (StringUtil.isNotNull(sc_Match.name)) {
			tv_match_name.setText(sc_Match.name);
		}
		if (StringUtil.isNotNull(sc_Match.orgnizer)) {
			tv_orgnizer.setText(sc_Match.orgnizer);
		}
		if (sc_Match.lDateFrom != 0) {
			String start_date = DateUtil.getDateString(sc_Match.lDateFrom,
					DateUtil.sdfyyyy_MM_dd);
			tv_start_date.setText(start_date + "");
		}
		if (sc_Match.lDateTo != 0) {
			String end_date = DateUtil.getDateString(sc_Match.lDateTo,
					DateUtil.sdfyyyy_MM_dd);
			tv_end_date.setText(end_date + "");
		}
		if (StringUtil.isNotNull(sc_Match.courseName)) {
			tv_course_name.setText(sc_Match.courseName + "");
		}
		if (sc_Match.minReqAttendee != 0) {
			tv_min_count.setText(sc_Match.minReqAttendee + "人");
			// oldCnt is set only for a nonzero count, which lets handler case 4 treat zero as "no
			// earlier count".
			oldCnt = sc_Match.minReqAttendee;
		}
		// The deadline is shown only when a course is also set, so a match without a course starts
		// with an empty deadline that must be picked before submitting.
		if (sc_Match.lApplyDeadLine != 0 && sc_Match.courseId != 0) {
			String lApplyDeadLine = DateUtil.getDateString(sc_Match.lApplyDeadLine,
					DateUtil.sdfyyyy_MM_dd);
			tv_expiry_date.setText(lApplyDeadLine + "");
		}
		if (StringUtil.isNotNull(sc_Match.desc)) {
			tv_match_desc.setText(sc_Match.desc + "");
		}
		if (StringUtil.isNotNull(sc_Match.matchRule)) {
			tv_match_rule.setText(sc_Match.matchRule + "");
		}
		if (StringUtil.isNotNull(sc_Match.teamsReqired)) {
			tv_match_matter.setText(sc_Match.teamsReqired + "");
		}
		if (sc_Match.logoId != 0) {
			String imageUrl = UriUtil.getUriPicture(sc_Match.logoId, 150);
			loadIcon(new AsyncImageUtil(), iv_icon, imageUrl,
					R.drawable.team_upload_logo);
			logoId = sc_Match.logoId;
		}
		if(hasStage){
			bt_edit.setVisibility(View.INVISIBLE);
		}
		// Unlike the views above, these two fields are overwritten even when the server values are
		// zero.
		courseId = sc_Match.courseId;
		minReqAttendee = sc_Match.minReqAttendee;
		// A match with no course gets a hint dialog with no click listener, so closing it leaves
		// the user on this screen.
		if(courseId==0){
			String msg = "请点击编辑按钮完善赛事详情,否则该赛事不会正式发布,球队也无法报名参赛!";
			SingleHintDialog dialog = new SingleHintDialog(
					TeamMatchEditActivity.this,
					"温馨提示", msg);
			dialog.show();
		}
	}

	private void prepareDataAndSubmit() {
		String matchName = tv_match_name.getText().toString();
		String orgnizer = tv_orgnizer.getText().toString();
		String startDate = tv_start_date.getText().toString();
		String endDate = tv_end_date.getText().toString();
		String courseName = tv_course_name.getText().toString();
		String applyDeadLine = tv_expiry_date.getText().toString();
		String desc = tv_match_desc.getText().toString();
		String rule = tv_match_rule.getText().toString();

		String reqired = tv_match_matter.getText().toString();

		// The first failing check shows its message and nothing is submitted; the order decides
		// which missing field is reported first.
		if (!StringUtil.isNotNull(matchName)) {
			Toast.makeText(TeamMatchEditActivity.this, "请输入赛事名称!", Toast.LENGTH_SHORT)
					.show();
		} else if (!StringUtil.isNotNull(startDate)) {
			Toast.makeText(TeamMatchEditActivity.this, "请选择赛事开始时间!", Toast.LENGTH_SHORT)
					.show();
		} else if (!StringUtil.isNotNull(endDate)) {
			Toast.makeText(TeamMatchEditActivity.this, "请选择赛事的结束时间!", Toast.LENGTH_SHORT)
					.show();
		} else if (!StringUtil.isNotNull(applyDeadLine)) {
			Toast.makeText(TeamMatchEditActivity.this, "请选择赛事的报名截止日期!", Toast.LENGTH_SHORT)
					.show();
		} else if (minReqAttendee <= 0) {
			Toast.makeText(TeamMatchEditActivity.this, "请选择每支球队最少报名参赛人数!",
					Toast.LENGTH_SHORT).show();
		} else if (!StringUtil.isNotNull(courseName)) {
			Toast.makeText(TeamMatchEditActivity.this, "请选择赛事主办的球场!",
					Toast.LENGTH_SHORT).show();
		} else if (!StringUtil.isNotNull(desc)) {
			Toast.makeText(TeamMatchEditActivity.this, "请输入赛事介绍,以便参赛队员更好的理解!",
					Toast.LENGTH_SHORT).show();
		} else if (!StringUtil.isNotNull(rule)) {
			Toast.makeText(TeamMatchEditActivity.this, "请输入赛事比赛规则,以便参赛队员更好的理解!",
					Toast.LENGTH_SHORT).show();
		} else if (!StringUtil.isNotNull(reqired)) {
			Toast.makeText(TeamMatchEditActivity.this, "请输入赛事参赛须知,以便参赛队员更好的理解!",
					Toast.LENGTH_SHORT).show();
		} else if (logoId == 0) {
			Toast.makeText(TeamMatchEditActivity.this,
					getString(R.string.input_upload_match_logo),
					Toast.LENGTH_SHORT).show();
		} else if (startDate.compareTo(endDate) > 0) {
			String msg = "赛事开始日期不能晚于结束日期,请正确选择!";
			SingleHintDialog dialog = new SingleHintDialog(
					TeamMatchEditActivity.this,
					"温馨提示", msg);
			dialog.show();
		} else if (applyDeadLine.compareTo(startDate) > 0) {
			String msg = "赛事报名截止日期不能晚于开始日期,请正确选择!";
			SingleHintDialog dialog = new SingleHintDialog(
					TeamMatchEditActivity.this,
					"温馨提示", msg);
			dialog.show();
		} else {
			// The organizer is sent as displayed; no row in edit mode changes it.
			DC_Match dc_Match = new DC_Match();
			dc_Match.CourseId = courseId;
			dc_Match.CourseName = courseName;
			dc_Match.Desc = desc;
			dc_Match.LApplyDeadLine = DateUtil.getDate(applyDeadLine,
					DateUtil.sdfyyyy_MM_dd);
			dc_Match.LDateFrom = DateUtil.getDate(startDate,
					DateUtil.sdfyyyy_MM_dd);
			dc_Match.LDateTo = DateUtil.getDate(endDate, DateUtil.sdfyyyy_MM_dd);
			dc_Match.LogoId = logoId;
			dc_Match.MatchId = matchId;
			dc_Match.MatchRule = rule;
			dc_Match.MinReqAttendee = minReqAttendee;
			dc_Match.Name = matchName;
			dc_Match.Orgnizer = orgnizer;
			dc_Match.Pwd =  mApplication.update_DC_User.Password;
			dc_Match.TeamsReqired = reqired;
			dc_Match.Uid = mApplication.update_DC_User.CustomerId;

			// Passing this activity lets the request report to OnLoadFinish, which hides the
			// progress shown on the next line.
			DataUtil dataUtil = new DataUtil(TeamMatchEditActivity.this);
			handler.sendEmptyMessage(1);
			dataUtil.postSubmitMacth4Edit(dc_Match, baseParams);
		}

	}

	@Override
	public void OnLoadFinish(String id, JasonResult jsonResult) {
		// Progress is hidden on every result; on failure nothing else happens and the form stays
		// in edit mode.
		handler.sendEmptyMessage(2);
		if(jsonResult!=null&&jsonResult.Code==0){
			handler.sendEmptyMessage(4);
		}
	}

	@Override
	public void onClick(Object object) {
		back();
	}
	
	/**
	 * The count goes back under the key "minCnt", along with readyGo (cleared by case 4 when the
	 * count was raised) and the current courseId.
	 */
	private void back(){
		Bundle bundle = new Bundle();
		bundle.putBoolean("readyGo", readyGo);
		bundle.putInt("courseId", courseId);
		bundle.putInt("minCnt", minReqAttendee);
		backForResult(TeamMatchManageActivity.class, bundle, 1);
	}
}
