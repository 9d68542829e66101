/*
 * Collects the fields for a new team, uploads its logo and posts the team to the server, then
 * opens the team community screen on success. Each info row launches an editor, city picker or
 * calendar with its own request code, and onActivityResult routes the result by that code into the
 * matching text view or into pid. The logo goes through pick or capture, then crop, then
 * uploadTeamLogo on a worker thread, which stores the returned LogoId in dc_Team. createTeam runs
 * checkup, which reads every text view into the string fields and requires that LogoId, then
 * copies them into dc_Team and posts it; OnLoadFinish parses the new team id and hands it to the
 * handler.
 */
package com.solrenor.activity.team;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.activity.common.CommonCalendarActivity;
import com.solrenor.activity.common.SelectCityActivity;
import com.solrenor.base.BaseActivity;
import com.solrenor.dialog.ShowDialog;
import com.solrenor.structure.DC_Team;
import com.solrenor.structure.JasonResult;
import com.solrenor.structure.TeamLogoPic;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.DateUtil;
import com.solrenor.utils.StringUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 创建球队
 */
public class CreateTeamActivity extends BaseActivity implements DataUtil.OnLoadFinishListener {
	private ImageView ivTeamIcon;
	private Button btCreateOrEdit;
	private TextView tv_team_name, tv_team_position, tv_introduction, tv_team_slogan, tv_real_name, tv_team_create_date,
			tv_certInfo;
	private Dialog dialog;
	/**
	 * Shared by the create post, the logo upload and the parsing of both responses.
	 */
	private DataUtil dataUtil = new DataUtil(this);
	/**
	 * Upload form fields; Uid and Pwd are put in each time a crop result arrives.
	 */
	private Map<String, String> map = new HashMap<String, String>();
	/**
	 * These strings are filled by checkup from the text views and read by createTeam, so they are
	 * only current right after checkup runs.
	 */
	private String certInfo;
	private String realName;
	private String slogan;
	private String shortDesc;
	private String createDate;
	private String teamName;
	private RadioGroup rg_team_setting;
	private RadioGroup rg_team_setting_two;
	/**
	 * Province id sent with the team; it starts at 217, so the pid <= 0 check passes even when no
	 * city is picked, and a picked city replaces it.
	 */
	private int pid = 217;
	/**
	 * Passed to the logo upload; this class never changes it from 0.
	 */
	private int teamId = 0;
	/**
	 * Collects settings as they change: the radio listeners and the logo upload write into it
	 * before createTeam fills in the rest.
	 */
	private DC_Team dc_Team = new DC_Team();

	@Override
	protected void initIntentData(Bundle bundle) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_create);
		init();
		setLayout();
	}

	@Override
	protected void onResume() {
		// Keeps the soft keyboard hidden each time the screen comes back to the front.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The cropped bitmap is held on the application object; recycling it and clearing the
		// reference keeps later null checks from finding a recycled bitmap.
		if (mApplication.bitmap != null) {
			mApplication.bitmap.recycle();
			mApplication.bitmap = null;
			System.gc();
		}
		super.onDestroy();
	}

	private void init() {
		dialog = new Dialog(this, R.style.dialog);
		// Matches the listener's rb_open case; the listener fires only on a change, so without
		// this line the flag would not be true until the user toggles it.
		dc_Team.AGuestToWInfo = true;
	}

	private void setLayout() {
		ivTeamIcon = (ImageView) findViewById(R.id.iv_team_icon);
		ivTeamIcon.setOnClickListener(this);
		btCreateOrEdit = (Button) findViewById(R.id.bt_create_or_edit_team);
		btCreateOrEdit.setOnClickListener(this);
		Button giveUp = (Button) findViewById(R.id.ib_result);
		giveUp.setOnClickListener(this);
		tv_team_name = (TextView) findViewById(R.id.tv_team_name);
		tv_introduction = (TextView) findViewById(R.id.tv_introduction);
		tv_team_position = (TextView) findViewById(R.id.tv_team_position);
		tv_team_slogan = (TextView) findViewById(R.id.tv_team_slogan);
		tv_real_name = (TextView) findViewById(R.id.tv_real_name);
		tv_team_create_date = (TextView) findViewById(R.id.tv_team_create_date);
		tv_certInfo = (TextView) findViewById(R.id.tv_certInfo);

		RelativeLayout rl_team_name = (RelativeLayout) findViewById(R.id.rl_team_name);
		rl_team_name.setOnClickListener(this);
		RelativeLayout rl_team_introduction = (RelativeLayout) findViewById(R.id.rl_team_introduction);
		rl_team_introduction.setOnClickListener(this);
		RelativeLayout rl_team_position = (RelativeLayout) findViewById(R.id.rl_team_position);
		rl_team_position.setOnClickListener(this);
		RelativeLayout rl_team_slogan = (RelativeLayout) findViewById(R.id.rl_team_slogan);
		rl_team_slogan.setOnClickListener(this);
		RelativeLayout rl_team_realName = (RelativeLayout) findViewById(R.id.rl_team_realName);
		rl_team_realName.setOnClickListener(this);
		RelativeLayout rl_team_create_date = (RelativeLayout) findViewById(R.id.rl_team_create_date);
		rl_team_create_date.setOnClickListener(this);
		RelativeLayout rl_certInfo = (RelativeLayout) findViewById(R.id.rl_certInfo);
		rl_certInfo.setOnClickListener(this);

		rg_team_setting = (RadioGroup) findViewById(R.id.rg_team_setting);
		rg_team_setting_two = (RadioGroup) findViewById(R.id.rg_team_setting_two);

		rg_team_setting.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rb_agress) {
					dc_Team.AppMbrPermit = true;
				} else {
					dc_Team.AppMbrPermit = false;
				}
			}
		});

		rg_team_setting_two.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rb_open) {
					dc_Team.AGuestToWInfo = true;
				} else {
					dc_Team.AGuestToWInfo = false;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// A new bundle is made for each click; only the editor and calendar cases fill it, and the
		// city picker gets null instead.
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.ib_result:// 点击取消
			finish();
			break;
		case R.id.iv_team_icon:// 设置球队队标
			ShowDialog.showCropPhotoDialog(this, dialog);
			break;
		case R.id.rl_team_name:// 球队全名
			// The editor is told which field it edits by type (name 1, intro 2, slogan 4, real
			// name 5, proof 9) and returns the text under inputInfo; the request code (4, 5, 7, 8,
			// 10) selects the text view in onActivityResult.
			bundle.putInt("type", 1);
			bundle.putString("value", tv_team_name.getText().toString());
			goToOthersForResult(EditInfoActivity.class, bundle, 4);
			break;
		case R.id.rl_team_position:// 球队位置
			goToOthersForResult(SelectCityActivity.class, null, 6);
			break;
		case R.id.rl_team_create_date:// 点击弹出日期对话框
			bundle.putString("titleName", getString(R.string.team_create_time));
			bundle.putString("className", getClass().getName());
			// The calendar's last selectable date comes from DateUtil.getLimitStartDate, and the
			// current text preselects a date; the choice returns as date under request code 9.
			bundle.putString("endDate", DateUtil.getLimitStartDate());
			bundle.putString("selectTime", tv_team_create_date.getText().toString());
			goToOthersForResult(CommonCalendarActivity.class, bundle, 9);
			break;
		case R.id.rl_team_introduction:// 球队介绍
			bundle.putInt("type", 2);
			bundle.putString("value", tv_introduction.getText().toString());
			goToOthersForResult(EditInfoActivity.class, bundle, 5);
			break;
		case R.id.rl_team_slogan:// 球队 Slogon
			bundle.putInt("type", 4);
			bundle.putString("value", tv_team_slogan.getText().toString());
			goToOthersForResult(EditInfoActivity.class, bundle, 7);
			break;
		case R.id.rl_team_realName:// 创建者真实姓名
			bundle.putInt("type", 5);
			bundle.putString("value", tv_real_name.getText().toString());
			goToOthersForResult(EditInfoActivity.class, bundle, 8);
			break;
		case R.id.rl_certInfo:// 证明信息
			bundle.putInt("type", 9);
			bundle.putString("value", tv_certInfo.getText().toString());
			goToOthersForResult(EditInfoActivity.class, bundle, 10);
			break;
		case R.id.bt_create_or_edit_team:// 点击完成
			createTeam();
			break;
		}
		// Runs after the switch for every click, including the cancel case that has already called
		// finish.
		super.onClick(v);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// bundle is null when data is null, and every text case below checks it, so a cancelled
		// editor changes nothing.
		Bundle bundle = getBundle(data);
		Uri uri = getCropImageUri();
		switch (requestCode) {
		case 1:// 从相册选取图片
			// Codes 1 and 2 both continue into the crop screen; the crop result arrives as code 3
			// with the image on mApplication.bitmap.
			if (data != null && uri != null) {
				if (data.getData() != null) {
					ShowDialog.startCropImage(this, data.getData());
				}
			}
			break;
		case 2:// 拍照
			// The camera writes to temp.jpg at the external storage root, and cropping starts from
			// that file only when the capture returned RESULT_OK.
			File temp = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
			if (resultCode == RESULT_OK && uri != null && temp != null) {
				ShowDialog.startCropImage(this, Uri.fromFile(temp));
			}
			break;
		case 3:// 截取系统图片成功后进入
			if (mApplication.bitmap != null) {
				// The bitmap is shown at once, but dc_Team.LogoId only changes when the upload
				// succeeds, so checkup can still refuse the logo.
				byte[] bytes = StringUtil.revitionImageSize(mApplication.bitmap, 300, 200 * 1024);
				ivTeamIcon.setImageBitmap(mApplication.bitmap);// 将裁剪的图片在主界面上显示
				map.put("Uid", String.valueOf(mApplication.update_DC_User.CustomerId));
				map.put("Pwd", mApplication.update_DC_User.Password);
				uploadTeamLogo(bytes, map);// 上传图片
			}
			break;
		case 4:// 返回来自编辑界面的球队全名
			if (bundle != null) {
				String info = bundle.getString("inputInfo");
				// Empty or null text is ignored, so an existing name is never cleared from here.
				if (StringUtil.isNotNull(info)) {
					tv_team_name.setText(info);
				}
			}
			break;
		case 6:// 返回球队位置
			if (bundle != null) {
				String[] params = bundle.getStringArray("params");
				// params[0] is the shown city name and params[1] the province id; a missing or
				// non-numeric params[1] throws from this case.
				if (params != null && StringUtil.isNotNull(params[0])) {
					tv_team_position.setText(params[0]);
					pid = Integer.parseInt(params[1]);
				}
			}
			break;
		case 5:// 返回编辑界面的球队介绍
			if (bundle != null) {
				String info = bundle.getString("inputInfo");
				if (StringUtil.isNotNull(info)) {
					tv_introduction.setText(info);
				}
			}
			break;
		case 7:// 返回编辑界面的球队Slogon
			if (bundle != null) {
				String info = bundle.getString("inputInfo");
				if (StringUtil.isNotNull(info)) {
					tv_team_slogan.setText(info);
				}
			}
			break;
		case 8:// 返回编辑界面的创建者的真实姓名
			if (bundle != null) {
				String info = bundle.getString("inputInfo");
				if (StringUtil.isNotNull(info)) {
					tv_real_name.setText(info);
				}
			}
			break;
		case 9:// 返回创建时间
			if (bundle != null) {
				String date = bundle.getString("date");
				if (StringUtil.isNotNull(date)) {
					tv_team_create_date.setText(date);
				}
			}
			break;
		case 10:// 返回证明
			if (bundle != null) {
				String info = bundle.getString("inputInfo");
				if (StringUtil.isNotNull(info)) {
					tv_certInfo.setText(info);
				}
			}
			break;
		}
	}

	/**
	 * Prefers the PARAM_INTENT bundle extra and falls back to all extras. It returns null when
	 * data is null.
	 */
	private Bundle getBundle(Intent data) {
		Bundle bundle = null;
		if (data == null) {
			return bundle;
		} else {
			bundle = data.getBundleExtra(PARAM_INTENT);
			if (bundle == null) {
				bundle = data.getExtras();
			}
		}
		return bundle;
	}

	@Override
	public void OnLoadFinish(String id, JasonResult jsonResult) {
		mMyProgressBar.dismiss();
		// The progress bar is dismissed for any id, but only IF_ID_CREATE_TEAM is handled. A non-zero Code
		// sends msg.what 2, which the handler reports as a failed creation.
		if (DataUtil.IF_ID_CREATE_TEAM.equals(id)) {
			if (jsonResult != null) {
				Message msg = Message.obtain();// 获取消息
				if (jsonResult.Code == 0) {
					msg.what = 1;
					// successData is set before the message is sent, so handler case 1 can read
					// tId from it.
					String data = jsonResult.Data;
					successData = ((SuccessData) dataUtil.getData(data, SuccessData.class));
				} else {
					msg.what = 2;
				}

				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * 创建球队
	 */
	private void createTeam() {
		// checkup must run first because it refreshes the string fields read below; on any missing
		// field it shows a toast and nothing is posted.
		if (checkup()) {
			if (mApplication.isLogin) {
				dc_Team.Uid = mApplication.update_DC_User.CustomerId;
				dc_Team.Pwd = mApplication.update_DC_User.Password;
			}
			dc_Team.Name = teamName;
			dc_Team.ProvinceId = pid;
			// The calendar text is converted by DateUtil.getDate with the sdfyyyy_MM_dd format
			// before sending.
			dc_Team.LTeamCreatedOn = DateUtil.getDate(createDate, DateUtil.sdfyyyy_MM_dd);
			dc_Team.Slogon = slogan;
			dc_Team.ShortDesc = shortDesc;
			dc_Team.RealName = realName;
			dc_Team.CertInfo = certInfo;
			dataUtil.postCreateTeam(dc_Team, baseParams);
			// The progress bar is dismissed in OnLoadFinish for any response id.
			mMyProgressBar.show("");
		}
	}

	/**
	 * 检查输入信息完整性
	 * 
	 * @return 信息完整时为 true
	 */
	private boolean checkup() {
		boolean flag = false;
		teamName = tv_team_name.getText().toString().trim();
		shortDesc = tv_introduction.getText().toString().trim();
		createDate = tv_team_create_date.getText().toString().trim();
		slogan = tv_team_slogan.getText().toString().trim();
		realName = tv_real_name.getText().toString().trim();
		certInfo = tv_certInfo.getText().toString().trim();

		// Checks run in a fixed order and only the first failure is reported: logo, name, name
		// content, location, date, intro, slogan, real name, then proof info.
		if (dc_Team.LogoId <= 0) {
			Toast.makeText(this,
					getString(R.string.setting_team_logo),
					Toast.LENGTH_SHORT).show();
		} else if (!StringUtil.isNotNull(teamName)) {
			Toast.makeText(this,
					getString(R.string.setting_team_name),
					Toast.LENGTH_SHORT).show();
		} else if (teamName.contains("9015")) {
			Toast.makeText(this,
					getString(R.string.special_alias),
					Toast.LENGTH_SHORT).show();
		} else if (pid <= 0) {
			Toast.makeText(this,
					getString(R.string.setting_team_location),
					Toast.LENGTH_SHORT).show();
		} else if (!StringUtil.isNotNull(createDate)) {
			Toast.makeText(this,
					getString(R.string.setting_team_create_date),
					Toast.LENGTH_SHORT).show();
		} else if (!StringUtil.isNotNull(shortDesc)) {
			Toast.makeText(this,
					getString(R.string.setting_team_shortDesc),
					Toast.LENGTH_SHORT).show();
		} else if (!StringUtil.isNotNull(slogan)) {
			Toast.makeText(this,
					getString(R.string.setting_team_slogon),
					Toast.LENGTH_SHORT).show();
		} else if (!StringUtil.isNotNull(realName)) {
			Toast.makeText(this,
					getString(R.string.setting_team_create_person_realName),
					Toast.LENGTH_SHORT).show();
		} else if (!StringUtil.isNotNull(certInfo)) {
			Toast.makeText(this,
					getString(R.string.setting_team_create_certInfo),
					Toast.LENGTH_SHORT).show();
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * 队标上传方法
	 * 
	 * @param bytes
	 * @param map
	 */
	private void uploadTeamLogo(final byte[] bytes, final Map<String, String> map) {
		new Thread() {
			public void run() {
				// Codes 3 and 4 bracket the blocking upload so the progress bar shows while it
				// runs.
				handler.sendEmptyMessage(3);
				JasonResult jsonResult = dataUtil.postUpLoadTeamLogo(baseParams, map, bytes, teamId);
				handler.sendEmptyMessage(4);
				if (jsonResult != null) {// 是否后台回传信息
					if (jsonResult.Code == 0) {// 后台回传结果是否是0
						String data = jsonResult.Data;
						TeamLogoPic teamLogoPic = ((TeamLogoPic) dataUtil.getData(data, TeamLogoPic.class));
						// LogoId is written from the worker thread; on a null result or a non-zero
						// Code it keeps its old value, so checkup keeps asking for a logo.
						dc_Team.LogoId = teamLogoPic.logoId;
					}
				}
			};
		}.start();
	}

	private SuccessData successData;

	/**
	 * Target type for parsing the create response Data; only tId is read.
	 */
	private class SuccessData {
		public int tId;
	}

	/**
	 * 消息处理
	 */
	private Handler handler = new Handler() {
		// 1 reports success and opens the team community screen; 3 and 4 toggle the progress bar.
		// 2 reports a failed creation; other codes do nothing.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(CreateTeamActivity.this,
						getString(R.string.create_success),
						Toast.LENGTH_SHORT).show();
				// The new team becomes the user's default team, and its id is appended to JTIds
				// followed by a dash, e.g. tId 42 appends 42-.
				mApplication.update_DC_User.DTeamId = successData.tId;
				mApplication.update_DC_User.JTIds += successData.tId + "-";
				goToOthersF(TeamCommunityActivity.class, new Bundle());
				break;
			case 2:
				Toast.makeText(CreateTeamActivity.this,
						"创建失败",
						Toast.LENGTH_SHORT).show();
				break;
			case 3:
				mMyProgressBar.show("");
				break;
			case 4:
				mMyProgressBar.dismiss();
				break;
			}
		}
	};

}
