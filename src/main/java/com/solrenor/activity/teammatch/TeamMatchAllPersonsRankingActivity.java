/*
 * Shows one team-match stage's individual ranking, built from a single background fetch and drawn
 * as inflated rows. onCreate sets up the views and starts requestData. Its worker thread posts
 * messages 1, 2 and 3 to handler, so the progress bar shows, then hides, and then refreshUI runs
 * on the main thread. refreshUI lists ranked players first and unfinished players after them,
 * tagging each row with its RankList. Tapping a row reads that tag in onClick and either opens a
 * live screen for the player's group, chosen by matchRule, or shows a hint dialog.
 */
package com.solrenor.activity.teammatch;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.dialog.SingleHintDialog;
import com.solrenor.structure.MatchRuleEnum;
import com.solrenor.structure.SMatchRanking;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.StringUtil;

public class TeamMatchAllPersonsRankingActivity extends BaseActivity{

	/**
	 * The stage id, course name and rule come from initIntentData and are passed on unchanged when
	 * a row opens a live screen.
	 */
	private int matchStageId;
	private String courseName;
	/**
	 * The worker thread in requestData writes this and refreshUI reads it after message 3. It
	 * stays null when the fetch returns null, and then message 3 is never sent.
	 */
	private SMatchRanking sMatchRanking;
	private TextView tv_no_data;
	private LinearLayout ll_content;
	private LinearLayout ll_title;
	private int matchRule;
	
	
	@Override
	protected void initIntentData(Bundle bundle) {
		matchStageId = bundle.getInt("matchStageId");
		courseName = bundle.getString("courseName");
		matchRule = bundle.getInt("matchRule");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_match_all_person_ranking);
		setLayout();
		requestData();
	}
	
	private void setLayout(){
		Button ib_back = (Button)findViewById(R.id.ib_result);
		ib_back.setOnClickListener(this);
		
		TextView tv_title = (TextView)findViewById(R.id.tv_orderyard_title);
		tv_title.setText("个人成绩排行榜");
		
		ll_title = (LinearLayout)findViewById(R.id.ll_title);
		ll_content = (LinearLayout)findViewById(R.id.ll_content);
		tv_no_data = (TextView)findViewById(R.id.tv_no_data);
		tv_no_data.setText("还没有人记录上传成绩,请稍后再试...");
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_result:
			finish();
			break;
		case DEFAULT_ID://跳转到直播
			// Only rows built by refreshUI carry a RankList tag along with DEFAULT_ID, so a view
			// with that id but no such tag falls through to the break.
			if(v.getTag()!=null && v.getTag() instanceof SMatchRanking.RankList){
				SMatchRanking.RankList rankList = (SMatchRanking.RankList) v.getTag();
				// A group id of 0 means the player has no group and there is no live screen to
				// open, so the dialog is shown and the method returns.
				if(rankList.sGroupId==0){//代表此人未分组
					String msg = "亲~，暂无比赛成绩,请稍后查看!";
					SingleHintDialog dialog = new SingleHintDialog(this, "温馨提示", msg);
					dialog.show();
					return;
				}else{
					Bundle bundle = new Bundle();
					bundle.putString("courseName", courseName);
					bundle.putInt("matchStageId", matchStageId);
					bundle.putInt("matchRule", matchRule);
					bundle.putInt("stageGroupId",rankList.sGroupId);
					// matchRule picks the live screen. The PAR_* and HOLE_4P* rules use
					// TeamMatchLiveActivity, and the HOLE_P_* rules use the per-hole screen. Any
					// other value opens nothing and asks the user to upgrade.
					switch (matchRule) {
					case MatchRuleEnum.PAR_1111:
					case MatchRuleEnum.PAR_4P4B:
					case MatchRuleEnum.PAR_4P2B:
					case MatchRuleEnum.HOLE_4P4B:
					case MatchRuleEnum.HOLE_4P2B:
						goToOthers(TeamMatchLiveActivity.class, bundle);
						break;
					case MatchRuleEnum.HOLE_P_4T4P4B:
					case MatchRuleEnum.HOLE_P_2T4P4B:
						goToOthers(TeamMatchLiveForPersionHoleActivity.class, bundle);
						break;
					default:
						String msg = "比赛模式有误,请升级到最新版本!";
						SingleHintDialog dialog = new SingleHintDialog(this, "温馨提示", msg);
						dialog.show();
						break;
					}
				}
			}
			
			
			
			
			break;
		default:
			break;
		}
	}
	
	private void requestData(){
		new Thread(){
			public void run() {
				DataUtil dataUtil = new DataUtil();
				// Message 1 shows the progress bar before the blocking fetch and message 2 hides
				// it afterwards. Both go through handler so the UI work runs on the main thread.
				handler.sendEmptyMessage(1);
				sMatchRanking = dataUtil.getAllPersonRanking(matchStageId,baseParams);
				handler.sendEmptyMessage(2);
				// Only a non-null result triggers refreshUI. On null the progress bar is still
				// hidden, but neither the rows nor the no-data text change.
				if(sMatchRanking!=null){
					handler.sendEmptyMessage(3);
				}
			};
		}.start();
	}
	
	private void refreshUI(){
		boolean isExistRanking = false;
		// Ranked players come first. Each row gets the click listener, its RankList as tag and
		// DEFAULT_ID, so onClick can route the tap.
		if(sMatchRanking.rankedPlayers!=null && sMatchRanking.rankedPlayers.size()>0){//防止list为空的情况
			isExistRanking = true;
			ll_title.setVisibility(View.VISIBLE);
			int cnt = 0;
			for (SMatchRanking.RankList rankList : sMatchRanking.rankedPlayers) {
				View view =LayoutInflater.from(TeamMatchAllPersonsRankingActivity.this).inflate(R.layout.team_match_all_person_ranking_item, null);
				view.setOnClickListener(this);
				view.setTag(rankList);
				view.setId(DEFAULT_ID);
				
				TextView tv_1 = (TextView)view.findViewById(R.id.tv_1);
				TextView tv_2 = (TextView)view.findViewById(R.id.tv_2);
				TextView tv_3 = (TextView)view.findViewById(R.id.tv_3);
				TextView tv_4 = (TextView)view.findViewById(R.id.tv_4);
				
				LinearLayout ll_item = (LinearLayout)view.findViewById(R.id.ll_title);
				StringBuilder sb = new StringBuilder("");
				if(StringUtil.isNotNull(rankList.rName)){
					sb.append(rankList.rName);
				}
				if(StringUtil.isNotNull(rankList.teamAbbrevNm)){
					sb.append("\n(" + rankList.teamAbbrevNm + ")");
				}
				
				
				tv_1.setText(sb.toString());
				// The second column shows totalPar and the last column shows rankNo. The third
				// column holds a fixed completed label.
				tv_2.setText(rankList.totalPar+"");
				tv_3.setText("已完成");
				tv_4.setText(rankList.rankNo+"");	
				
				// Rows alternate backgrounds by cnt: indexes 0, 2 and 4 get the table colour,
				// while 1, 3 and 5 get white.
				if (cnt % 2 == 0) {
					ll_item.setBackgroundResource(R.color.team_match_table_item);
				} else {
					ll_item.setBackgroundResource(R.color.white);
				}
				
				ll_content.addView(view);
				cnt++;
			}
			
		}
		
		
		// Unfinished players follow with their own cnt starting at 0, so their striping restarts.
		// They have no rank, so the last column shows a dash.
		if(sMatchRanking.unCompletedPlayers!=null && sMatchRanking.unCompletedPlayers.size()>0){//防止list为空的情况
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			params.topMargin = 60;
			isExistRanking = true;
			
			ll_title.setVisibility(View.VISIBLE);
			int cnt = 0;
			for (SMatchRanking.RankList rankList : sMatchRanking.unCompletedPlayers) {
				View view =LayoutInflater.from(TeamMatchAllPersonsRankingActivity.this).inflate(R.layout.team_match_all_person_ranking_item, null);
				
				TextView tv_1 = (TextView)view.findViewById(R.id.tv_1);
				TextView tv_2 = (TextView)view.findViewById(R.id.tv_2);
				TextView tv_3 = (TextView)view.findViewById(R.id.tv_3);
				TextView tv_4 = (TextView)view.findViewById(R.id.tv_4);
				
				LinearLayout ll_item = (LinearLayout)view.findViewById(R.id.ll_title);
				
				view.setOnClickListener(this);
				view.setTag(rankList);
				view.setId(DEFAULT_ID);
			
				StringBuilder sb = new StringBuilder("");
				if(StringUtil.isNotNull(rankList.rName)){
					sb.append(rankList.rName);
				}
				if(StringUtil.isNotNull(rankList.teamAbbrevNm)){
					sb.append("\n(" + rankList.teamAbbrevNm + ")");
				}
				
				
				tv_1.setText(sb.toString());
				tv_2.setText(rankList.totalPar+"");
				tv_3.setText("未完成");
				tv_4.setText("--");	
				
				if (cnt % 2 == 0) {
					ll_item.setBackgroundResource(R.color.team_match_table_item);
				} else {
					ll_item.setBackgroundResource(R.color.white);
				}
				
			
				// Only the first unfinished row is added with params, whose topMargin of 60
				// separates this block from the ranked rows above it.
				if(cnt==0){
					ll_content.addView(view,params);
				}else{
					ll_content.addView(view);
				}
				cnt++;
			}
			
		}
		
		
		
		// The no-data text replaces the list only when both lists are null or empty.
		if(!isExistRanking){
			tv_no_data.setVisibility(View.VISIBLE);
			ll_content.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Dispatches the worker thread's messages. The Handler is created on the main thread along
	 * with the activity, so handleMessage runs there.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
				switch (msg.what) {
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
		}
	};
	
	/**
	 * Every row view gets this id, so onClick can tell row taps apart from the back button.
	 */
	private static final int DEFAULT_ID = 1000001;
	
	
}
