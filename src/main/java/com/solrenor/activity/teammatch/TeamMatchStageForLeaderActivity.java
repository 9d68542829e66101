/*
 * Shows one match stage to a team leader and lets them change their team's nomination list for it.
 * onCreate binds the views, loads the rule names, then starts a thread that fetches the stage
 * through DataUtil.getStage. The handler runs the UI work on the main thread: messages 1 and 2
 * show and hide progress, 3 calls fill, 4 shows the success dialog and 6 submits. bt_menu opens
 * TeamMatchSelectMemberForStageActivity with the team's players and the current selection. The
 * returned selection is drawn and, after 500 ms, posted by prepareAndSubmit, whose result arrives
 * in OnLoadFinish.
 */
package com.solrenor.activity.teammatch;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.dialog.SingleHintDialog;
import com.solrenor.listener.CommonClickListener;
import com.solrenor.structure.DC_TM_StateNorminate;
import com.solrenor.structure.DC_TM_TPlayer;
import com.solrenor.structure.JasonResult;
import com.solrenor.structure.MS_SPlayer;
import com.solrenor.structure.MS_STeam;
import com.solrenor.structure.MS_TPlayer;
import com.solrenor.structure.MatchRuleEnum;
import com.solrenor.structure.MatchStageDetail;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.DateUtil;
import com.solrenor.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 赛程详情，队长/领队可以修改本队的参赛提名
 *
 */
public class TeamMatchStageForLeaderActivity extends BaseActivity implements DataUtil.OnLoadFinishListener,CommonClickListener{

	private Button bt_menu;
	private TextView tv_count;
	private TextView tv_date;
	private TextView tv_memebers;
	private TextView tv_stage_name;
	private TextView tv_deadline;
	private TextView tv_rule;
	private LinearLayout ll_content;
	private LinearLayout ll_teams;
	private LinearLayout ll_members;

	/**
	 * Rule labels from R.array.match_rule, in array order; fill picks an entry by index according
	 * to matchStageDetail.matchRule.
	 */
	private List<String> matchRuleList;
	private MatchStageDetail matchStageDetail;
	/**
	 * Players currently nominated. fill seeds it from the team's submitted sPlayers, the selection
	 * screen replaces it, and prepareAndSubmit sends it.
	 */
	private List<MS_TPlayer> selectedList;
	private int matchStageId;
	private int teamId;
	/**
	 * Set to true by fill when the stage is already grouped, and never reset; once true, bt_menu
	 * only shows a hint dialog.
	 */
	private boolean isNotChange;

	/**
	 * Created during construction, so it binds to the main looper; the loader thread and
	 * OnLoadFinish post codes here instead of touching views themselves.
	 */
	private Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				mMyProgressBar.show("");
				break;
			case 2:
				mMyProgressBar.dismiss();
				break;
			case 3:
				fill();
				break;
			case 4:
				String message ="已成功提交本赛程的参赛名单,请留意赛程行程!";
				SingleHintDialog dialog = new SingleHintDialog(TeamMatchStageForLeaderActivity.this, "提示", message, TeamMatchStageForLeaderActivity.this);
				dialog.show();
				break;
			case 6:
				prepareAndSubmit();
				break;
			}
		}
	};

	@Override
	protected void initIntentData(Bundle bundle) {
		// getInt yields 0 for a missing key, so a missing teamId hides bt_menu in init.
		matchStageId=bundle.getInt("matchStageId");
		teamId=bundle.getInt("teamId");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_match_stage_for_leader);
		// setLayout must run before init, which reads bt_menu, and both before requestData, whose
		// fill uses the bound views.
		setLayout();
		init();
		requestData();
	}

	/**
	 * 初始化
	 */
	private void init() {
		String[] matchRuleArray=getResources().getStringArray(R.array.match_rule);
		matchRuleList=new ArrayList<String>();
		for (int i = 0,len=matchRuleArray.length; i < len; i++) {
			matchRuleList.add(matchRuleArray[i]);
		}
		// INVISIBLE rather than GONE keeps the button's space in the title bar.
		if(teamId>0){
			bt_menu.setVisibility(View.VISIBLE);
		}else{
			bt_menu.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * 设置布局
	 */
	private void setLayout() {
		bt_menu=(Button)findViewById(R.id.bt_menu);
		bt_menu.setText("提名修改");
		bt_menu.setOnClickListener(this);
		((Button)findViewById(R.id.bt_result)).setOnClickListener(this);
		((TextView)findViewById(R.id.tv_title)).setText("赛程详情");
		tv_stage_name=(TextView)findViewById(R.id.tv_stage_name);
		tv_rule=(TextView) findViewById(R.id.tv_rule);
		tv_count=(TextView)findViewById(R.id.tv_count);
		tv_date=(TextView) findViewById(R.id.tv_date);
		tv_deadline=(TextView) findViewById(R.id.tv_deadline);
		ll_content=(LinearLayout) findViewById(R.id.ll_content);
		ll_teams=(LinearLayout)findViewById(R.id.rl_teams);//赛程涉及到的球队列表
		ll_members=(LinearLayout) findViewById(R.id.ll_members);
		tv_memebers=(TextView) findViewById(R.id.tv_memebers);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.bt_result:
			this.finish();
			break;
		case R.id.bt_menu:

			// Checks run in order: a grouped stage is refused first, then devices below API 11,
			// then missing stage data.
			if(isNotChange){
				String msg="该赛程已经分组了，不能再修改参赛名单了!";
				SingleHintDialog dialog=new SingleHintDialog(this, "温馨提示", msg);
				dialog.show();
				return;
			}

			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
				String temp="很抱歉,选择参赛名单功能目前只能支持安卓系统3.0以上的版本.";
				SingleHintDialog dialog=new SingleHintDialog(this, "温馨提示", temp);
				dialog.show();
				return ;
			}
			/* 判断是否有赛程和队员名单，如果有则可以进行队友选择 */
			if(matchStageDetail==null || matchStageDetail.stageTeams==null || matchStageDetail.stageTeams.size()<=0){
				break;
			}else{
				List<MS_TPlayer> playerList=getTPlayer(matchStageDetail.stageTeams);
				if(playerList==null || playerList.size()<=0){
					Toast.makeText(this, "您没有提交赛事大名单!", Toast.LENGTH_SHORT).show();
				}else{
					Bundle bundle=new Bundle();
					if(selectedList!=null){
						bundle.putSerializable("selectedList", (Serializable)selectedList);
					}
					bundle.putSerializable("playerList", (Serializable)playerList);
					// playersPerTeam is passed as minCnt, the count the selection screen receives.
					bundle.putInt("minCnt", matchStageDetail.playersPerTeam);
					// Request code 1 is the only one onActivityResult handles.
					goToOthersForResult(TeamMatchSelectMemberForStageActivity.class, bundle, 1); // 进入成员选择页面
				}
			}
			break;
		}
	}

	/**
	 * 从后台获取基本数据
	 */
	private void requestData() {
		// matchStageDetail is written on this thread and read by fill only after message 3.
		// Message 2 is sent even on failure, so progress always closes; on null no fill happens
		// and ll_content stays as the layout sets it.
		new Thread(){
			public void run() {
				DataUtil dataUtil=new DataUtil();
				handler.sendEmptyMessage(1);
				matchStageDetail=dataUtil.getStage(matchStageId, 0, baseParams);
				handler.sendEmptyMessage(2);
				if(matchStageDetail!=null){
					handler.sendEmptyMessage(3);
				}
			};
		}.start();
	}

	/**
	 * 填充数据
	 */
	private void fill(){
		// ll_content is made visible only here, after data has loaded.
		ll_content.setVisibility(View.VISIBLE);

		/* 赛程名 */
		if(StringUtil.isNotNull(matchStageDetail.name)){
			tv_stage_name.setText(matchStageDetail.name);
		}
		
		/* 判断赛程是否已经分组 */
		if(matchStageDetail.hasGrouped){
			isNotChange=true;
			bt_menu.setBackgroundResource(R.drawable.menu_top_right_down);
		}

		/* 分组规则 */
		switch(matchStageDetail.matchRule){
		// The PAR_* rules map to array entries 0 to 2, and HOLE_4P4B and HOLE_4P2B to entries 3
		// and 4, so match_rule needs at least five entries. Any other code leaves the rule text
		// unchanged.
		case MatchRuleEnum.PAR_1111:
			tv_rule.setText(matchRuleList.get(0));
			break;
		case MatchRuleEnum.PAR_4P4B:
			tv_rule.setText(matchRuleList.get(1));
			break;
		case MatchRuleEnum.PAR_4P2B:
			tv_rule.setText(matchRuleList.get(2));
			break;
		case MatchRuleEnum.HOLE_4P4B:
			tv_rule.setText(matchRuleList.get(3));
			break;
		case MatchRuleEnum.HOLE_4P2B:
			tv_rule.setText(matchRuleList.get(4));
			break;
		}

		/* 参赛人数 */
		if(matchStageDetail.playersPerTeam>0){
			// For example, 4 players per team shows as "4人"; zero or negative leaves the text
			// unchanged.
			tv_count.setText(matchStageDetail.playersPerTeam+"人");
		}
		
		/* 比赛时间 */
		if(matchStageDetail.lDateFrom!=0 && matchStageDetail.lDateTo!=0){
			String from=DateUtil.getDateString(matchStageDetail.lDateFrom, DateUtil.sdfyyyy_MM_dd);
			String to=DateUtil.getDateString(matchStageDetail.lDateTo, DateUtil.sdfyyyy_MM_dd);
			tv_date.setText(from+" 至 "+to);
		}

		/* 提名截止日期 */
		if(matchStageDetail.lNominateDeadLine!=0){
			String date =DateUtil.getDateString(matchStageDetail.lNominateDeadLine, DateUtil.sdfyyyy_MM_dd);
			tv_deadline.setText(date);
		}
		
		showTeams();
		
		/* 获取当前赛程中本队已经提交过的参赛名单 */
		if(matchStageDetail.stageTeams!=null && matchStageDetail.stageTeams.size()>0){
			for (int i = 0; i < matchStageDetail.stageTeams.size(); i++) {
				if(mApplication.update_DC_User.DTeamId!=0 && mApplication.update_DC_User.DTeamId ==matchStageDetail.stageTeams.get(i).teamId){
					List<MS_SPlayer> tPlayerList=matchStageDetail.stageTeams.get(i).sPlayers;
					
					tv_memebers.setVisibility(View.VISIBLE);
					tv_memebers.setText("本赛程"+matchStageDetail.stageTeams.get(i).brevTeamName+"的参赛提名");
					
					/* 初始化选择信息 */
					if(tPlayerList!=null && tPlayerList.size()>0){
						selectedList=new ArrayList<MS_TPlayer>();
						for (int j = 0; j < tPlayerList.size(); j++) {
							MS_TPlayer ms_TPlayer =new MS_TPlayer();
							ms_TPlayer.avatarId=tPlayerList.get(j).avatarId;
							ms_TPlayer.name=tPlayerList.get(j).name;
							ms_TPlayer.uId=tPlayerList.get(j).uId;
							selectedList.add(ms_TPlayer);
						}
					}
					
					break;
				}
			}
		}
		// With no nominations this hides the section label instead of drawing rows.
		showSelectedMembers();
	}

	/**
	 * 获取本队的大名单成员
	 */
	private List<MS_TPlayer> getTPlayer(List<MS_STeam> stageTeams) {
		// Returns the tPlayers of the last team whose teamId equals the user's non-zero DTeamId.
		// If nothing matches, the result is an empty list; it is null if the matched team's
		// tPlayers is null. onClick checks both cases.
		List<MS_TPlayer> list =new ArrayList<MS_TPlayer>();
		for (int i = 0; i < stageTeams.size(); i++) {
			if(stageTeams.get(i).teamId==mApplication.update_DC_User.DTeamId && mApplication.update_DC_User.DTeamId!=0){
				list=stageTeams.get(i).tPlayers;
			}
		}
		return list;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
		switch(requestCode){
		case 1:
			if(data!=null){
				// selectedList is replaced even by a null or empty result. In that case nothing is
				// redrawn or submitted, so the rows on screen no longer match the list.
				selectedList=(List<MS_TPlayer>) data.getSerializable("selectedList");
				if(selectedList!=null && selectedList.size()>0){
					showSelectedMembers();
					handler.sendEmptyMessageDelayed(6, 500);
				}
			}
			break;
		}
	}

	/**
	 * 显示队员信息
	 */
	private void showSelectedMembers() {
		// Rebuilds the rows from scratch. Each row's background follows its position: one item
		// uses the single style; with three items the rows get top, middle and bottom.
		if(selectedList!=null&&selectedList.size()>0){
			ll_members.removeAllViews();
			int size=selectedList.size();
			for (int i = 0; i < size; i++) {
				MS_TPlayer ms_TPlayer=selectedList.get(i);
				View view=View.inflate(this, R.layout.common_single_small_item, null);
				RelativeLayout rl_item=(RelativeLayout) view.findViewById(R.id.rl_item);
				TextView tvAlias=(TextView)view.findViewById(R.id.tv_item);
				
				tvAlias.setText(ms_TPlayer.name+"");
				if (size==1) {
					rl_item.setBackgroundResource(R.drawable.lv_justone_selecter);
				} else {
					if (i==0) {
						rl_item.setBackgroundResource(R.drawable.linearlayout_top_selecter);
					} else{
						if (i==size-1) {
							rl_item.setBackgroundResource(R.drawable.linearlayout_bottom_selecter);
						}else {
							rl_item.setBackgroundResource(R.drawable.linearlayout_middle_selecter);
						}
					}
				}
				ll_members.addView(view);
			}
		}else{
			tv_memebers.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示赛程针对的球队
	 */
	private void showTeams() {
		if(matchStageDetail.stageTeams!=null&&matchStageDetail.stageTeams.size()>0){
			ll_teams.removeAllViews();
			// Same position-based backgrounds as the member rows; the enhanced for loop has no
			// index, so i is counted by hand.
			int size=matchStageDetail.stageTeams.size();
			int i=0;
			for (MS_STeam teams:matchStageDetail.stageTeams) {
				View view =View.inflate(this, R.layout.common_single_small_item, null);
				RelativeLayout rl_item=(RelativeLayout) view.findViewById(R.id.rl_item);
				TextView tv_item =(TextView) view.findViewById(R.id.tv_item);
				tv_item.setText(teams.brevTeamName+"");
				if (size==1) {
					rl_item.setBackgroundResource(R.drawable.lv_justone_selecter);
				} else {
					if (i==0) {
						rl_item.setBackgroundResource(R.drawable.linearlayout_top_selecter);
					} else{
						if (i==size-1) {
							rl_item.setBackgroundResource(R.drawable.linearlayout_bottom_selecter);
						}else {
							rl_item.setBackgroundResource(R.drawable.linearlayout_middle_selecter);
						}
					}
				}
				ll_teams.addView(view);
				i++;
			}
		}
	}

	/**
	 * 组装并提交
	 */
	private void prepareAndSubmit() {
		// Reached only through message 6, which onActivityResult sends just for a non-empty list,
		// so this guard covers later changes.
		if(selectedList==null||selectedList.size()==0){
			Toast.makeText(this, "请选择要参加本轮赛事的队员名单!", Toast.LENGTH_SHORT).show();
			return;
		}
		
		/* 准备数据 */
		DC_TM_StateNorminate dc_TM_StateNormonate=new DC_TM_StateNorminate();
		// Identity, password and team come from the logged-in user in mApplication, not from the
		// teamId intent extra; only MatchStageId comes from this screen.
		dc_TM_StateNormonate.Uid=mApplication.update_DC_User.CustomerId;
		dc_TM_StateNormonate.MatchStageId=matchStageId;
		dc_TM_StateNormonate.Pwd=mApplication.update_DC_User.Password;
		dc_TM_StateNormonate.TeamId=mApplication.update_DC_User.DTeamId;
		List<DC_TM_TPlayer> list=new ArrayList<DC_TM_TPlayer>();
		// Only name and uId go into the request; avatarId is not copied.
		for (MS_TPlayer item : selectedList) {
			DC_TM_TPlayer player=new DC_TM_TPlayer();
			player.RName=item.name;
			player.Uid=item.uId;
			list.add(player);
		}
		dc_TM_StateNormonate.Players=list;
		
		/* 提交 */
		 DataUtil dataUtil=new DataUtil(this);
		 handler.sendEmptyMessage(1);
		 dataUtil.postSubmitStageMatrixMember(dc_TM_StateNormonate, baseParams);
	}

	/**
	 * 数据提交完成
	 */
	@Override
	public void OnLoadFinish(String id, JasonResult jsonResult) {
		// Progress is always dismissed here. A null result or a non-zero Code gives no further
		// feedback, and id is not used.
		handler.sendEmptyMessage(2);
		if(jsonResult!=null && jsonResult.Code==0){
			handler.sendEmptyMessage(4);
		}
	}

	@Override
	public void onClick(Object object) {
		// Registered as the success dialog's listener in message 4, so confirming that dialog
		// closes this screen.
		this.finish();
	}
}
