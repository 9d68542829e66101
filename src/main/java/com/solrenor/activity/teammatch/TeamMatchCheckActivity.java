/*
 * Checks whether a match can start and lists the teams that applied. A background thread fetches a
 * ReadyGoDetail and, through handler messages 1 to 3, the progress bar is toggled and refreshUI
 * runs. refreshUI shows a readiness hint and one row per team with a call button. Tapping a call
 * button opens a confirm dialog, and confirming places a call to the stored number. Leaving by the
 * title button or system back returns readyGo to TeamMatchManageActivity.
 */
package com.solrenor.activity.teammatch;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.dialog.CommonDialog;
import com.solrenor.listener.CommonClickListener;
import com.solrenor.structure.ReadyGoDetail;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.StringUtil;

/**
 * 检测是否可以开赛
 */
public class TeamMatchCheckActivity extends BaseActivity implements CommonClickListener {

	private LinearLayout ll_addView ;
	private LinearLayout ll_content ;
	private int matchId ;
	private String status ;
	private TextView tv_status ;
	private TextView tv_hint ;
	private ReadyGoDetail readyGoDetail ;
	/**
	 * Stays false until refreshUI runs, so leaving before the data arrives reports that the match
	 * is not ready.
	 */
	private boolean readyGo ;
	/**
	 * Set by the call button's click and read by the dialog's confirm callback, which links the
	 * two onClick methods.
	 */
	private String currentPhoneNm ;
	
	@Override
	protected void initIntentData(Bundle bundle) {
		matchId = bundle.getInt("matchId");
		status = bundle.getString("status");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_match_check);
		setLayout();
		requestData();
	}

	private void setLayout() {
		((Button)findViewById(R.id.ib_result)).setOnClickListener(this);
		((TextView)findViewById(R.id.tv_orderyard_title)).setText("报名状况检测");
		ll_addView = (LinearLayout) findViewById(R.id.ll_addView);
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		tv_status = (TextView) findViewById(R.id.tv_status);
		tv_hint = (TextView) findViewById(R.id.tv_hint);
		if(StringUtil.isNotNull(status)){
			tv_status.setText(status);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_result:
			back();
			break;
		case R.id.bt_cell_phone:
			// The tag holds the team's phone number and is set only when the number is non-empty.
			// Without a number, the button also gets no listener.
			if(v.getTag()!=null){
				currentPhoneNm = (String) v.getTag();
				CommonDialog dialog = new CommonDialog(this, "拨打电话","确定呼叫"+currentPhoneNm+"吗?",this);
				dialog.show();
			}
			break;
		default:
			break;
		}
	}

	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message message) {
			switch (message.what) {
			case 1:
				mMyProgressBar.show("");
				break;
			case 2:
				mMyProgressBar.dismiss();
				break;
				
			case 3:
				refreshUI();
				break;

			default:
				break;
			}
		};
	};
	
	private void requestData(){
		new Thread(){
			public void run() {
				DataUtil dataUtil = new DataUtil();
				handler.sendEmptyMessage(1);
				readyGoDetail = dataUtil.getCheckReadyGo(matchId, baseParams);
				handler.sendEmptyMessage(2);
				// refreshUI is only posted for a non-null result, so its readyGoDetail reads
				// cannot hit null. A failed fetch leaves the content area hidden.
				if(readyGoDetail!=null){
					handler.sendEmptyMessage(3);
				}
			}
		}.start();
	}
	
	private void refreshUI(){
		ll_content.setVisibility(View.VISIBLE);
		
		readyGo = readyGoDetail.readyGo ;
		
		if(readyGo){
			tv_hint.setText("温馨提示:\n\t您提交的信息已经满足比赛要求");
		}else{
			tv_hint.setText("温馨提示:\n\t您提交的信息不符合参赛要求，请确认参赛人数并联系相关球队进行修改。");
		}
		
		if(readyGoDetail.teams!=null && readyGoDetail.teams.size()>0){
			for (ReadyGoDetail.RG_MTeam rg_MTeam : readyGoDetail.teams) {
				// Rows are appended to ll_addView; calling refreshUI a second time would add a
				// second copy of every team.
				View itemView = LayoutInflater.from(this).inflate(R.layout.team_match_check_item, null);
				TextView tv_1 = (TextView) itemView.findViewById(R.id.tv_1);
				TextView tv_2 = (TextView) itemView.findViewById(R.id.tv_2);
				TextView tv_3 = (TextView) itemView.findViewById(R.id.tv_3);
				Button bt_call_phone = (Button) itemView.findViewById(R.id.bt_cell_phone);
				
				if(StringUtil.isNotNull(rg_MTeam.brevTeamName)){
					tv_1.setText(rg_MTeam.brevTeamName);
				}
				
				if(StringUtil.isNotNull(rg_MTeam.applierName)){
					tv_2.setText(rg_MTeam.applierName);
				}
				
				if(rg_MTeam.players!=null){
					// Shows the player count, for example "4" for a list of four players. It is
					// left at its layout text when players is null.
					tv_3.setText(rg_MTeam.players.size()+"");
				}
				
				if(StringUtil.isNotNull(rg_MTeam.cellPhone)){
					bt_call_phone.setTag(rg_MTeam.cellPhone);
					bt_call_phone.setOnClickListener(this);
				}
				
				ll_addView.addView(itemView);
			}
		}
	}
	
	@Override
	public void onClick(Object object) {
		// ACTION_CALL dials right away rather than opening the dialer. The confirm dialog is the
		// only step before the call.
		Intent callPhone = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+currentPhoneNm));
		startActivity(callPhone);
	}
	
	@Override
	public void onBackPressed() {
		back();
	}
	
	/**
	 * Both back paths go through here so TeamMatchManageActivity always receives readyGo with
	 * request code 1.
	 */
	private void back(){
		Bundle bundle = new Bundle();
		bundle.putBoolean("readyGo", readyGo);
		backForResult(TeamMatchManageActivity.class, bundle, 1);
	}
}
