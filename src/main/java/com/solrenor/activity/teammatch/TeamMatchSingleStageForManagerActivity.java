/*
 * Manager variant of the stage list: rows show the scorer and call button, and tapping a group
 * opens its scorecard for editing instead of the live screen. A tap first checks the three-day
 * edit window. It then copies the group into a TeamMatchSCLocalBean and fetches the group's
 * scorecard data on a worker thread, keeping the fairways, the open hole and whether cards exist
 * in fields. goToTeamMatchSC, reached through the base handler's message 4, packs those fields
 * into the bundle for TeamMatchSingleSCActivity.
 */
package com.solrenor.activity.teammatch;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.solrenor.dialog.SingleHintDialog;
import com.solrenor.structure.ActInfo;
import com.solrenor.structure.BrevTNameAndUid;
import com.solrenor.structure.DC_SCMatchGroupInf;
import com.solrenor.structure.SAG_ForScorer;
import com.solrenor.structure.SGL_Player;
import com.solrenor.structure.TeamMatchSCLocalBean;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.DateUtil;
import com.solrenor.utils.TeamMatchSCUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TeamMatchSingleStageForManagerActivity extends TeamMatchSingleStageActivity{

	private List<DC_SCMatchGroupInf.DC_ActFairway> fairways;
	
	private int openHoleNo;
	
	/**
	 * Group of the last tapped row, saved so goToTeamMatchSC can send it once the fetch completes.
	 */
	private int stageGroupId;
	
	private List<BrevTNameAndUid> brevTNameList;
	
	/** 是否有办理记分卡*/
	private boolean isBeginScoreCard;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so it is already true when the base class builds the adapter
		// and draws its first rows.
		isShowScorer = true;
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		SAG_ForScorer.SAG_Group item = (SAG_ForScorer.SAG_Group) adapter.getItem(position);
		if (item != null) {
			
			//首先判断是否过期
			long lGameOn = DateUtil.getTargetSecond(item.lGameOn+3*24*60*60);
			long today = DateUtil.getTodaySecond();
			
			if(today>lGameOn){ //大于比赛时间+3天
				String msg = "记分卡只能在比赛结束之后的三天内可以进行修改哦!";
				SingleHintDialog dialog = new SingleHintDialog(this, "提示", msg);
				dialog.show();
			}else{		
				
				final TeamMatchSCLocalBean teamMatchSCLocalBean =new TeamMatchSCLocalBean();
				teamMatchSCLocalBean.courseId = sag_ForLobby.courseId;
				teamMatchSCLocalBean.courseName = sag_ForLobby.courseName;
				teamMatchSCLocalBean.fAlphaNm = item.fAlphaNm;
				teamMatchSCLocalBean.fCourtId = sag_ForLobby.fCourtId;
				teamMatchSCLocalBean.matchRule = sag_ForLobby.matchRule;
				teamMatchSCLocalBean.matchStageId = sag_ForLobby.matchStageId;
				teamMatchSCLocalBean.sAlphaNm = item.sAlphaNm;
				teamMatchSCLocalBean.sCourtId = sag_ForLobby.sCourtId;
				teamMatchSCLocalBean.sGName = sag_ForLobby.stageName;
				teamMatchSCLocalBean.stageGroupId = item.stageGroupId;

				stageGroupId = item.stageGroupId;
				
				List<SGL_Player> playerList = new ArrayList<SGL_Player>();
				// Groups with fewer than three players, or none, do nothing on tap. Each player
				// feeds both the SGL_Player list for the bean and brevTNameList, which pairs a uid
				// with its team abbreviation for the scorecard screen.
				if(item.sGPlayers!=null && item.sGPlayers.size()>=3){				
					brevTNameList = new ArrayList<BrevTNameAndUid>();
					for(SAG_ForScorer.SAG_Player player: item.sGPlayers){
						SGL_Player addPlayer = new SGL_Player();
						addPlayer.avatorId = player.avatorId;
						addPlayer.name = player.name;
						addPlayer.teamAbbrNm = player.teamAbbrNm;
						addPlayer.teamId = player.teamId;
						addPlayer.uId = player.uId;
						playerList.add(addPlayer);
						
						BrevTNameAndUid brevTNameAndUid = new BrevTNameAndUid();
						brevTNameAndUid.uid = player.uId;
						brevTNameAndUid.brevTName = player.teamAbbrNm;
						brevTNameList.add(brevTNameAndUid);
					}
					teamMatchSCLocalBean.sGPlayers = playerList;
					
					new Thread(){
						public void run() {
							DataUtil dataUtil = new DataUtil();
							handler.sendEmptyMessage(1);
							DC_SCMatchGroupInf dc_SCMatchGroupInf = dataUtil.getMStageSingleSC(teamMatchSCLocalBean.matchStageId,
									teamMatchSCLocalBean.stageGroupId, baseParams);
							handler.sendEmptyMessage(2);
							if(dc_SCMatchGroupInf!=null){
								// These fields are written before teamMatchSCController runs, so
								// anything that call posts to the handler finds them already set.
								fairways = dc_SCMatchGroupInf.fairways;
								openHoleNo = dc_SCMatchGroupInf.openHoleNo;
								if(dc_SCMatchGroupInf.sCards!=null && dc_SCMatchGroupInf.sCards.size()>0){
									isBeginScoreCard = true;
								}else{
									isBeginScoreCard = false;
								}
								
								// The 4 given with the handler matches the base handler's case 4,
								// which passes an ActInfo to goToTeamMatchSC.
								TeamMatchSCUtil teamMatchSCUtil = new TeamMatchSCUtil(handler,mApplication.update_DC_User.CustomerId,4);
								teamMatchSCUtil.teamMatchSCController(dc_SCMatchGroupInf, teamMatchSCLocalBean);
							}
						};
					}.start();
				}
			}
		}
	}
	
	
	@Override
	protected void goToTeamMatchSC(ActInfo actInfo) {
		
		Bundle bundle = new Bundle();
		bundle.putSerializable("actInfo", actInfo);
		// The lists are put as Serializable, and matchRule is boxed to Integer. fairways and
		// brevTNameList are still null if no fetch or eligible tap has set them.
		bundle.putSerializable("fairways", (Serializable) fairways);
		bundle.putSerializable("matchRule", sag_ForLobby.matchRule);
		bundle.putInt("custID", mApplication.update_DC_User.CustomerId);
		bundle.putString("pwd", mApplication.update_DC_User.Password);
		bundle.putInt("openHoleNo", openHoleNo);
		// matchStageId comes from the intent extras, while stageGroupId is the last tapped group.
		bundle.putInt("matchStageId", matchStageId);
		bundle.putInt("stageGroupId", stageGroupId);
		bundle.putBoolean("isShowMatchAnalysis", true);
		bundle.putSerializable("brevTNameList", (Serializable) brevTNameList);
		bundle.putBoolean("isBeginScoreCard", isBeginScoreCard);
		
		goToOthers(TeamMatchSingleSCActivity.class, bundle);
	}
}
