/*
 * Loads the review result of a team's match application and shows the reason along with a hint
 * that depends on the approval status. A background thread calls DataUtil and reports through
 * handler messages: 1 shows the progress bar, 2 hides it, and 3 fills the screen. For statuses 2
 * and 3 a button lets the user resubmit in TeamLeaderSignUpActivity. When that screen returns
 * isNeedClose, this one finishes too.
 */
package com.solrenor.activity.teammatch;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.structure.MatchTeamDetail;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.StringUtil;

/**
 * 重新提交报名信息
 *
 */
public class TeamMatchApplyDenielOrWaitActivity extends BaseActivity {

	private TextView tv_message ;
	private TextView tv_hint ;
	private Button bt_reset ;
	private int teamId ;
	private int matchId ;
	private MatchTeamDetail matchTeamDetail ;
	private int minJoinCount ;
	private String teamNm ;
	private String applyDeadLine ;
	
	@Override
	protected void initIntentData(Bundle bundle) {
		matchId = bundle.getInt("matchId");
		teamId = bundle.getInt("teamId");
		minJoinCount = bundle.getInt("minJoinCount");
		teamNm = bundle.getString("teamNm");
		// The key "apply_deadLine" is read here and written again under the same key when
		// resubmitting.
		applyDeadLine = bundle.getString("apply_deadLine");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_match_deniel_or_wait);
		setLayout();
		requestData();
	}

	private void setLayout() {
		((Button)findViewById(R.id.ib_result)).setOnClickListener(this);
		((TextView)findViewById(R.id.tv_orderyard_title)).setText(getString(R.string.team_manage_for_match));
		tv_message = (TextView) findViewById(R.id.tv_message);
		tv_hint = (TextView) findViewById(R.id.tv_hint);
		
		bt_reset = (Button) findViewById(R.id.bt_reset);
		bt_reset.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_result:
			finish();
			break;
		case R.id.bt_reset:
			Bundle bundle = new Bundle();
			bundle.putInt("teamId", teamId);
			bundle.putInt("matchId", matchId);
			bundle.putInt("minJoinCount", minJoinCount);
			bundle.putString("teamNm", teamNm);
			bundle.putString("apply_deadLine", applyDeadLine);
			// Type 1 tells the sign-up screen this is a resubmission. Request code 1 is matched in
			// onActivityResult.
			bundle.putInt("type", 1);//说明：拒绝或是待定，重新提交报名信息
			goToOthersForResult(TeamLeaderSignUpActivity.class, bundle, 1);
			break;
		default:
			break;
		}
	}

	/**
	 * Created with the no-argument constructor while the activity is being built, so messages are
	 * handled on the UI thread, where fill can touch views.
	 */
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
				fill();
				break;

			default:
				break;
			}
		};
	};
	
	/**
	 * The network call runs off the UI thread. Message 3 is sent only after a non-null result, so
	 * fill never sees a null matchTeamDetail, and a failed request only hides the progress bar.
	 */
	private void requestData(){
		new Thread(){
			public void run() {
				DataUtil dataUtil = new DataUtil();
				handler.sendEmptyMessage(1);
				matchTeamDetail = dataUtil.getExamineInfo4Match(matchId, teamId, baseParams);
				handler.sendEmptyMessage(2);
				if(matchTeamDetail!=null){
					handler.sendEmptyMessage(3);
				}
			}
		}.start();
	}
	
	private void fill(){
		if(StringUtil.isNotNull(matchTeamDetail.reason)){
			tv_message.setText(matchTeamDetail.reason);
		}
		
		// Status 0 only changes the hint; the resubmit button is made visible only for statuses 2
		// and 3. Any other status leaves the hint and button as the layout defines them.
		if(matchTeamDetail.approveStatus == 0){
			//拒绝
			tv_hint.setText("您提交的参赛申请未通过审批,理由如下:");
		}else if(matchTeamDetail.approveStatus == 2){
			bt_reset.setVisibility(View.VISIBLE);
			tv_hint.setText("您提交的参赛申请正在审批中,理由如下:");
			bt_reset.setText("如有需要,可重新提交");
		}else if(matchTeamDetail.approveStatus == 3){
			bt_reset.setVisibility(View.VISIBLE);
			bt_reset.setText("完善报名信息");
			tv_hint.setText("您提交的参赛申请待定,理由如下:");
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
		// A null result bundle, for example after the user backs out of the sign-up screen, leaves
		// this screen open.
		if(data!=null){
			switch (requestCode) {
			case 1:
				if(data.getBoolean("isNeedClose")){
					finish();
				}
				break;
			default:
				break;
			}
		}
	}

}
