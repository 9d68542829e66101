/*
 * Shows a team's details read-only, lets the user switch into editing, and submits the changes.
 * onCreate binds the views, then requestData loads the TeamDetail on a worker thread. Handler
 * messages carry results back to the main thread, where setDatas fills the views and copies the
 * province and logo ids into fields. Tapping a row opens a picker or editor activity, and
 * onActivityResult writes its answer into the matching TextView. A new logo is cropped, uploaded
 * and its returned id kept in logoId. Submitting runs checkup to snapshot and validate the fields,
 * then updateTeamInfo posts them and OnLoadFinish reports success.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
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
import com.solrenor.structure.TeamDetail;
import com.solrenor.structure.TeamLogoPic;
import com.solrenor.utils.AsyncImageUtil;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.DateUtil;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UriUtil;
import com.solrenor.utils.XmlProvinceUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements DataUtil.OnLoadFinishListener so that OnLoadFinish can react to the result flagged
 * IF_ID_POST_UPDATE_TEAM_INFO.
 */
public class EditTeamActivity extends BaseActivity implements DataUtil.OnLoadFinishListener{

	private Button bt_submit;
	
	private ImageView iv_team_icon;
	private RelativeLayout rl_team_name;
	private RelativeLayout rl_team_position;
	private RelativeLayout rl_team_create_date;
	
	private RelativeLayout rl_team_introduction;
	private RelativeLayout rl_team_slogan;
	
	
	private ImageView iv_line_1;
	private ImageView iv_line_2;
	private ImageView iv_line_3;
	private ImageView iv_line_4;
	private ImageView iv_line_5;
	
	private TextView tv_team_name;
	private TextView tv_team_position;
	private TextView tv_team_create_date;
	private TextView tv_introduction;
	private TextView tv_team_slogan;
	private TextView tv_team_leader;
	private TextView tv_secretary;
	
	private RadioGroup rg_team_setting;
	private RadioGroup rg_team_setting_two;
	/**
	 * Current choices of the two radio groups. setDatas seeds them from the loaded detail, the
	 * check listeners change them, and updateTeamInfo sends them as they are.
	 */
	private boolean appMbrPermit;
	private boolean aGuestToWInfo;
	
	private RadioButton rb_agress;
	private RadioButton rb_no_agress;
	private RadioButton rb_open;
	private RadioButton rb_no_open;
	
	private Dialog dialog;
	
	/**
	 * logoId and provincesId start at 0, which checkup treats as unset. setDatas, the city picker
	 * result and a successful logo upload set them.
	 */
	private int logoId;
	private int teamId;
	/**
	 * Trimmed text snapshots taken by checkup. updateTeamInfo reads them, so it only has current
	 * values after checkup has run.
	 */
	private String teamName;
	private String createdOn;
	private String shortDesc;
	private String slogan;
	private int provincesId;
	
	/**
	 * Set to true only after the server accepts an update. back() hands it to
	 * TeamCommunityActivity.
	 */
	private boolean isReFresh;
	private TeamDetail teamDetail;
	/**
	 * Reused for every logo upload; each cropped image overwrites the Uid and Pwd entries before
	 * the map is sent.
	 */
	private Map<String,String> map=new HashMap<String, String>();
	
	@Override
	protected void initIntentData(Bundle intentBundle) {
		// Bundle.getInt yields 0 when the key is absent, so a missing id requests team 0.
		teamId=intentBundle.getInt("teamId");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_team_info);
		// Views must be bound before requestData starts, because its handler message makes
		// setDatas write into them.
		setLayout();
		init();
		requestData();
	}

	private void init(){
		dialog=new Dialog(this, R.style.dialog);
	}
	
	private void setLayout() {
		iv_team_icon = (ImageView) findViewById(R.id.iv_team_icon);
		iv_team_icon.setOnClickListener(this);
		
		((Button)findViewById(R.id.ib_result)).setOnClickListener(this);
		bt_submit = (Button) findViewById(R.id.bt_submit);
		bt_submit.setOnClickListener(this);
		
		
		rl_team_name = (RelativeLayout) findViewById(R.id.rl_team_name);
		rl_team_position = (RelativeLayout) findViewById(R.id.rl_team_position);
		rl_team_create_date = (RelativeLayout) findViewById(R.id.rl_team_create_date);
		
		rl_team_introduction = (RelativeLayout) findViewById(R.id.rl_team_introduction);
		rl_team_slogan = (RelativeLayout) findViewById(R.id.rl_team_slogan);
		
		rl_team_name.setOnClickListener(this);
		rl_team_position.setOnClickListener(this);
		rl_team_create_date.setOnClickListener(this);
		rl_team_introduction.setOnClickListener(this);
		rl_team_slogan.setOnClickListener(this);
		
		// setOnClickListener makes a view clickable, so these calls must follow the listener
		// registration to keep the rows inert until edit() runs.
		rl_team_name.setClickable(false);
		rl_team_position.setClickable(false);
		rl_team_create_date.setClickable(false);
		rl_team_introduction.setClickable(false);
		rl_team_slogan.setClickable(false);
		
		iv_line_1 = (ImageView) findViewById(R.id.iv_line_1);
		iv_line_2 = (ImageView) findViewById(R.id.iv_line_2);
		iv_line_3 = (ImageView) findViewById(R.id.iv_line_3);
		iv_line_4 = (ImageView) findViewById(R.id.iv_line_4);
		iv_line_5 = (ImageView) findViewById(R.id.iv_line_5);
		
		tv_team_name = (TextView) findViewById(R.id.tv_team_name);
		tv_team_position = (TextView) findViewById(R.id.tv_team_position);
		tv_team_create_date = (TextView) findViewById(R.id.tv_team_create_date);
		tv_introduction = (TextView) findViewById(R.id.tv_introduction);
		tv_team_slogan = (TextView) findViewById(R.id.tv_team_slogan);
		tv_team_leader = (TextView) findViewById(R.id.tv_team_leader);
		tv_secretary = (TextView) findViewById(R.id.tv_secretary);
		
		
		
		rg_team_setting=(RadioGroup)findViewById(R.id.rg_team_setting);
		rg_team_setting_two=(RadioGroup)findViewById(R.id.rg_team_setting_two);
		
		// Disabling the radio buttons further down is what blocks changes; without that, the
		// buttons would still respond to taps.
		rg_team_setting.setClickable(false);
		rg_team_setting_two.setClickable(false);
		
		
		// Also fires for the setChecked calls in setDatas, so the booleans follow both loaded data
		// and user taps.
		rg_team_setting.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
					case R.id.rb_agress:
						appMbrPermit=true;
						break;
					case R.id.rb_no_agress:
						appMbrPermit=false;
						break;
		
					default:
						break;
				}
		
			}
		});
		
		rg_team_setting_two.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
					case R.id.rb_open:
						aGuestToWInfo=true;
						break;
					case R.id.rb_no_open:
						aGuestToWInfo=false;
						break;
		
					default:
						break;
				}
		
			}
		});
		
		
		rb_agress=(RadioButton)findViewById(R.id.rb_agress);
		rb_no_agress=(RadioButton)findViewById(R.id.rb_no_agress);
		rb_open=(RadioButton)findViewById(R.id.rb_open);
		rb_no_open=(RadioButton)findViewById(R.id.rb_no_open);
		
		// Buttons stay non-clickable in read-only mode so the permission choices cannot change
		// before edit().
		rb_agress.setClickable(false);
		rb_no_agress.setClickable(false);
		rb_open.setClickable(false);
		rb_no_open.setClickable(false);
		
	}
	
	//编辑
	public void edit() {
		// Shows the divider lines, enables every row and radio button, and relabels the submit
		// button. onClick uses that label to tell the two modes apart.
		iv_line_1.setVisibility(View.VISIBLE);
		iv_line_2.setVisibility(View.VISIBLE);
		iv_line_3.setVisibility(View.VISIBLE);
		iv_line_4.setVisibility(View.VISIBLE);
		iv_line_5.setVisibility(View.VISIBLE);
		
		rl_team_name.setClickable(true);
		rl_team_position.setClickable(true);
		rl_team_create_date.setClickable(true);
		rl_team_introduction.setClickable(true);
		rl_team_slogan.setClickable(true);
		
		rb_agress.setClickable(true);
		rb_no_agress.setClickable(true);
		rb_open.setClickable(true);
		rb_no_open.setClickable(true);
		
		bt_submit.setText(getString(R.string.submit_update));
		Toast.makeText(this, getString(R.string.can_edit_team_info),
				Toast.LENGTH_SHORT).show();

	}

	//不可以编辑
	public void NotEdit() {
		iv_line_1.setVisibility(View.INVISIBLE);
		iv_line_2.setVisibility(View.INVISIBLE);
		iv_line_3.setVisibility(View.INVISIBLE);
		iv_line_4.setVisibility(View.INVISIBLE);
		iv_line_5.setVisibility(View.INVISIBLE);
		
		rl_team_name.setClickable(false);
		rl_team_position.setClickable(false);
		rl_team_create_date.setClickable(false);
		rl_team_introduction.setClickable(false);
		rl_team_slogan.setClickable(false);
		
		rb_agress.setClickable(false);
		rb_no_agress.setClickable(false);
		rb_open.setClickable(false);
		rb_no_open.setClickable(false);

		// Restoring this label is what sends the next submit tap back into edit().
		bt_submit.setText(getString(R.string.update_team_info));
	}

	private void setDatas(){
		if(teamDetail!=null){
			tv_team_name.setText(teamDetail.name);
			List<String[]> provincesList = null;
			try {
				provincesList = XmlProvinceUtil.getProvinces(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Each province entry holds the display name at index 0 and the id as text at index 1.
			// For sPId 12 the entry whose [1] is "12" supplies the name. If loading fails or no
			// entry matches, the position text is left unchanged.
			if (provincesList != null && provincesList.size() > 0) {
				for (int i = 0; i < provincesList.size(); i++) {
					if (provincesList.get(i)[1].equals(teamDetail.sPId+"")) {
						tv_team_position.setText(provincesList.get(i)[0] + "");
						break;
					}
				}
			}

			String imageUrl=UriUtil.getUriPicture(teamDetail.logoId,120);
			loadIcon(new AsyncImageUtil(), iv_team_icon, imageUrl,R.drawable.nologo);
			String date=DateUtil.getDateString(teamDetail.lFoundOn,DateUtil.sdfyyyy_MM_dd);
			// Concatenating "" turns a null value into the text "null" instead of failing.
			tv_team_create_date.setText(date + "");
			tv_introduction.setText(teamDetail.shortDesc + "");
			tv_team_slogan.setText(teamDetail.slogon + "");
			tv_team_leader.setText(teamDetail.lAlias + "");
			tv_secretary.setText(teamDetail.sAlias + "");
			
			if (teamDetail.appMbrPermit) {
				rb_agress.setChecked(true);
				rb_no_agress.setChecked(false);
				appMbrPermit=true;
			} else {
				rb_agress.setChecked(false);
				rb_no_agress.setChecked(true);
				appMbrPermit=false;
			}
			
			if (teamDetail.aGuestToWInfo) {
				rb_open.setChecked(true);
				rb_no_open.setChecked(false);
				aGuestToWInfo=true;
			} else {
				rb_open.setChecked(false);
				rb_no_open.setChecked(true);
				aGuestToWInfo=false;
			}
			// Copied into fields so that the city picker and a logo upload can later replace them
			// independently of teamDetail.
			provincesId=teamDetail.sPId;
			logoId=teamDetail.logoId;
		}
	}
	
	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();

		switch (v.getId()) {

			case R.id.bt_submit:
				// The mode is read from the button label. The read-only label switches into
				// editing. Any other label first returns the form to read-only and then validates
				// and submits. The form stays read-only even when checkup rejects the input.
				if(bt_submit.getText().toString().equals(getString(R.string.update_team_info))){
					edit();
				}else{
					NotEdit();
					if(checkup()){
						updateTeamInfo();
					}
				}
				break;

			case R.id.ib_result:
				back();
				break;		
		
			// The icon is never made non-clickable, so the photo dialog opens in both modes.
			case R.id.iv_team_icon:
				ShowDialog.showCropPhotoDialog(this, dialog);
				break;
	
			case R.id.rl_team_name:
				// type and value tell EditInfoActivity which field to edit and its current text.
				// Request codes 4, 5 and 7 route the answers in onActivityResult.
				bundle.putInt("type",1);
				bundle.putString("value",tv_team_name.getText().toString());
				goToOthersForResult(EditInfoActivity.class, bundle, 4);
				break;
	
			case R.id.rl_team_position:
				goToOthersForResult(SelectCityActivity.class, null, 6);
				break;
	
			case R.id.rl_team_create_date:
				bundle.putString("titlename", getString(R.string.team_create_time));
				// Passes this class name and an end-date limit along with the currently shown
				// date. The picked date comes back under request code 9.
				bundle.putString("className", getClass().getName());
				bundle.putString("endDate", DateUtil.getLimitStartDate());
				bundle.putString("selectTime", tv_team_create_date.getText().toString());
				goToOthersForResult(CommonCalendarActivity.class, bundle,9);
				break;

			case R.id.rl_team_introduction:
				bundle.putInt("type",2);
				bundle.putString("value",tv_introduction.getText().toString());
				goToOthersForResult(EditInfoActivity.class, bundle,5);
				break;
	
			case R.id.rl_team_slogan:
				bundle.putInt("type",4);
				bundle.putString("value",tv_team_slogan.getText().toString());
				goToOthersForResult(EditInfoActivity.class, bundle,7);
				break;
				
			 default:
		            break;
		 }

	}

	/**
	 * Prefers the PARAM_INTENT bundle and falls back to the whole extras; returns null when there
	 * is no intent.
	 */
	private Bundle getBundle(Intent data){
		Bundle bundle = null;
		if (data == null) {
			bundle=null;
		}else{
			bundle = data.getBundleExtra(PARAM_INTENT);
			if(bundle==null){
				bundle=data.getExtras();
			}
		}
		return bundle;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The bundle and crop URI are fetched for every request code. Codes 1 and 2 are the album
		// and camera results, 3 is the finished crop, and the rest come from the pickers started
		// in onClick.
		Bundle bundle = getBundle(data);
		Uri uri=getCropImageUri();		
		String info;
		
		switch (requestCode) {
		case 1:
			// 当选择的是图片相册的时候
			if(data==null || uri==null){
				return;
			}
			// Only a result that carries a picture URI moves on to cropping; otherwise nothing
			// happens.
			if(data.getData()!=null){
				ShowDialog.startCropImage(EditTeamActivity.this, data.getData());
			}
			break;
		case 2:
			// 当选择的是摄像头的时候
			File temp = new File(Environment.getExternalStorageDirectory()
					+ "/temp.jpg");
			// Cropping starts only on RESULT_OK with a crop URI and an existing temp.jpg in the
			// external storage root.
			if(resultCode!=RESULT_OK || uri==null || !temp.exists()){
				return;
			}
			ShowDialog.startCropImage(EditTeamActivity.this, Uri.fromFile(temp));
			break;
		case 3:
			// The cropped image arrives through the application-wide bitmap. It is shown at once
			// and sent as compressed bytes together with the current user's id and password.
			if (mApplication.bitmap != null) {
				byte[] bytes=StringUtil.revitionImageSize(mApplication.bitmap,300, 204800);
				iv_team_icon.setImageBitmap(mApplication.bitmap);	
				map.put("Uid",String.valueOf(mApplication.update_DC_User.CustomerId));
				map.put("Pwd",mApplication.update_DC_User.Password);
				uploadTeamLogo(bytes,map);
			}    
		   break;

		case 4:	
			// A null bundle or an empty name leaves the current name in place.
			if(bundle!=null){
				info=bundle.getString("inputInfo");	
				if(StringUtil.isNotNull(info)){
					tv_team_name.setText(info);
				}
			}
			break;
			
		case 5:
			if(bundle==null){
				return;
			}
			info=bundle.getString("inputInfo");
			if(StringUtil.isNotNull(info)){
				tv_introduction.setText(info);
			}
			break;
		
		case 6:
			if(bundle==null){
				return;
			}
			String[] cityParams=bundle.getStringArray("params");
			if(cityParams==null){
				return;
			}
			// Index 0 is the place name and index 1 its numeric id. An empty name skips both
			// updates, so the label and provincesId stay in step.
			if(StringUtil.isNotNull(cityParams[0])){
				tv_team_position.setText(cityParams[0]);
				provincesId=Integer.parseInt(cityParams[1]);
			}
			break;
			
		case 7:
			if(bundle==null){
				return;
			}
			info=bundle.getString("inputInfo");
			if(StringUtil.isNotNull(info)){
				tv_team_slogan.setText(info);
			}
			break;
			
		case 9:
			if(bundle==null){
				return;
			}
			String createDate=bundle.getString("date");
			if(StringUtil.isNotNull(createDate)){
				tv_team_create_date.setText(createDate);		
			}
			break;
			
		default:
			break;
		}

	}
	
	//上传球队队标
	private void uploadTeamLogo(final byte[] bytes,final Map<String,String> map) {
		new Thread() {
			public void run() {
				// The progress indicator is dismissed whatever the outcome. logoId changes only
				// when the server answers with Code 0, so a failed upload keeps the previous id
				// and checkup still accepts it.
				handler.sendEmptyMessage(1);
				DataUtil dataUtil=new DataUtil();
				JasonResult jsonResult=dataUtil.postUpLoadTeamLogo(baseParams, map, bytes,teamId);
				handler.sendEmptyMessage(2);
				if(jsonResult!=null&&jsonResult.Code==0){
					TeamLogoPic teamLogoPic=(TeamLogoPic)dataUtil.getData(jsonResult.Data, TeamLogoPic.class);
					logoId=teamLogoPic.logoId;
				}
			}
		}.start();
	}

	//检查校验
	private boolean checkup(){

		// Checks run in a fixed order and only the first failure is shown: logo, name, a name
		// containing "9015", province, creation date, description, then slogan.
		boolean isSuccess=false;
		
		teamName = tv_team_name.getText().toString().trim();
		createdOn = tv_team_create_date.getText().toString().trim();					
		shortDesc = tv_introduction.getText().toString().trim();		
		slogan = tv_team_slogan.getText().toString().trim();		
		
		if(logoId<=0){
			Toast.makeText(this,getString(R.string.setting_team_logo),Toast.LENGTH_SHORT).show();
		}else if (!StringUtil.isNotNull(teamName)) {
			Toast.makeText(this,getString(R.string.setting_team_name),Toast.LENGTH_SHORT).show();
		}else if(teamName.contains("9015")){
			Toast.makeText(this,getString(R.string.special_alias),Toast.LENGTH_SHORT).show();
		}else if(provincesId<=0){
			Toast.makeText(this,getString(R.string.setting_team_location),Toast.LENGTH_SHORT).show();			
		}else if (!StringUtil.isNotNull(createdOn)) {
			Toast.makeText(this,getString(R.string.setting_team_create_date),Toast.LENGTH_SHORT).show();
		} else if (!StringUtil.isNotNull(shortDesc)) {
			Toast.makeText(this,getString(R.string.setting_team_shortDesc),Toast.LENGTH_SHORT).show();
		} else if (!StringUtil.isNotNull(slogan)) {
			Toast.makeText(this,getString(R.string.setting_team_slogon),Toast.LENGTH_SHORT).show();
		}else{
			isSuccess=true;
		}
		return isSuccess;
	}
		
	//更新球队信息
	public void updateTeamInfo() {
		final DC_Team dc_Team=new DC_Team();
		dc_Team.AppMbrPermit=appMbrPermit;
		dc_Team.AGuestToWInfo=aGuestToWInfo;
		dc_Team.LogoId=logoId;
		// The date text is parsed with the same DateUtil format that setDatas used to display it.
		dc_Team.LTeamCreatedOn=DateUtil.getDate(createdOn, DateUtil.sdfyyyy_MM_dd);
		dc_Team.Name=teamName;
		dc_Team.ProvinceId=provincesId;
		dc_Team.Pwd=mApplication.update_DC_User.Password;
		dc_Team.ShortDesc=shortDesc;
		dc_Team.Slogon=slogan;
		dc_Team.TeamId=teamId;
		dc_Team.Uid=mApplication.update_DC_User.CustomerId;
		// The progress shown here is dismissed by OnLoadFinish, not by this thread.
		new Thread() {
			public void run() {
				handler.sendEmptyMessage(1);
				DataUtil dataUtil=new DataUtil(EditTeamActivity.this);
				dataUtil.postUpdateTeamInfo(dc_Team,baseParams);
			};
		}.start();

	}
		
	/**
	 * Created on the main thread, so every message from the worker threads is handled there. Code
	 * 1 shows progress, 2 hides it, 4 fills the views, and 5 confirms success and leaves the
	 * screen.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				mMyProgressBar.show("");
				break;
				
			case 2:
				mMyProgressBar.dismiss();
				break;
				
			case 4:
				setDatas();
				break;
				
			case 5:
				Toast.makeText(EditTeamActivity.this,getString(R.string.change_success),Toast.LENGTH_LONG).show();
				back();
				break;
				
			default:
			    break;
			}
		};
	};
	
	@Override
	public void OnLoadFinish(String moduleFlag, JasonResult jsonResult) {
		// Progress is dismissed for any callback. Only a non-null result with Code 0 for the
		// team-update flag marks isReFresh and posts message 5.
		handler.sendEmptyMessage(2);
		if(jsonResult!=null && DataUtil.IF_ID_POST_UPDATE_TEAM_INFO.equals(moduleFlag)){
			if(jsonResult.Code==0){
				isReFresh=true;
				handler.sendEmptyMessage(5);
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		back();
	}

	/**
	 * Every exit, including the back key, returns through backForResult with the isReFresh flag
	 * and request code 1.
	 */
	private void back(){
		Bundle bundle=new Bundle();
		bundle.putBoolean("isReFresh", isReFresh);
		backForResult(TeamCommunityActivity.class, bundle,1);
	}
	
	private void requestData(){
		new Thread() {
			public void run() {
				handler.sendEmptyMessage(1);
				DataUtil dataUtil=new DataUtil();
				// teamDetail is assigned on this worker thread. setDatas reads it on the main
				// thread after message 4, which is sent only when the load returned a detail.
				teamDetail =dataUtil.getTeamDetail(teamId, baseParams);				
				handler.sendEmptyMessage(2);
				if(teamDetail!=null){
					handler.sendEmptyMessage(4);
				}
			}
		}.start();
	}
	
	@Override
	protected void onDestroy() {
		//清理图片
		if (mApplication.bitmap != null) {
			mApplication.bitmap.recycle();
			mApplication.bitmap = null;
			System.gc();
		}
		super.onDestroy();
	}
	
}
