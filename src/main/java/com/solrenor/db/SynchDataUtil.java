/*
 * Moves score cards between the local ScoreCard, profile and record tables and the sync payload
 * types. Outgoing, getAllSynchData gathers the cards not yet synced, and getSynchData rebuilds
 * each one with its players and their scores before ChangeBean converts it. Incoming,
 * updateAllSynchData first marks the cards the server accepted as synced, then stores each server
 * card through insertSynchData and removes the older local row. insertSynchData writes the card,
 * its players and their scores inside one transaction. The Synced and Op columns of ScoreCard hold
 * the state these calls share.
 */
package com.solrenor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.solrenor.structure.DC_SCOpStatus;
import com.solrenor.structure.DC_SCSyncAllInf;
import com.solrenor.structure.DC_ScoreCard;
import com.solrenor.structure.Player;
import com.solrenor.structure.PlayerScore;
import com.solrenor.structure.SC_SCOpStatus;
import com.solrenor.structure.SC_SCSyncAllInf;
import com.solrenor.structure.ScoreCard;
import com.solrenor.structure.UpdateDC_User;
import com.solrenor.utils.ChangeBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SynchDataUtil extends DBUtil {

	public SynchDataUtil(Context context) {
		super(context);
	}

	/**
	 * Lets helper utilities work on the caller's factory and database. insertSynchData relies on
	 * this so that the card, profile and record inserts all run inside its transaction.
	 */
	public SynchDataUtil(Context context, DBFactory dbFactory,
			SQLiteDatabase db) {
		super(context, dbFactory, db);
	}

	/**
	 * 是否已經同步
	 * 
	 * @param sID
	 * @return
	 */
	public boolean isSynced(int sID) {
		String columns[] = new String[] { "Synced" };
		// sID is an int, so it goes straight into the clause without selection args.
		String whereClause = "SID = " + sID;

		boolean isSynced = false;

		List<Map<String, String>> list = queryData("ScoreCard",
				columns, whereClause, null, null, null, null);
		// With no matching row the result stays false. Otherwise the first row decides, and any
		// nonzero Synced value counts as synced.
		if (list != null && list.size() > 0) {
			int synced = stringToInteger(list.get(0).get("Synced"));
			isSynced = synced == 0 ? false : true;
		}
		return isSynced;
	}

	/**
	 * 獲得同步數據
	 * 
	 * @param sID
	 * @return
	 */
	public DC_ScoreCard getSynchData(int sID, String pwd, UpdateDC_User user) {
		DC_ScoreCard dc_ScoreCard = new DC_ScoreCard();
		ScoreCard scoreCard = new ScoreCardUtil(context).queryCardDataBySID(sID);
		// The password is set on the card before conversion so that the payload built by
		// ChangeBean carries it.
		scoreCard.password = pwd;
		List<Player> list=new ScoreCardProfileUtil(context).getPlayerInfo(scoreCard.sID);
		if(list!=null&&list.size()>0){
			for (int i = 0; i < list.size(); i++) {
				// Each listed player is reloaded by profile ID and given its score records. The
				// list entry is replaced only when scores exist, so a player without scores keeps
				// its original entry.
				Player player=new ScoreCardProfileUtil(context).queryPlayerDataByPlayerID(list.get(i).profileID);
				List<PlayerScore> scores=new ScoreCardRecordUtil(context).queryDataFromScoreCardRecordByPlayer(player.profileID);
				if(scores!=null&&scores.size()>0){
					player.playerScores=scores;
					list.set(i, player);
				}
			}
			scoreCard.players = list;
			dc_ScoreCard = ChangeBean.toDCScoreCard(scoreCard, user);
			return dc_ScoreCard;
		}
		// A card with no players yields null, and getAllSynchData drops it.
		return null;
	}

	/**
	 * 向本地插入同步數據
	 * 
	 * @param scoreCard
	 * @return
	 */
	public DC_SCOpStatus insertSynchData(ScoreCard scoreCard, int defaultCustID,
			String defaultCity) {
		if (scoreCard == null)
			return null;
		DC_SCOpStatus dc_SCOpStatus = new DC_SCOpStatus();
		dc_SCOpStatus.SID = scoreCard.sID;
		dc_SCOpStatus.ScoreCardID = scoreCard.scoreCardID;
		// Status starts false and is set true only after every insert below has succeeded.
		dc_SCOpStatus.Status = false;
		// Each helper below is built with this db and factory so its writes join the transaction.
		// Every early return null skips setTransactionSuccessful, and endTransaction in finally
		// then ends the transaction without marking it successful.
		db = beginTransaction();
		try {
			int sID = new ScoreCardUtil(context, dbFactory, db)
					.insertSynchDataToScoreCard(scoreCard, defaultCustID,
							defaultCity);
			if (sID <= 0)
				return null;
			int firstTotalScore = 0;
			if (scoreCard.players != null && scoreCard.players.size() > 0) {
				for (int i = 0; i < scoreCard.players.size(); i++) {
					Player player = scoreCard.players.get(i);
					player.sID = sID;
					if (player.playerScores != null
							&& player.playerScores.size() > 0) {
						// A player is given status 2 only when every score is nonzero. Any zero
						// score, or no scores at all, gives 1; for example, scores 4, 5, 0 give
						// status 1.
						player.profileStatus = 2;
						for (int j = 0; j < player.playerScores.size(); j++) {
							if (player.playerScores.get(j).score == 0) {
								player.profileStatus = 1;
								break;
							}
						}
					} else {
						player.profileStatus = 1;
					}
					int profileID = new ScoreCardProfileUtil(context, dbFactory,
							db).insertSynchDataToScoreCardProfile(player);
					if (profileID <= 0) {
						return null;
					} else {
						if (player.playerScores != null
								&& player.playerScores.size() > 0) {
							for (int j = 0; j < player.playerScores.size(); j++) {
								PlayerScore playerScores = player.playerScores
										.get(j);
								// Only the first player's scores are summed. For example, scores
								// 4, 5 and 3 give 12, which is saved with that player's name
								// below.
								if (i == 0) {
									firstTotalScore += playerScores.score;
								}
								playerScores.profileID = profileID;
								int recordID = new ScoreCardRecordUtil(context, dbFactory, db)
										.insertSynchDataToScoreCardRecord(playerScores);
								if(recordID<=0){
									return null;
								}
							}
						} else {
							// A player without score records aborts the whole card.
							return null;
						}
					}
					if (i == 0) {
						new ScoreCardUtil(context, dbFactory, db)
								.saveSynchFirstPlayerAndScore(player.sID,
										player.name, firstTotalScore);
					}
				}
			} else {
				// A card with no players is not stored.
				return null;
			}
			dc_SCOpStatus.Status = true;
			setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			dc_SCOpStatus = null;
			return null;
		} finally {
			endTransaction();
		}
		return dc_SCOpStatus;
	}

	/**
	 * 刪除數據時，修改數據Op 為Delete
	 * 
	 * @param sID
	 */
	public boolean updateSynchDataToDeleteOp(int sID) {
		String whereClause = "SID = " + sID;
		ContentValues values = new ContentValues();
		// Marks the row with op 3 and leaves Synced unchanged. Returns true when at least one row
		// changed.
		values.put("Op", 3);
		int i = updateData("ScoreCard", values, whereClause, null);
		return i > 0;
	}

	/**
	 * 修改數據同步狀態
	 * 
	 * @param sID
	 * @param op
	 * @param synced
	 */
	public void updateSynchData(int sID, int op, boolean synced) {
		String whereClause = "SID = " + sID;
		ContentValues values = new ContentValues();
		// A confirmed sync of a delete op (3) removes the card row entirely, while a confirmed
		// sync of any other op only sets Synced. An unconfirmed call clears Synced and records the
		// op, which is how SynchScoreCard flags a card before uploading it.
		if (synced) {
			//删除数据
			if (op == 3) {
				new ScoreCardUtil(context).deleteDataFromScoreCard(sID);
			} else {
				values.put("Synced", true);
				updateData("ScoreCard", values, whereClause, null);
			}
		} else {
			values.put("Synced", false);
			values.put("Op", op);
			updateData("ScoreCard", values, whereClause, null);
		}
	}

	/**
	 * 查詢沒有同步數據的個數
	 * 
	 * @return
	 */
	public int getAllNoSynchDataNum(int custID) {
		List<ScoreCard> list=new ScoreCardUtil(context).queryAllNoSynchCardID(custID);
		// A null list and an empty list both count as 0.
		return list != null && list.size() > 0 ? list.size() : 0;
	}

	/**
	 * 查詢已經同步數據的個數
	 * 
	 * @return
	 */
	public int getAllSynchDataNum(int custID) {
		List<ScoreCard> list=new ScoreCardUtil(context).queryAllSynchCardID(custID);
		return list != null && list.size() > 0 ? list.size() : 0;
	}

	/**
	 * 獲得所有需要同步的數據
	 * 
	 * @param custID
	 * @return
	 */
	public DC_SCSyncAllInf getAllSynchData(int custID, String pwd,
			UpdateDC_User user) {
		DC_SCSyncAllInf dc_SCSyncAllInf = new DC_SCSyncAllInf();
		// Only SCards is filled. NewSCards and SCOpStatus stay null in the request.
		dc_SCSyncAllInf.NewSCards = null;
		dc_SCSyncAllInf.SCOpStatus = null;
		dc_SCSyncAllInf.Pwd = pwd;
		dc_SCSyncAllInf.CustID = custID;
		List<DC_ScoreCard> listAll = new ArrayList<DC_ScoreCard>();
		List<ScoreCard> list=new ScoreCardUtil(context).queryAllNoSynchCardID(custID);
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				DC_ScoreCard dc_ScoreCard = getSynchData(list.get(i).sID, pwd,
						user);
				// Cards that getSynchData returns null for are skipped, so SCards can be shorter
				// than the list of unsynced cards.
				if(dc_ScoreCard!=null){
					listAll.add(dc_ScoreCard);
				}
			}
		}
		dc_SCSyncAllInf.SCards = listAll;
		return dc_SCSyncAllInf;
	}

	/**
	 * 更新所有同步數據
	 * 
	 * @param dc_SCSyncAllInf
	 * @param sc_SCSyncAllInf
	 * @param handler
	 */
	public DC_SCSyncAllInf updateAllSynchData(DC_SCSyncAllInf dc_SCSyncAllInf,
			SC_SCSyncAllInf sc_SCSyncAllInf, Handler handler, int defaultCustID,
			String defaultCity) {
		List<DC_ScoreCard> dc_ScoreCards = dc_SCSyncAllInf.SCards;
		for (int i = 0; i < dc_ScoreCards.size(); i++) {
			// Server statuses are matched to SCards by index, so the server list must be in the
			// same order and at least as long.
			if (sc_SCSyncAllInf.sCOpStatus.get(i).status) {
				updateSynchData(dc_ScoreCards.get(i).SID,
						dc_ScoreCards.get(i).Op, true);
			}
			// One empty message is sent per card in each loop, so the handler can count progress.
			handler.sendEmptyMessage(0);
		}
		DC_SCSyncAllInf reSC_SCSyncAllInf = new DC_SCSyncAllInf();
		List<ScoreCard> scoreCards = sc_SCSyncAllInf.newSCards;
		if (scoreCards != null && scoreCards.size() > 0) {
			List<DC_SCOpStatus> dc_SCOpStatusList = new ArrayList<DC_SCOpStatus>();
			for (int i = 0; i < scoreCards.size(); i++) {
				// cardIsExist gives the local SID for the server's ScoreCardID, or a value of 0 or
				// less when there is none.
				int sID = new ScoreCardUtil(context).cardIsExist(scoreCards.get(i).scoreCardID);
				// A card already stored locally is replaced: the copy is inserted as a modification
				// and the old row is deleted once the copy is stored. Delete ops keep op 3 and are
				// not reinserted.
				if (sID > 0) {
					if(scoreCards.get(i).op!=3){
						scoreCards.get(i).op = 2;
					}
				} else {
					if(scoreCards.get(i).op!=3){
						scoreCards.get(i).op = 1;
					}
				}
				if(scoreCards.get(i).op!=3){
					DC_SCOpStatus dc_SCOpStatus = insertSynchData(scoreCards.get(i),
							defaultCustID, defaultCity);
					if (dc_SCOpStatus != null) {
						// The status reports the incoming card's sID, replacing the value set
						// inside insertSynchData.
						dc_SCOpStatus.SID = scoreCards.get(i).sID;
						dc_SCOpStatusList.add(dc_SCOpStatus);
					} else {
						// A failed insert clears sID so the existing local row is kept. The
						// failure is not added to the returned status list.
						sID = 0;
					}
				}
				// For op 3, an existing local row is deleted here without any insert.
				if (sID > 0) {
					new ScoreCardUtil(context).deleteDataFromScoreCard(sID);
				}
				handler.sendEmptyMessage(0);
			}
			reSC_SCSyncAllInf.SCOpStatus = dc_SCOpStatusList;
		} else {
			// With no new server cards the result is null, even though the accepted cards were
			// already marked above.
			return null;
		}
		return reSC_SCSyncAllInf;
	}

	/**
	 * 更新同步狀態
	 * 
	 * @param dc_ScoreCard
	 * @param sc_SCOpStaytus
	 */
	public void updateAllSynchStatus(DC_ScoreCard dc_ScoreCard,
			SC_SCOpStatus sc_SCOpStaytus) {
		// A rejected status leaves the local row unchanged.
		if (sc_SCOpStaytus.status) {
			updateSynchData(dc_ScoreCard.SID, dc_ScoreCard.Op, true);
		}
	}
	
	/**
	 * 更新單條同步數據
	 * 
	 * @param scoreCard
	 * @param defaultCustID
	 * @param defaultCity
	 */
	public DC_SCOpStatus updateAllSynchData(ScoreCard scoreCard,int defaultCustID,
			String defaultCity) {
		int sID = new ScoreCardUtil(context).cardIsExist(scoreCard.scoreCardID);
		// The old row is deleted only once its copy is stored, or for a delete op.
		if (sID > 0) {
			if(scoreCard.op!=3){
				scoreCard.op = 2;
			}
		} else {
			if(scoreCard.op!=3){
				scoreCard.op = 1;
			}
		}
		DC_SCOpStatus dc_SCOpStatus = null;
		if(scoreCard.op!=3){
			dc_SCOpStatus= insertSynchData(scoreCard,defaultCustID, defaultCity);
			// A failed insert still returns a status, with Status false, so callers always get a
			// non-null result. Clearing sID keeps the old row.
			if (dc_SCOpStatus == null) {
				dc_SCOpStatus = new DC_SCOpStatus();
				dc_SCOpStatus.SID = scoreCard.sID;
				dc_SCOpStatus.ScoreCardID = scoreCard.scoreCardID;
				dc_SCOpStatus.Status = false;
				sID = 0;
			}
		}else{
			// A delete op is reported as successful without any insert; the local row, if there is
			// one, is removed below.
			dc_SCOpStatus = new DC_SCOpStatus();
			dc_SCOpStatus.SID = scoreCard.sID;
			dc_SCOpStatus.ScoreCardID = scoreCard.scoreCardID;
			dc_SCOpStatus.Status = true;
		}
		if (sID > 0) {
			new ScoreCardUtil(context).deleteDataFromScoreCard(sID);
		}
		return dc_SCOpStatus;
	}
	
}
