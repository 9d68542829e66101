/*
 * Form for applying to hold a match: sponsor, host unit, contact, name, description and start and
 * end dates. Each text field opens the shared input screen and each date opens the calendar screen
 * for a result. The request code picks which field shows the returned value, with 1 to 5 for text
 * and 6 and 7 for dates. On submit, checkup reads and trims all fields and stops at the first
 * error; if there is none, a DC_ApplyMatch with the user's id and password is posted on a worker
 * thread. The handler shows progress (1), hides it (2) and returns to the match list (3).
 * OnLoadFinish treats Code 0 as success.
 */
package com.solrenor.activity.teammatch;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.activity.common.CommonCalendarActivity;
import com.solrenor.activity.common.CommonInputActivity;
import com.solrenor.base.BaseActivity;
import com.solrenor.structure.DC_ApplyMatch;
import com.solrenor.structure.JasonResult;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.DateUtil;
import com.solrenor.utils.StringUtil;

/**
 * 申请赛事
 */
public class ApplyMatchActivity extends BaseActivity implements DataUtil.OnLoadFinishListener{
	private TextView tv_sponsor,tv_host_unit,tv_contact_way,tv_game_name,tv_game_desc,tv_start_date,tv_end_date;
	/**
	 * Trimmed copies that checkup fills and onClick reads when it builds the request, so checkup
	 * must run first.
	 */
	private String sponsor,host_unit,contact_way,game_name,game_desc,startDate,endDate;
	/**
	 * Message codes: 1 shows progress, 2 hides it, 3 goes back to the match list after success.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1://显示进度框
				mMyProgressBar.show("");
				break;
			case 2://关闭进度框
				mMyProgressBar.dismiss();
				break;
				
				
			case 3://申请赛事成功啦,返回赛事列表,
				Bundle bundle = new Bundle();
				bundle.putBoolean("isRefresh", true);
				// Hands TeamMatchListActivity a bundle with isRefresh set to true, using request
				// code 1.
				backForResult(TeamMatchListActivity.class, bundle,1);
				break;
				
			}
		};
	};
	
	@Override
	protected void initIntentData(Bundle bundle) {
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_match_apply_match);
		setLayout();
	}

	private void setLayout() {
		tv_sponsor = ((TextView)findViewById(R.id.tv_sponsor));
		tv_host_unit = ((TextView)findViewById(R.id.tv_host_unit));
		tv_contact_way = ((TextView)findViewById(R.id.tv_contact_way));
		tv_game_name = ((TextView)findViewById(R.id.tv_game_name));
		tv_start_date = ((TextView)findViewById(R.id.tv_start_date));
		tv_end_date = ((TextView)findViewById(R.id.tv_end_date));
		tv_game_desc = ((TextView)findViewById(R.id.tv_game_desc));
		((Button)findViewById(R.id.bt_back)).setOnClickListener(this);
		Button bt_submit = ((Button)findViewById(R.id.bt_submit));
		bt_submit.setText(getString(R.string.apply_event));
		bt_submit.setOnClickListener(this);
		
		((LinearLayout)findViewById(R.id.ll_sponsor)).setOnClickListener(this);
		((LinearLayout)findViewById(R.id.ll_host_unit)).setOnClickListener(this);
		((LinearLayout)findViewById(R.id.ll_contact_way)).setOnClickListener(this);
		((LinearLayout)findViewById(R.id.ll_game_name)).setOnClickListener(this);
		((LinearLayout)findViewById(R.id.ll_start_date)).setOnClickListener(this);
		((LinearLayout)findViewById(R.id.ll_end_date)).setOnClickListener(this);
		tv_game_desc.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_submit:
			// checkup returns true on error, so the request is built only when every field passed.
			if(!checkup()){
				DC_ApplyMatch dc_ApplyMatch = new DC_ApplyMatch();
				dc_ApplyMatch.Applier = sponsor;
				dc_ApplyMatch.CellPhone = contact_way;
				dc_ApplyMatch.Desc = game_desc;
				// Date texts are parsed with the yyyy-MM-dd pattern that DateUtil provides.
				dc_ApplyMatch.LDateFrom = DateUtil.getDate(startDate,DateUtil.sdfyyyy_MM_dd);
				dc_ApplyMatch.LDateTo = DateUtil.getDate(endDate,DateUtil.sdfyyyy_MM_dd);
				dc_ApplyMatch.Name = game_name;
				dc_ApplyMatch.Orgnizer = host_unit;
				dc_ApplyMatch.Uid = mApplication.update_DC_User.CustomerId;
				dc_ApplyMatch.Pwd = mApplication.update_DC_User.Password;
				submit(dc_ApplyMatch);
			}
			
			break;
			
		case R.id.bt_back:
			finish();
			break;
			
			
		case R.id.ll_start_date:
			// Date requests use codes 6 and 7; onActivityResult reads a date for any code of 6 or
			// more.
			gotoCalendar(getString(R.string.start_date) , 6,tv_start_date.getText().toString());
			break;
			
		case R.id.ll_end_date:
			gotoCalendar(getString(R.string.end_date) , 7,tv_end_date.getText().toString());
			break;
			
		case R.id.ll_host_unit:
			 // Arguments are hint, character limit, request code, input type and current text;
			 // only the contact field uses input type 2.
			 gotoCommonInput(getString(R.string.please_input_host_unit_name), 50, 2,0,tv_host_unit.getText().toString());
			break;
		
		case R.id.ll_sponsor:
			gotoCommonInput(getString(R.string.please_input_sponsor_name), 50, 1,0,tv_sponsor.getText().toString());
			break;
			
		case R.id.ll_contact_way:
			gotoCommonInput("请输入负责人联系方式(手机号或区号+座机)", 20, 3,2,tv_contact_way.getText().toString());
			break;
			
		case R.id.ll_game_name:
			gotoCommonInput("请输入赛事名称(50字以内)", 50, 4,0,tv_game_name.getText().toString());
			break;
			
		case R.id.tv_game_desc:
			gotoCommonInput("赛事介绍4000字以内哦", 4000, 5,0,tv_game_desc.getText().toString());
			break;

		default:
			break;
		}
	}

	/*********************************************************************
	 * @功能描述  跳转到输入界面
	 * @参数说明    @param hintString
	 * @参数说明    @param limitNum
	 * @参数说明    @param requestCode
	 * @参数说明    @param inputType
	 * @参数说明    @param alreadyInputString
	 * @返回类型  void
	 **********************************************************************/
	private void gotoCommonInput(String hintString,int limitNum,int requestCode,int inputType,String alreadyInputString) {
		// The current text goes along so the input screen can show it; the reply comes back to
		// onActivityResult under requestCode.
		Bundle bundle = new Bundle();
		bundle.putString("hintString", hintString);
		bundle.putInt("inputType", inputType);
		bundle.putString("alreadyInputString", alreadyInputString);
		bundle.putString("className", ApplyMatchActivity.class.getName());
		bundle.putInt("limitNum", limitNum);
		goToOthersForResult(CommonInputActivity.class,bundle,requestCode);
	}
	
	/*********************************************************************
	 * @功能描述  跳转到日期选择
	 * @返回类型  void
	 **********************************************************************/
	private void gotoCalendar(String title,int requestCode,String selectTime){
		Bundle bundle = new Bundle();
		bundle.putString("titleName", title);
		bundle.putString("className", getClass().getName());
		bundle.putString("selectTime", selectTime);
		// Also sends the caller's class name, the current selection and
		// DateUtil.getLimitStartDate() as startDate.
		bundle.putString("startDate", DateUtil.getLimitStartDate());
		goToOthersForResult(CommonCalendarActivity.class, bundle,requestCode);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
		// A null result changes nothing.
		if(data!=null){
			String info="";
			String date = "";
			// Codes below 6 read inputString and the others read date; an empty value returns
			// early, so the field keeps its previous text.
			if(requestCode<6){
				info = data.getString("inputString");
				if(!StringUtil.isNotNull(info)){//为空的话,不回显
					return ;
				}
			}else{
				date = data.getString("date");
				if(!StringUtil.isNotNull(date)){//为空的话,不回显
					return ;
				}
			}
			// Code to field: 1 sponsor, 2 host unit, 3 contact, 4 name, 5 description, 6 start
			// date, 7 end date.
			switch (requestCode) {
			case 1:
				tv_sponsor.setText(info);
				break;
				
			case 2:
				tv_host_unit.setText(info);
				break;
				
			case 3:
				tv_contact_way.setText(info);
				break;
				
			case 4:
				tv_game_name.setText(info);
				break;
				
			case 5:
				tv_game_desc.setText(info);
				break;
				
			case 6:
				tv_start_date.setText(date);
				break;
				
			case 7:
				tv_end_date.setText(date);
				break;
			}
		}
	}
	
	/*********************************************************************
	 * @功能描述  检查
	 * @参数说明    @return
	 * @返回类型  boolean
	 **********************************************************************/
	private boolean checkup() {
		// True means invalid. Checks run in form order and only the first failing check shows a
		// toast.
		boolean hasError = false;
		
		sponsor = tv_sponsor.getText().toString().trim();
		host_unit = tv_host_unit.getText().toString().trim();
		contact_way = tv_contact_way.getText().toString().trim();
		game_name = tv_game_name.getText().toString().trim();
		game_desc = tv_game_desc.getText().toString().trim();
		startDate = tv_start_date.getText().toString().trim();
		endDate = tv_end_date.getText().toString().trim();
		
		if(!StringUtil.isNotNull(sponsor)){//赞助商不能为空
			Toast.makeText(this, getString(R.string.please_input_sponsor_name), Toast.LENGTH_SHORT).show();
			hasError = true;
		}else if(!StringUtil.isNotNull(host_unit)){ //主持单位不能为空
			Toast.makeText(this, getString(R.string.please_input_host_unit_name), Toast.LENGTH_SHORT).show();
			hasError = true;
		}else if(!StringUtil.isNotNull(contact_way)){ //联系方式不能为空
			Toast.makeText(this, getString(R.string.please_input_contact_way), Toast.LENGTH_SHORT).show();
			hasError = true;
		}else if(!StringUtil.isNotNull(game_name)){ //赛事名称不能为空
			Toast.makeText(this, getString(R.string.please_input_game_name), Toast.LENGTH_SHORT).show();
			hasError = true;
		}else if(!StringUtil.isNotNull(game_desc)){ //赛事简介不能为空
			Toast.makeText(this, getString(R.string.input_short_describe_hint), Toast.LENGTH_SHORT).show();
			hasError = true;
		}else if(!StringUtil.isNotNull(startDate)){ //赛事开始日期
			Toast.makeText(this, getString(R.string.select_start_date), Toast.LENGTH_SHORT).show();
			hasError = true;
		}else if(!StringUtil.isNotNull(endDate)){ //赛事结束日期
			Toast.makeText(this, getString(R.string.select_end_date), Toast.LENGTH_SHORT).show();
			hasError = true;
		}else if(startDate.compareTo(endDate)>0){  //开始日期不能晚于结束日期
			Toast.makeText(this,"赛事的开始日期不能晚于结束日期,请正确选择!", Toast.LENGTH_LONG).show();
			hasError = true;
		}
		
		return hasError;
	}
	
	/*********************************************************************
	 * @功能描述  提交
	 * @参数说明    @param dc_ApplyMatch
	 * @返回类型  void
	 **********************************************************************/
	private void submit(final DC_ApplyMatch dc_ApplyMatch) {
		// Progress is shown from the worker through the handler and hidden in OnLoadFinish.
		new Thread(){
			public void run() {
				DataUtil mDataUtil = new DataUtil(ApplyMatchActivity.this);
				handler.sendEmptyMessage(1);
				mDataUtil.postApplyTeamMatch(dc_ApplyMatch,baseParams);
			};
		}.start();
	}

	@Override
	public void OnLoadFinish(String id, JasonResult jsonResult) {
		handler.sendEmptyMessage(2);
		// A null result or a nonzero Code only hides progress and leaves the form open for another
		// try.
		if(jsonResult!=null){
			if(jsonResult.Code==0){//成功了
				handler.sendEmptyMessage(3);
			}
		}
	}
}
