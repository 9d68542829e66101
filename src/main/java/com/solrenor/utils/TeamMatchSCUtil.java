/*
 * Builds one ActInfo scorecard for a team-match stage group from a DC_SCMatchGroupInf and a
 * TeamMatchSCLocalBean, then posts it to the Handler. When the event carries both score cards and
 * fairways, it copies each server card and each player's per-hole results, and marks the ActInfo
 * synced with op 0. When only fairways are present, it creates one local card with a random UUID
 * and zeroed 18-hole strings, unsynced with op 1. With no fairways nothing is posted. Both paths
 * first call initSCData, which fills the shared par and court-name builders, and both finish in
 * sendMessage. sendMessage reorders the first card's records by sGPlayers before sending the
 * actInfo field, so calls on one instance should not overlap.
 */
package com.solrenor.utils;

import android.os.Handler;
import android.os.Message;

import com.solrenor.structure.ActInfo;
import com.solrenor.structure.DC_GrpPScore;
import com.solrenor.structure.DC_GrpPlayer;
import com.solrenor.structure.DC_SCMatchGroupInf;
import com.solrenor.structure.GrpScoreCard;
import com.solrenor.structure.GrpScoreCardRecond;
import com.solrenor.structure.SGL_Player;
import com.solrenor.structure.TeamMatchSCLocalBean;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TeamMatchSCUtil {	
	private int currentLoginUid;
	private ActInfo actInfo;
	/**
	 * Hyphen-joined values for fairways 1 to 9 (firstPar, fCourseCourtName) and for the rest
	 * (secondPar, sCourseCourtName). initSCData clears and refills them on every call.
	 */
	private StringBuilder firstPar=new StringBuilder("");
	private StringBuilder secondPar=new StringBuilder("");
	private Handler handler;
	/**
	 * Message.what code stamped on every message this instance posts.
	 */
	private int what;
	private StringBuilder fCourseCourtName=new StringBuilder("");
	private StringBuilder sCourseCourtName=new StringBuilder("");
	public TeamMatchSCUtil(Handler handler,int currentLoginUid,int what){
		this.currentLoginUid=currentLoginUid;
		this.handler=handler;
		this.what=what;
	}
	
	/**
	 * 根据服务器返回的比赛成绩生成记分卡，没有成绩时本地创建
	 * @param event
	 * @param localBean
	 */
	public void teamMatchSCController(DC_SCMatchGroupInf event,TeamMatchSCLocalBean localBean){
		// Both lists must be non-empty to take the server path. Server cards without fairways fall
		// to the else branch, where the fairway check also fails, so nothing is sent.
		if(event.sCards!=null&&event.sCards.size()>0&&event.fairways!=null&&event.fairways.size()>0){
			//服务器端有记分卡数据
			initSCData(event.fairways);
			// The current time goes through DateUtil.getSecond and is then formatted. It is used
			// only as updatedOn, while createdOn and gameOn come from the server's lCreatedOn and
			// lGameOn.
			String currentDate = DateUtil.getDateString(DateUtil.getSecond(System.currentTimeMillis()), DateUtil.sdfyyyy_MM_dd_HH_mm_ss);
			actInfo = new ActInfo();
			actInfo.actID = localBean.matchStageId;
			actInfo.courseID = event.courseID;
			actInfo.courseName = event.courseName+"";
			actInfo.createdOn = DateUtil.getDateString(event.lCreatedOn, DateUtil.sdfyyyy_MM_dd_HH_mm_ss)+"";
			actInfo.customerID = currentLoginUid;
			actInfo.fAlphaNm = localBean.fAlphaNm;
			actInfo.fcourseCourtName = fCourseCourtName.toString();
			actInfo.finished = false;
			actInfo.firstCourtId = localBean.fCourtId;
			actInfo.firstPar = firstPar.toString();
			actInfo.gameOn = DateUtil.getDateString(event.lGameOn, DateUtil.sdfyyyy_MM_dd_HH_mm_ss)+"";
			actInfo.gameRule = localBean.matchRule;
			actInfo.memo = "";
			actInfo.op = 0;
			actInfo.sAlphaNm = localBean.sAlphaNm;
			actInfo.scourseCourtName = sCourseCourtName.toString();
			actInfo.secondCourtId = localBean.sCourtId;
			actInfo.secondPar = secondPar.toString();
			// synced true with op 0 here, as against synced false with op 1 in createScoreCard, is
			// the only marker telling server-built data from locally created data.
			actInfo.synced = true;
			actInfo.teamId = 0;
			actInfo.updatedOn = currentDate;
			actInfo.gscList=new ArrayList<GrpScoreCard>();
			int sCardSize=(event.sCards==null?0:event.sCards.size());
			if(sCardSize>0){
				for(DC_SCMatchGroupInf.DC_SGrpScoreCard card : event.sCards){
					GrpScoreCard gsc=new GrpScoreCard();
					gsc.actGrpId = localBean.stageGroupId;
					gsc.actID = localBean.matchStageId;
					gsc.actGrpNm = localBean.sGName+"";
					gsc.sID = card.sID;
					gsc.scoreCardID = card.scoreCardID;
					gsc.grpSCRList = new ArrayList<GrpScoreCardRecond>();
					// A card with no players is never added to gscList, because the add sits
					// inside the playerSize>0 block.
					int playerSize=(card.players==null?0:card.players.size());
					if(playerSize>0){
						for(DC_GrpPlayer player:card.players){
							GrpScoreCardRecond grpSCR=new GrpScoreCardRecond();
							grpSCR.actGrpId = localBean.stageGroupId;
							grpSCR.actID = localBean.matchStageId;
							// parseInt throws NumberFormatException if buddyID is not a decimal
							// integer string. That aborts the whole call before any message is
							// sent.
							grpSCR.buddyID = Integer.parseInt(player.buddyID);
							grpSCR.driving = 0;
							grpSCR.gIR = false;
							grpSCR.grassChips = 0;
							grpSCR.name = player.name;
							grpSCR.openHoleNo = 1;
							grpSCR.point=0;
							grpSCR.profileID = player.profileID;
							grpSCR.sandChips = 0;
							grpSCR.synced = true;
							grpSCR.teeTypeID = player.teeType;
							// Takes vTFlag from the first event.players entry whose uId equals
							// this buddyID. With no match the record keeps its default vTFlag.
							if(event.players!=null){
								for(DC_SCMatchGroupInf.DC_SGrpPlayer2 player2:event.players){
									if(grpSCR.buddyID==player2.uId){
										grpSCR.vTFlag  = player2.vTFlag;
										break;
									}
								}
							}
							int playerScoreSize=(player.playerScores==null?0:player.playerScores.size());
							StringBuilder score=new StringBuilder("");
							StringBuilder hitOnFair=new StringBuilder("");
							StringBuilder putts=new StringBuilder("");
							StringBuilder punalty=new StringBuilder("");
							if(playerScoreSize>0){
								int index=0;
								for(DC_GrpPScore s:player.playerScores){
									// Every element but the last gets a trailing hyphen. Example:
									// scores 4,5,3 with fairway hits true,false,true give score
									// "4-5-3" and hitOnFairway "1-0-1"; putts and punalty follow
									// the same pattern.
									if(index<playerScoreSize-1){
										score.append(s.score+"-");
										if(s.hitOnFairway)hitOnFair.append("1-");
										else hitOnFair.append("0-");
										putts.append(s.putts+"-");
										punalty.append(s.punalty+"-");
									}else{
										score.append(s.score+"");
										if(s.hitOnFairway)hitOnFair.append("1");
										else hitOnFair.append("0");
										putts.append(s.putts+"");
										punalty.append(s.punalty+"");
									}
									index++;
								}
							}
							grpSCR.score=score.toString();
							grpSCR.putts = putts.toString();
							grpSCR.punalty = punalty.toString();
							grpSCR.hitOnFairway = hitOnFair.toString();
							gsc.grpSCRList.add(grpSCR);
						}
						if(playerSize>0)
						actInfo.gscList.add(gsc);
					}
				}
			}
			// Posted even if no card had players, in which case gscList is empty.
			sendMessage(localBean);
		}else{
			if(event.fairways!=null&&event.fairways.size()>0){
				//服务器端没有记分卡数据，本地创建记分卡
				createScoreCard(event,localBean);
			}
		}
	}
	/**
	 * 本地创建记分卡
	 * @param event
	 * @param localBean
	 */
	protected void createScoreCard(DC_SCMatchGroupInf event,TeamMatchSCLocalBean localBean){
		// initSCData must run before the fields below read firstPar, secondPar and the court
		// names.
		initSCData(event.fairways);
		String currentDate = DateUtil.getDateString(DateUtil.getSecond(System.currentTimeMillis()), DateUtil.sdfyyyy_MM_dd_HH_mm_ss);
		actInfo = new ActInfo();

		actInfo.actID = localBean.matchStageId;
		actInfo.courseID = localBean.courseId;
		actInfo.courseName = localBean.courseName;
		actInfo.createdOn = currentDate;
		actInfo.customerID = currentLoginUid;
		actInfo.fAlphaNm = localBean.fAlphaNm;
		actInfo.finished = false;
		actInfo.firstCourtId = localBean.fCourtId;
		actInfo.firstPar = firstPar.toString();
		actInfo.fcourseCourtName = fCourseCourtName.toString();
		actInfo.gameOn = currentDate;
		actInfo.gameRule = localBean.matchRule;
		actInfo.memo = "";
		actInfo.op = 1;
		actInfo.sAlphaNm = localBean.sAlphaNm;
		actInfo.secondCourtId = localBean.sCourtId;
		actInfo.secondPar = secondPar.toString();
		actInfo.scourseCourtName = sCourseCourtName.toString();
		actInfo.synced = false; 
		actInfo.teamId = 0;
		actInfo.updatedOn = currentDate;
		actInfo.gscList=new ArrayList<GrpScoreCard>();

			GrpScoreCard gsc=new GrpScoreCard();
			gsc.actGrpId = localBean.stageGroupId;
			gsc.actID = localBean.matchStageId;
			gsc.actGrpNm = localBean.sGName;
			gsc.sID = 0;
			// A local card has no server id, so sID is 0 and the card key is a fresh random UUID.
			gsc.scoreCardID = UUID.randomUUID().toString();
			gsc.grpSCRList = new ArrayList<GrpScoreCardRecond>();
			// If sGPlayers is null or empty, no card is added, but the ActInfo with an empty
			// gscList is still posted at the end.
			if(localBean.sGPlayers!=null&&localBean.sGPlayers.size()>0){
			int memberSize= localBean.sGPlayers.size();
			for(int j=0;j<memberSize;j++){
				SGL_Player m=localBean.sGPlayers.get(j);
				GrpScoreCardRecond grpSCR=new GrpScoreCardRecond();
				grpSCR.actGrpId = localBean.stageGroupId;
				grpSCR.actID = localBean.matchStageId;
				grpSCR.buddyID = m.uId;
				grpSCR.driving = 0;
				grpSCR.gIR = false;
				grpSCR.grassChips = 0;
				// The default strings always hold 18 entries, whatever the number of fairways.
				grpSCR.hitOnFairway = "1-1-1-1-1-1-1-1-1-1-1-1-1-1-1-1-1-1";
				grpSCR.name = m.name+"";
				grpSCR.openHoleNo = 1;
				grpSCR.point=0;
				// profileID is the player's position in sGPlayers (0, 1, 2 ...).
				grpSCR.profileID = j;
				grpSCR.punalty = "0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0";
				grpSCR.putts = "0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0";
				grpSCR.sandChips = 0;
				grpSCR.score = "0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0";
				grpSCR.synced = false;
				grpSCR.teeTypeID = 0;
				gsc.grpSCRList.add(grpSCR);
				if(event.players!=null){
					for(DC_SCMatchGroupInf.DC_SGrpPlayer2 player2:event.players){
						if(grpSCR.buddyID==player2.uId){
							grpSCR.vTFlag  = player2.vTFlag;
							break;
						}
					}
				}
			}
			actInfo.gscList.add(gsc);
		}
		sendMessage(localBean);
	}
	/**
	 * 初始化球场数据
	 * @param fairways
	 */
	private void initSCData(List<DC_SCMatchGroupInf.DC_ActFairway> fairways){
		// Clearing first keeps values from an earlier call from piling up in the shared builders.
		firstPar.delete(0, firstPar.length());
		fCourseCourtName.delete(0, fCourseCourtName.length());
		secondPar.delete(0, secondPar.length());
		sCourseCourtName.delete(0, sCourseCourtName.length());
		int len=fairways.size();
		for(int m=0;m<len;m++){
			DC_SCMatchGroupInf.DC_ActFairway dc_ActFairway=fairways.get(m);
			// Indices 0 to 8 go to the first half, with no hyphen after index 8. Later indices go
			// to the second half, with no hyphen after the last one. Example: 18 fairways give 9
			// values in each half. With 9 or fewer fairways the second half stays empty.
			if(m<9){
				if(m<8){
					firstPar.append(dc_ActFairway.par+"-");
					fCourseCourtName.append(dc_ActFairway.holeNm+"-");
				}else{
					firstPar.append(dc_ActFairway.par+"");
					fCourseCourtName.append(dc_ActFairway.holeNm+"");
				}
			}else{
				if(m<len-1){
					secondPar.append(dc_ActFairway.par+"-");
					sCourseCourtName.append(dc_ActFairway.holeNm+"-");
				}else{
					secondPar.append(dc_ActFairway.par+"");
					sCourseCourtName.append(dc_ActFairway.holeNm+"");
				}
			}
		}
	}
	
	/**
	 * Reorders only the first card. It returns with the order unchanged unless that card has at
	 * least four records and sGPlayers has at least four entries.
	 */
	private void sort(TeamMatchSCLocalBean localBean){
		if(actInfo.gscList==null||actInfo.gscList.size()==0)return;
		if(actInfo.gscList.get(0).grpSCRList==null||actInfo.gscList.get(0).grpSCRList.size()<4)return;
		if(localBean.sGPlayers==null||localBean.sGPlayers.size()<4)return;
		int index=0;
		// Moves each record whose buddyID matches a group player into sGPlayers order and sets
		// its name and teamId. Records with no matching player stay after the matched ones.
		List<GrpScoreCardRecond> list=actInfo.gscList.get(0).grpSCRList;
		// The search starts at index, so each player claims at most one record not yet placed.
		// Example: records [B,A,C,D] with players [A,B,C,D]: A is found at 1, removed and inserted
		// at 0, giving [A,B,C,D] and index 1; B, C and D are then found in place.
		for(SGL_Player player:localBean.sGPlayers){
			for(int i=index;i<list.size();i++){
				if(list.get(i).buddyID==player.uId){
					GrpScoreCardRecond r=list.remove(i);
					r.name=player.name;
					r.teamId=player.teamId;
					list.add(index,r);
					index++;
					break;
				}
			}
		}
	}
	
	/**
	 * 发送数据
	 * @param localBean
	 */
	private void sendMessage(TeamMatchSCLocalBean localBean){
		// Sorting happens before posting, so the receiver gets records in sGPlayers order. The
		// ActInfo object itself is handed over, and the next call builds a new one instead of
		// changing it.
		sort(localBean);
		Message msg=Message.obtain();
		msg.what =what;
		msg.obj = actInfo;
		handler.sendMessage(msg);
	}
}
