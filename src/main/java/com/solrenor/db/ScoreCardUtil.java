/*
 * Keeps the local SQLite ScoreCard table of golf score cards, one row per card, and links it to
 * the ScoreCardProfile and ScoreCardRecord tables. The insert, update, query and delete methods
 * all go through the DBUtil helpers and the db handle this instance holds. createNewScoreCard and
 * resetScordCard open a transaction on that handle and pass it to ScoreCardProfileUtil and
 * ScoreCardRecordUtil, so the card, profile and record writes commit or fail together. The synch
 * methods write through insertDataNoTransaction and updateDataNoTransaction, which leaves
 * transaction control to the caller. Queries that find no rows return null rather than an empty
 * list or object, except cardIsExist, getActivityIdBySID and queryActGrpSCStatus.
 */
package com.solrenor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.solrenor.structure.CourseFairwayList;
import com.solrenor.structure.CourseFairwayLists;
import com.solrenor.structure.Player;
import com.solrenor.structure.SC_Bean;
import com.solrenor.structure.ScoreCard;
import com.solrenor.structure.ScoreInputInfo;
import com.solrenor.utils.DateUtil;
import com.solrenor.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Inherits from DBUtil the context, dbFactory and db fields and the queryData, insert, update and
 * delete helpers that every method here relies on.
 */
public class ScoreCardUtil extends DBUtil{

	/**
	 * Every column except SID is NOT NULL, so each insert must supply a value for all of them;
	 * this is why callers fill missing names and players with defaults or empty strings.
	 */
	public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS ScoreCard "
			+ "(SID INTEGER PRIMARY KEY AUTOINCREMENT,"// 主键
			+ "ScoreCardID VARCHAR(50) NOT NULL,"// 计分卡ID
			+ "CustomerID INTEGER NOT NULL," // 会员ID
			+ "CourseID INTEGER NOT NULL,"// 球场ID
			+ "GameRule INTEGER NOT NULL,"// 游戏规则
			+ "IptStyle INTEGER NOT NULL,"// 记分方式
			+ "IptMethod INTEGER NOT NULL,"// 输入方式
			+ "CourseName VARCHAR(100) NOT NULL,"// 球场名称
			+ "CityName VARCHAR(100) NOT NULL,"// 城市名称
			+ "GameOn TEXT NOT NULL,"// 游戏日期
			+ "SelfCreated TEXT NOT NULL,"// 自建记分卡
			+ "Memo VARCHAR(200) NOT NULL,"
			+ "Op INTEGER NOT NULL,"
			+ "Synced TEXT NOT NULL,"
			+ "CreatedOn TEXT NOT NULL,"// 创建日期
			+ "UpdatedOn TEXT NOT NULL,"// 修改日期
			+ "IconID INTEGER NOT NULL,"// 球场图片索引
			+ "Status INTEGER NOT NULL,"//暂停记分卡:0,进行中记分卡:1
			+ "FirstPlayer VARCHAR(100) NOT NULL,"//第一名球员
			//最后一洞，第一名的总杆数
			+ "FirstPlayerTotalScore INTEGER NOT NULL,"
			+ "ActivityId INTEGER NOT NULL,"//活动ID
			+ "ActGrpId INTEGER NOT NULL"//伙伴组ID --所属活动
			+ ");";
	
	/**
	 * Indexes the string ScoreCardID, which cardIsExist uses to look up a card by the ID it
	 * carries from outside.
	 */
	public static final String SQL_CREATE_INDEX = "CREATE INDEX ScoreCardIndex on ScoreCard(ScoreCardID)";
	
	public ScoreCardUtil(Context context) {
		super(context);
	}

	/**
	 * Reuses an existing factory and database handle so this instance can write inside a
	 * transaction another utility has already opened.
	 */
	public ScoreCardUtil(Context context,DBFactory factory,SQLiteDatabase db) {
		super(context,factory,db);
	}
	
	/**
	 * 判断card数据是否存在
	 * @param sourceScoreCardID
	 * @return 存在时返回SID，否则返回0
	 */
	public int cardIsExist(final String sourceScoreCardID){
		// The ID is bound as a selection argument rather than concatenated, so any characters in
		// it are matched literally.
		String where = "ScoreCardID = ?";
		String[] columns = {
				"SID"
		};
		// When several rows share the same ScoreCardID, only the first returned row's SID is used;
		// 0 means no match, since AUTOINCREMENT keys start at 1.
		List<Map<String, String>> queryCard = queryData("ScoreCard", columns, where, new String[]{sourceScoreCardID}, null, null, null);
		int sid = 0;
		if(queryCard != null && queryCard.size() > 0){
			sid = stringToInteger(queryCard.get(0).get("SID"));
		}
		return sid;
	}
	
	/**
	 * 插入数据到本地db
	 * @param card
	 */
	public int insertSynchDataToScoreCard(ScoreCard card, final int defCustid
			, final String defCityName){
		
		// Builds a full row from a card received by sync, falling back to the given defaults where
		// the card lacks a value.
		ContentValues values = new ContentValues();
		// A card with no ID gets a fresh random UUID, so the NOT NULL ScoreCardID column is always
		// filled.
		values.put("ScoreCardID", StringUtil.isNotNull(card.scoreCardID) 
				? card.scoreCardID : UUID.randomUUID().toString());
		// A customer ID of 0 counts as missing and is replaced by defCustid; the same rule applies
		// to an empty city name and defCityName.
		values.put("CustomerID", card.customerID != 0
				? card.customerID : defCustid);
		values.put("CourseID", card.courseID);
		values.put("CourseName", StringUtil.trim(card.courseName));
		values.put("CityName", StringUtil.isNotNull(card.cityName) 
				? card.cityName : defCityName);
		// The long dates are turned into strings with the same two formats that queryCardDataBySID
		// parses back, date only for GameOn and date with time for CreatedOn and UpdatedOn, so a
		// card survives a round trip.
		values.put("GameOn", DateUtil.getDateString(card.lGameOn, DateUtil.sdfyyyy_MM_dd));
		values.put("SelfCreated", card.selfCreated);
		values.put("Memo", StringUtil.trim(card.memo));
		values.put("Op", card.op);
		values.put("GameRule", card.gameRule);
		values.put("IptMethod", card.iptMethod);
		values.put("IptStyle", card.iptStyle);
		// ContentValues booleans are stored by SQLite as 1 or 0, which is what the Synced = 1 and
		// Synced = 0 filters in the query methods compare against.
		values.put("Synced", true);
		values.put("CreatedOn", DateUtil.getDateString(card.lCreatedOn, DateUtil.sdfyyyy_MM_dd_HH_mm_ss));
		values.put("UpdatedOn", DateUtil.getDateString(card.lUpdatedOn, DateUtil.sdfyyyy_MM_dd_HH_mm_ss));
		values.put("IconID", card.iconID);
		// Synced cards are always stored with Status 1, so they show up in the Status = 1 lists
		// rather than as the paused card.
		values.put("Status", 1);
		values.put("FirstPlayer", StringUtil.trim(card.firstPlayer));
		values.put("FirstPlayerTotalScore", card.firstPlayerTotalScore);
		values.put("ActivityId", card.actId);
		values.put("ActGrpId", card.actGrpId);
		
		// Uses the db field directly without opening a transaction, so the caller must have set up
		// the handle, for example through the three-argument constructor. The returned value is
		// the new row's SID, which saveSynchFirstPlayerAndScore later takes as scoreID.
		int sc = insertDataNoTransaction(db, "ScoreCard", null, values);
		return sc;
	}
	
	/**
	 * 保存同步的球员和杆数
	 */
	public void saveSynchFirstPlayerAndScore(final int scoreID, final String firstPlayer, final int totalScore){
		// Unlike saveFirstPlayerAndScore, a null firstPlayer is passed straight through here, and
		// the update runs without its own transaction.
		final String where = "SID = " + scoreID;
		
		ContentValues values = new ContentValues();
		values.put("FirstPlayer", firstPlayer);
		values.put("FirstPlayerTotalScore", totalScore);
		
		updateDataNoTransaction(db, "ScoreCard", values, where, null);
	}

	/**
	 * Only the Op column is changed to 2, matched by the card's sID; true means at least one row
	 * was updated, false that no row had that SID.
	 */
	public boolean updateSynchDataFromScoreCard(ScoreCard card){
		String where = "SID = " + card.sID;
		
		ContentValues values = new ContentValues();
		values.put("Op", 2);
		
		int updatedRow = updateDataNoTransaction(db, "ScoreCard", values, where, null);
		return updatedRow > 0;
	}
	
	/**
	 * 返回数据库里当前用户的所有的SID
	 * @param custID 用户ID
	 * @return
	 */
	public List<ScoreCard> queryAllCardDataOfID(int custID){
		// Returns cards with only sID filled in, one per row of this customer; callers needing
		// more fields must load each by SID.
		List<ScoreCard> cardList = new ArrayList<ScoreCard>();
		String where = "CustomerID = "+custID;
		String[] columns = new String[]{
				"SID"
		};
		List<Map<String, String>> queryData = queryData("ScoreCard", columns, where, null, null, null, null);
		if(queryData!=null&&queryData.size()>0){
			for (int i = 0; i < queryData.size(); i++) {
				ScoreCard card = new ScoreCard();
				card.sID = stringToInteger(queryData.get(i).get("SID"));
				cardList.add(card);
			}
		}else{
			// No matching rows gives null rather than an empty list, so callers must check for
			// null before iterating.
			cardList = null;
		}
		return cardList;
	}
	/**
	 * 已结束的，未同步的
	 * @return
	 */
	public List<ScoreCard> queryAllNoSynchCardID(int custID){
		List<ScoreCard> cardList = new ArrayList<ScoreCard>();
		// Same shape as queryAllCardDataOfID but limited to Status 1 cards whose Synced flag is 0.
		String where = "Status = 1 AND "
				+"Synced = 0 AND "
				+"CustomerID = "+custID;
		String[] columns = new String[]{
				"SID"
		};
		List<Map<String, String>> queryData = queryData("ScoreCard", columns, where, null, null, null, null);
		if(queryData!=null&&queryData.size()>0){
			for (int i = 0; i < queryData.size(); i++) {
				ScoreCard card = new ScoreCard();
				card.sID = stringToInteger(queryData.get(i).get("SID"));
				cardList.add(card);
			}
		}else{
			cardList = null;
		}
		return cardList;
	}
	/**
	 * 已结束的，已同步的
	 * @return
	 */
	public List<ScoreCard> queryAllSynchCardID(int custID){
		List<ScoreCard> cardList = new ArrayList<ScoreCard>();
		// Mirror of queryAllNoSynchCardID with Synced = 1; together the two split a customer's
		// Status 1 cards by sync state.
		String where = "Status = 1 AND "
				+"Synced = 1 AND "
				+"CustomerID = "+custID;
		String[] columns = new String[]{
				"SID"
		};
		List<Map<String, String>> queryData = queryData("ScoreCard", columns, where, null, null, null, null);
		if(queryData!=null&&queryData.size()>0){
			for (int i = 0; i < queryData.size(); i++) {
				ScoreCard card = new ScoreCard();
				card.sID = stringToInteger(queryData.get(i).get("SID"));
				cardList.add(card);
			}
		}else{
			cardList = null;
		}
		return cardList;
	}
	
	/**
	 * 获取暂停的计分卡
	 * @param custID
	 */
	public ScoreCard getPauseScoreCard(int custID){
		ScoreCard sc = new ScoreCard();
		
		// Status 0 is the value createNewScoreCard inserts and updatePauseScoreCard clears, so at
		// most the first such row for the customer is returned.
		String where = "Status = 0 AND "
				+ "CustomerID = "+custID;
		String[] columns = new String[]{
			"SID",
			"CourseID",
			"CourseName",
			"CityName",
			"SelfCreated",
			"GameOn",
			"IptMethod",
			"IptStyle",
			"GameRule",
			"Memo",
			"ActivityId",
			"ActGrpId",
		};
		List<Map<String, String>> queryData = queryData("ScoreCard", columns, where, null, null, null, null);
		// Only row 0 is read; if more than one Status 0 card exists for the customer, the rest are
		// ignored.
		if(queryData != null && queryData.size() > 0){
			sc.sID = stringToInteger(queryData.get(0).get("SID"));
			sc.courseID = stringToInteger(queryData.get(0).get("CourseID"));
			sc.courseName = queryData.get(0).get("CourseName");
			sc.cityName = queryData.get(0).get("CityName");
			sc.selfCreated = stringToInteger(queryData.get(0).get("SelfCreated")) != 0 ? true : false;
			sc.iptMethod = stringToInteger(queryData.get(0).get("IptMethod"));
			sc.iptStyle = stringToInteger(queryData.get(0).get("IptStyle"));
			sc.gameRule = stringToInteger(queryData.get(0).get("GameRule"));
			sc.createdOn = queryData.get(0).get("GameOn");
			sc.memo = queryData.get(0).get("Memo");
			sc.actId = stringToInteger(queryData.get(0).get("ActivityId"));
			sc.actGrpId = stringToInteger(queryData.get(0).get("ActGrpId"));
		}else{
			sc = null;
		}
		return sc;
	}
	
	/**
	 * 更新暂停记分卡
	 * @param scoreCardId
	 */
	public void updatePauseScoreCard(int scoreCardId, boolean pauseUpdate, int iptStyle){
		// Always moves the card to Status 1 and stamps UpdatedOn with the current time; IptStyle
		// is overwritten only when pauseUpdate is true.
		final String where = "SID = " + scoreCardId;
		
		ContentValues values = new ContentValues();
		if(pauseUpdate){
			values.put("IptStyle", iptStyle);
		}
		values.put("Status", 1);
		values.put("UpdatedOn", DateUtil.getDate_yyyy_MM_dd_HH_mm_ss());
		// Goes through updateData rather than the NoTransaction variant, so it does not depend on
		// a caller-opened transaction.
		updateData("ScoreCard", values, where, null);
	}
	
	/**
	 * 更新记分卡备注
	 * @param scoreID
	 */
	public void updateScoreRemark(int scoreID, String remark){
		// The remark is stored as given; because Memo is NOT NULL, a null remark would make the
		// update fail.
		final String where = "SID = " + scoreID;
		
		ContentValues values = new ContentValues();
		values.put("Memo", remark);
		
		updateData("ScoreCard", values, where, null);
	}
	
	/**
	 * 保存当前记分方式
	 */
	public void saveIptStyle(int scoreCardId, int iptStyle){
		// Changes only IptStyle and leaves Status and UpdatedOn untouched, unlike
		// updatePauseScoreCard.
		final String where = "SID = " + scoreCardId;
		
		ContentValues values = new ContentValues();
		values.put("IptStyle", iptStyle);
		updateData("ScoreCard", values, where, null);
	}
	
	/**
	 * 新建计分卡调用
	 * @param mCourseFairwayLists
	 * @param iptMethod
	 * @param gameRule
	 * @param mFirstHoleList
	 */
		public ScoreCard createNewScoreCard(CourseFairwayLists mCourseFairwayLists, int iptMethod
			, int gameRule, String[] mPlayer, String[] mFriendID, int[] mTeeIndex, List<Integer> mFirstHoleList
			, int customerID, String gender, int activityId, int actGrpId){

		// 保存返回成功的局号
		ScoreCard scoreCard = new ScoreCard ();
		// Holds the new card's SID; the returned ScoreCard carries only this SID and the list of
		// created players.
		int scoreCardID = 0;
		try{
			// 插入记分卡主表
			ContentValues values = new ContentValues();
			// A new card always gets a random UUID, Op 1, Synced false, IptStyle 0 and Status 0,
			// and empty first-player fields to satisfy the NOT NULL columns.
			values.put("ScoreCardID", UUID.randomUUID().toString());
			values.put("CustomerID", customerID);
			values.put("CourseID", mCourseFairwayLists.courseID);
			values.put("CourseName", StringUtil.trim(mCourseFairwayLists.courseName));
			values.put("CityName", StringUtil.trim(mCourseFairwayLists.cityName));
			values.put("GameOn", mCourseFairwayLists.createdOn);
			values.put("SelfCreated", mCourseFairwayLists.isCustom);
			values.put("Memo", StringUtil.trim(mCourseFairwayLists.comment));
			values.put("Op", 1);
			values.put("GameRule", gameRule);
			values.put("IptMethod", iptMethod);
			values.put("IptStyle", 0); 
			values.put("Synced", false);
			values.put("IconID", mCourseFairwayLists.iconID);
			values.put("Status", 0);
			values.put("CreatedOn", DateUtil.getDate_yyyy_MM_dd_HH_mm_ss());
			values.put("UpdatedOn", DateUtil.getDate_yyyy_MM_dd_HH_mm_ss());
			values.put("FirstPlayer", "");
			values.put("FirstPlayerTotalScore", 0);
			values.put("ActivityId", activityId);
			values.put("ActGrpId", actGrpId);
			
			// The transaction handle is stored in the shared db field so that the profile and
			// record utilities created below write through the same transaction.
			db = beginTransaction();
			scoreCardID = insertDataNoTransaction(db, "ScoreCard", null, values);
			// Every early return inside the try still runs the finally block, which ends the
			// transaction without it having been marked successful.
			if(scoreCardID <= 0) return null;
			scoreCard.sID = scoreCardID;
			
			List<Player> pLst = new ArrayList<Player>();
			// 更新用户过程记分信息
			ScoreCardProfileUtil scoreCardProfileUtil = new ScoreCardProfileUtil(context, dbFactory, db);
			ScoreCardRecordUtil scoreCardRecordUtil = new ScoreCardRecordUtil(context ,dbFactory ,db);
			// mFriendID, mTeeIndex and mFirstHoleList are indexed by the same i, so each must be
			// at least as long as mPlayer.
			for(int i=0; i < mPlayer.length; i++){
				Player p = new Player();
				// A null player slot is skipped and adds no Player, so pLst can be shorter than
				// mPlayer and its positions need not match mPlayer's.
				if(mPlayer[i] != null){
					int profileID = 0;
					CourseFairwayLists cf = new CourseFairwayLists();
	        		// Compares the player's starting hole with the first court's hole count; for
	        		// example, with holeCnt 9 a start of 9 gives 9 < 9 false, so the courts are
	        		// swapped for this player.
	        		boolean result = mFirstHoleList.get(i) < mCourseFairwayLists.holeCnt;
					// 起始洞在第二个球场时，交换两个球场的数据
					if(!result){
						cf.courseID = mCourseFairwayLists.courseID;
						cf.courseName = mCourseFairwayLists.courseName;
						
						cf.courtAlphaName = mCourseFairwayLists.courtAlphaName2;
						cf.courtAlphaName2 = mCourseFairwayLists.courtAlphaName;
						
						cf.courtID = mCourseFairwayLists.courtID2;
						cf.courtID2= mCourseFairwayLists.courtID;
						
						cf.courtName = mCourseFairwayLists.courtName2;
						cf.courtName2 = mCourseFairwayLists.courtName;
						
						cf.holeCnt = mCourseFairwayLists.holeCnt2;
						cf.holeCnt2 = mCourseFairwayLists.holeCnt;
						
						cf.scoreCardID = mCourseFairwayLists.scoreCardID;
						cf.comment = mCourseFairwayLists.comment;
						cf.createdOn = mCourseFairwayLists.createdOn;
						cf.iconID = mCourseFairwayLists.iconID;
						
						List<CourseFairwayList> fwayList = new ArrayList<CourseFairwayList>();
						// Rotates the fairways so the second court comes first: with 18 entries
						// the order becomes indices 9 to 17 followed by 0 to 8. The wrap is fixed
						// at 18, so the list is expected to hold 18 fairways.
						for(int j = 0, k = 9; j < mCourseFairwayLists.fairwayList.size(); j++, k++){
							if(k == 18){
								k = 0;
							}
							fwayList.add(mCourseFairwayLists.fairwayList.get(k));
						}
						cf.fairwayList = fwayList;
					}else{
						// When no swap is needed, the caller's object is used as is, not copied.
						cf = mCourseFairwayLists;
					}
					// The alpha names passed here are the swapped ones when the player starts on
					// the second court, so each profile records its own court order.
					profileID = scoreCardProfileUtil.insertDateToScoreCardRrofile(scoreCardID, mPlayer[i], mFriendID[i]
							, mTeeIndex[i], cf.courtAlphaName, cf.courtAlphaName2, mFirstHoleList.get(i), gender);
					p.profileID = profileID;
					// A profile ID of 0 or less aborts the whole card, leaving the transaction
					// unmarked so nothing from this call is committed as successful.
					if(profileID <= 0) return null;
					// One record row is inserted per fairway, in the rotated order when swapped,
					// each tagged with the player's tee index.
					for(int j=0; j < cf.fairwayList.size(); j++){
						int recordID = scoreCardRecordUtil.insertDateToScoreCardRecord(profileID, mTeeIndex[i]
								, cf.fairwayList.get(j));
						if(recordID <= 0) return null;
					}
					pLst.add(p);
				}
			}
			scoreCard.players = pLst;
			// Reached only after the card, every profile and every record insert returned a
			// positive ID.
			setTransactionSuccessful();
		}catch(Exception ex){
			ex.printStackTrace();
			return null;
		}finally{
			// Runs on success, early return and exception alike, so the transaction opened above
			// is always ended.
			endTransaction();
		}
		return scoreCard;
	}
	
	/**
	 * 重设记分卡
	 * @param mPlayerID
	 */
	public boolean resetScordCard(final int[] mPlayerID, final int[] mTeeIndex, final int[] mChoosedCourtIDs
			, CourseFairwayLists courseFairwayList, List<List<ScoreInputInfo>> mScoreCardCurrentData, boolean isDouble){

		try{
			// Swaps only when both courts are in use and the first chosen court is not the
			// object's first court. The swap changes the caller's courseFairwayList in place.
			if(isDouble&&mChoosedCourtIDs[0]!=courseFairwayList.courtID){
				int	tempCourtID = courseFairwayList.courtID2;
				String	tempCourtName = courseFairwayList.courtName2;
				String	tempCourtAlphaName = courseFairwayList.courtAlphaName2;
				List<CourseFairwayList> tempdata = new ArrayList<CourseFairwayList>();
				// Same 9-to-17 then 0-to-8 rotation as in createNewScoreCard, putting the second
				// court's fairways first; the fixed wrap at 18 expects 18 fairways.
				for(int k=0,i=9; k<courseFairwayList.fairwayList.size(); k++,i++){
					if(i == 18){
						i = 0;
					}
					tempdata.add(courseFairwayList.fairwayList.get(i));
				}
				// The second court's values were saved into the temp variables first, so these
				// assignments exchange the two courts without losing either.
				courseFairwayList.courtID2 = courseFairwayList.courtID;
				courseFairwayList.courtName2 = courseFairwayList.courtName;
				courseFairwayList.courtAlphaName2 = courseFairwayList.courtAlphaName;
				courseFairwayList.courtID = tempCourtID;
				courseFairwayList.courtName = tempCourtName;
				courseFairwayList.courtAlphaName = tempCourtAlphaName;
				courseFairwayList.fairwayList = tempdata;
			}
			
			// The swap is done before the transaction opens because it only touches the in-memory
			// object, not the database.
			db = beginTransaction();
			// 更新用户过程记分信息
			ScoreCardProfileUtil scoreCardProfileUtil = new ScoreCardProfileUtil(context, dbFactory, db);
			// Zero updated profile rows counts as failure and returns false before any record is
			// changed.
			int updatedRows = scoreCardProfileUtil.updataCourseData(mPlayerID, courseFairwayList, isDouble);
			if(updatedRows <= 0){
				return false;
			}
			ScoreCardRecordUtil scoreCardRecordUtil = new ScoreCardRecordUtil(context, dbFactory, db);
			// Records are updated from the possibly rotated fairway list, so their holes follow
			// the same court order as the profiles.
			boolean updateIsOk = scoreCardRecordUtil.updateScoreRecordCourtData(mTeeIndex
					, courseFairwayList.fairwayList, mScoreCardCurrentData);
			if(!updateIsOk){
				return false;
			}
			// Reached only when both the profile and the record updates report success.
			setTransactionSuccessful();
		}catch(Exception ex){
			ex.printStackTrace();
			return false;
		}finally{
			endTransaction();
		}
		return true;
	}
	
	/**
	 * 保存第一名球员及成绩
	 * @param scoreID
	 */
	public void saveFirstPlayerAndScore(int scoreID, String firstPlayer, int totalScore){
		final String where = "SID = " + scoreID;
		// A missing name becomes an empty string because FirstPlayer is a NOT NULL column.
		if(!StringUtil.isNotNull(firstPlayer)){
			firstPlayer = "";
		}
		
		ContentValues values = new ContentValues();
		values.put("FirstPlayer", firstPlayer);
		values.put("FirstPlayerTotalScore", totalScore);
		
		updateData("ScoreCard", values, where, null);
	}

	/**
	 * 查询在scorecard里的数据
	 * @param custID
	 * @param scOrder 排序方式
	 * @return
	 */
	public List<ScoreCard> queryDataFromScoreCard(int custID,int scOrder){
		List<ScoreCard> scorecards = new ArrayList<ScoreCard>();
		// Lists only Status 1 cards and leaves out those with Op 3.
		String where = "Status = 1 AND "
				+"Op !=3 AND "
				+"CustomerID = "+custID;
		String[] columns = {
				"SID",
				"CourseID",
				"IconID",
				"CourseName", 
				"CityName", 
				"GameOn",
				"CreatedOn",
				"FirstPlayer",
				"FirstPlayerTotalScore",
				"SelfCreated",
				"GameRule",				
				"IptStyle",
				"Memo",
				"ActivityId",
				"ActGrpId"
		};
		
		// scOrder 0 sorts by game date, 1 by creation time, 2 by course name; any other value
		// leaves orderBy null, so the row order is not fixed.
		String orderBy = null ;
		switch (scOrder) {
		case 0:
			orderBy = "GameOn desc";	//按记分卡日期降序排列
			break;
		case 1:
			orderBy = "CreatedOn desc";	//按记分卡创建日期降序排列
			break;
		case 2:	
			orderBy = "CourseName asc";	//按球场名称升序排列
			break;

		default:
			break;
		}
		List<Map<String, String>> queryScoreCard = queryData("ScoreCard", columns, where, null, null, null, orderBy);
		if(queryScoreCard != null && queryScoreCard.size() > 0){
			for(int i=0; i < queryScoreCard.size(); i++){
				ScoreCard card = new ScoreCard();
				card.sID = stringToInteger(queryScoreCard.get(i).get("SID"));
				card.courseID = stringToInteger(queryScoreCard.get(i).get("CourseID"));
				card.iconID =  stringToInteger(queryScoreCard.get(i).get("IconID"));
				card.courseName = queryScoreCard.get(i).get("CourseName");
				card.cityName = queryScoreCard.get(i).get("CityName");
				card.gameOn = queryScoreCard.get(i).get("GameOn");
				card.createdOn = queryScoreCard.get(i).get("CreatedOn");
				card.iptStyle = stringToInteger(queryScoreCard.get(i).get("IptStyle"));
				card.gameRule = stringToInteger(queryScoreCard.get(i).get("GameRule"));
				card.firstPlayer = queryScoreCard.get(i).get("FirstPlayer");
				card.firstPlayerTotalScore = stringToInteger(queryScoreCard.get(i).get("FirstPlayerTotalScore"));
				card.memo = queryScoreCard.get(i).get("Memo");
				card.selfCreated = stringToInteger(queryScoreCard.get(i).get("SelfCreated")) != 0 ? true : false;
				card.actId = stringToInteger(queryScoreCard.get(i).get("ActivityId"));
				card.actGrpId = stringToInteger(queryScoreCard.get(i).get("ActGrpId"));
				scorecards.add(card);
			}
		}else{
			scorecards = null;
		}
		
		return scorecards;
	}
	
	/**
	 * 查询成绩搜索的记分卡
	 * @param custID
	 * @param searchWay 0:按球场名称搜索，其它:按球员名称搜索
	 * @param key
	 * @return
	 */
	public List<ScoreCard> queryDataBySearch(int custID,int searchWay, String key){
		List<ScoreCard> scorecards = new ArrayList<ScoreCard>();
		String where,tableName;
		String[] columns;
		String orderBy = "GameOn desc";	//按记分卡日期降序排列
		String groupBy = null;
		// searchWay 0 searches course names in ScoreCard alone; any other value joins
		// ScoreCardProfile and searches player names.
		boolean queryScore = searchWay==0;
		if(queryScore){
			tableName = "ScoreCard";
			where = "Status = 1 AND "
					+"Op !=3 AND "
					+"CustomerID = "+custID+" AND "
					+"CourseName LIKE ?";
			columns = new String[]{
					"SID",
					"CourseID",
					"IconID",
					"CourseName", 
					"CityName", 
					"GameOn",
					"CreatedOn",
					"FirstPlayer",
					"FirstPlayerTotalScore",
					"SelfCreated",
					"GameRule",				
					"IptStyle",
					"Memo",
					"ActivityId",
					"ActGrpId"
			};
		}else{
			// The join pairs each card with its profiles through the shared SID column, so a card
			// matches when any of its players' names matches.
			tableName = "ScoreCard sc ,ScoreCardProfile scp ";
			where = "sc.Status = 1 AND sc."
					+"Op !=3 AND sc."
					+"CustomerID = "+custID+" AND "
					+"sc.SID = "
					+"scp.SID AND "
					+"scp.Name LIKE ?";
			columns = new String[]{
					"sc.SID",
					"sc.CourseID",
					"sc.IconID",
					"sc.CourseName", 
					"sc.CityName", 
					"sc.GameOn",
					"sc.CreatedOn",
					"sc.FirstPlayer",
					"sc.FirstPlayerTotalScore",
					"sc.SelfCreated",
					"sc.GameRule",				
					"sc.IptStyle",
					"sc.Memo",
					"sc.ActivityId",
					"sc.ActGrpId"
			};
			// Grouping by card SID keeps a card with several matching players to a single row.
			groupBy = "sc.SID";
		}
		// The key is wrapped in % signs for a substring match, for example "Lake" becomes
		// "%Lake%"; a null key would become the literal text "%null%".
		String[] whereArgs = new String[]{"%" + key + "%"};
		List<Map<String, String>> queryScoreCard = queryData(tableName, columns, where, whereArgs, groupBy, null, orderBy);
		if(queryScoreCard != null && queryScoreCard.size() > 0){
			for(int i=0; i < queryScoreCard.size(); i++){
				ScoreCard card = new ScoreCard();
				// Each value is read under the same string used in the columns array, qualified
				// with sc. for the join and plain for the single-table search.
				card.sID = stringToInteger(queryScoreCard.get(i).get(queryScore ? "SID" : "sc.SID"));
				card.courseID = stringToInteger(queryScoreCard.get(i).get(queryScore ? "CourseID" : "sc.CourseID"));
				card.iconID =  stringToInteger(queryScoreCard.get(i).get(queryScore ? "IconID" : "sc.IconID"));
				card.courseName = queryScoreCard.get(i).get(queryScore ? "CourseName" : "sc.CourseName");
				card.cityName = queryScoreCard.get(i).get(queryScore ? "CityName" : "sc.CityName");
				card.gameOn = queryScoreCard.get(i).get(queryScore ? "GameOn" : "sc.GameOn");
				card.createdOn = queryScoreCard.get(i).get(queryScore ? "CreatedOn" : "sc.CreatedOn");
				card.iptStyle = stringToInteger(queryScoreCard.get(i).get(queryScore ? "IptStyle" : "sc.IptStyle"));
				card.gameRule = stringToInteger(queryScoreCard.get(i).get(queryScore ? "GameRule" : "sc.GameRule"));
				card.firstPlayer = queryScoreCard.get(i).get(queryScore ? "FirstPlayer" : "sc.FirstPlayer");
				card.firstPlayerTotalScore = stringToInteger(queryScoreCard.get(i).get(queryScore ? "FirstPlayerTotalScore" : "sc.FirstPlayerTotalScore"));
				card.memo = queryScoreCard.get(i).get(queryScore ? "Memo" : "sc.Memo");
				card.selfCreated = stringToInteger(queryScoreCard.get(i).get(queryScore ? "SelfCreated" : "sc.SelfCreated")) != 0 ? true : false;
				card.actId = stringToInteger(queryScoreCard.get(i).get(queryScore ? "ActivityId" : "sc.ActivityId"));
				card.actGrpId = stringToInteger(queryScoreCard.get(i).get(queryScore ? "ActGrpId" : "sc.ActGrpId"));
				scorecards.add(card);
			}
		}else{
			scorecards = null;
		}
		
		return scorecards;
	}
	
	
	/**
	 * Loads every column of one card by SID and returns null when no row has that SID.
	 */
	public ScoreCard queryCardDataBySID(int sid){
		ScoreCard sc = new ScoreCard();
		String where = "SID = " + sid;
		String[] columns = new String[] {
				"ScoreCardID",
				"CustomerID",
				"CourseID",
				"CourseName",
				"CityName",
				"GameOn",
				"SelfCreated",
				"Memo",
				"Op",
				"IptMethod",
				"IptStyle",
				"GameRule",
				"Synced",
				"CreatedOn",
				"UpdatedOn",
				"IconID",
				"Status",
				"FirstPlayer",
				"FirstPlayerTotalScore",
				"ActivityId",
				"ActGrpId",
		};
		List<Map<String, String>> queryData = queryData("ScoreCard", columns, where, null, null, null, null);
		if (queryData != null && queryData.size() > 0) {
			sc.sID = sid;
			sc.scoreCardID = queryData.get(0).get("ScoreCardID");
			sc.customerID = stringToInteger(queryData.get(0).get("CustomerID"));
			sc.courseID = stringToInteger(queryData.get(0).get("CourseID"));
			sc.courseName = queryData.get(0).get("CourseName");
			sc.cityName = queryData.get(0).get("CityName");
			sc.gameOn = queryData.get(0).get("GameOn");
			sc.selfCreated = stringToInteger(queryData.get(0).get("SelfCreated")) != 0 ? true : false;
			sc.synced = stringToInteger(queryData.get(0).get("Synced")) != 0 ? true : false;
			sc.memo = queryData.get(0).get("Memo");
			sc.op = stringToInteger(queryData.get(0).get("Op"));
			sc.iptMethod = stringToInteger(queryData.get(0).get("IptMethod"));
			sc.iptStyle = stringToInteger(queryData.get(0).get("IptStyle"));
			sc.gameRule = stringToInteger(queryData.get(0).get("GameRule"));
			sc.createdOn = queryData.get(0).get("CreatedOn");
			sc.updatedOn = queryData.get(0).get("UpdatedOn");
			sc.iconID = stringToInteger(queryData.get(0).get("IconID"));
			sc.status = stringToInteger(queryData.get(0).get("Status"));
			sc.firstPlayer = queryData.get(0).get("FirstPlayer");
			sc.firstPlayerTotalScore = stringToInteger(queryData.get(0).get("FirstPlayerTotalScore"));
			// The string dates are parsed with the same formats insertSynchDataToScoreCard writes,
			// so lGameOn, lCreatedOn and lUpdatedOn match what was stored.
			sc.lGameOn = DateUtil.getDate(sc.gameOn, DateUtil.sdfyyyy_MM_dd);
			sc.lCreatedOn = DateUtil.getDate(sc.createdOn, DateUtil.sdfyyyy_MM_dd_HH_mm_ss);
			sc.lUpdatedOn = DateUtil.getDate(sc.updatedOn, DateUtil.sdfyyyy_MM_dd_HH_mm_ss);
			sc.actId = stringToInteger(queryData.get(0).get("ActivityId"));
			sc.actGrpId = stringToInteger(queryData.get(0).get("ActGrpId"));
		}else{
			sc = null;
		}
		
		return sc;
	}
	
	/**
	 * 从scoreCard表中删除数据，同时删除对应的Profile和Record
	 * @param scoreCardSID
	 */
	public void deleteDataFromScoreCard(Integer scoreCardSID){
		// Removes the card, its profiles and each profile's records; these deletes run as separate
		// calls with no transaction of their own.
		String where = "SID = " + scoreCardSID;
		deleteData("ScoreCard", where,null); //删除记分卡

		// The profile IDs are read before the profiles are deleted, because afterwards there would
		// be nothing left to find the matching record rows by.
		List<Map<String, String>> deleteProfile = queryData("ScoreCardProfile", new String[]{"profileID"}
				, where, null, null, null, null);
		deleteData("ScoreCardProfile", where,null); //删除Profile
		
		// No profiles means there are no record rows to remove, so the loop is skipped.
		if(deleteProfile != null && deleteProfile.size() > 0){
			for(int i=0; i < deleteProfile.size(); i++){
				deleteData("ScoreCardRecord"
						, "ProfileID = " 
				+ stringToInteger(deleteProfile.get(i).get("profileID"))
				, null);
			}
		}
	}
	
	/**
	 * 获取sID 对应的球场名称
	 * @param sID
	 */
	public String getCourseNamesBySID(int sID) {
		String courseName = null;
		// Returns null when no card has this SID; getGameOnBySID below follows the same pattern
		// for GameOn.
		String where = "SID = " + sID;
		List<Map<String, String>> groupRecords = queryData("ScoreCard", new String[]{"CourseName"}
		, where, null, null, null, null);
		if (groupRecords != null && groupRecords.size() > 0) {
			courseName = groupRecords.get(0).get("CourseName");
		}
		return courseName;
	}

	public String getGameOnBySID(int sID) {
		String gameOn = null;
		String where = "SID = " + sID;
		List<Map<String, String>> groupRecords = queryData("ScoreCard", new String[]{"GameOn"}
		, where, null, null, null, null);
		if (groupRecords != null && groupRecords.size() > 0) {
			gameOn = groupRecords.get(0).get("GameOn");
		}
		return gameOn;
	}
	
	/**
	 * 获取sID 对应的活动id
	 * @param sID
	 */
	public int getActivityIdBySID(int sID) {
		// Returns 0 when no card has this SID, so 0 cannot be told apart from a card stored with
		// ActivityId 0.
		int activityId = 0;
		String where = "SID = " + sID;
		List<Map<String, String>> groupRecords = queryData("ScoreCard", new String[]{"ActivityId"}
		, where, null, null, null, null);
		if (groupRecords != null && groupRecords.size() > 0) {
			activityId = stringToInteger(groupRecords.get(0).get("ActivityId"));
		}
		return activityId;
	}
	
	/**
	 * 删除伙伴组对应的记分卡
	 * @param actGrpID
	 */
	public void updateScoreCardStatusForDelActGrp(int actGrpID){
		String []columns = {"SID"};
		String where = "ActGrpId="+actGrpID;
		// Looks up cards belonging to the partner group; only the first returned SID is deleted,
		// along with its profiles and records.
		List<Map<String, String>> map = queryData("ScoreCard", columns, where, null, null, null, null);
		if (map !=null && map.size() > 0){
			int id = stringToInteger(map.get(0).get("SID"));
			// A non-positive SID, such as a failed number parse, skips the delete.
			if(id>0){
				deleteDataFromScoreCard(id);
			}
		}
	}
	
	public SC_Bean queryActGrpSCStatus(int actgrpid){
		// When no card belongs to the group, the bean is returned as constructed instead of null,
		// so callers always get an object.
		SC_Bean ready = new SC_Bean();
		final String where = "ActGrpId = " + actgrpid;
		String[] columns = new String[] {
					"SID",
					"Status",
					"Op",
					"Synced"
				};
		List<Map<String, String>> queryData = queryData("ScoreCard", columns
				, where, null, null, null, null);
		// Only the first matching row is read; Synced is returned as its stored integer rather
		// than as a boolean.
		if(queryData != null && queryData.size() > 0){
			ready.status = stringToInteger(queryData.get(0).get("Status"));
			ready.sid = stringToInteger(queryData.get(0).get("SID"));
			ready.op = stringToInteger(queryData.get(0).get("Op"));
			ready.synced = stringToInteger(queryData.get(0).get("Synced"));
		}
		return ready;
	}
	
	/**
	 * 获取scoreCard
	 * @param sID
	 * @return
	 */
	public ScoreCard getSingleScoreCardForTeam(int sID){
		// Reads the same columns as getPauseScoreCard but selects by SID instead of by Status 0
		// and customer, returning null when the SID is not found.
		ScoreCard sc = new ScoreCard();
		String where = "SID = " + sID;
		String[] columns = new String[] {
			"SID",
			"CourseID",
			"CourseName",
			"CityName",
			"SelfCreated",
			"GameOn",
			"IptMethod",
			"IptStyle",
			"GameRule",
			"Memo",
			"ActivityId",
			"ActGrpId",
		};
		List<Map<String, String>> queryData = queryData("ScoreCard", columns, where, null, null, null, null);
		if(queryData != null && queryData.size() > 0){
			sc.sID = stringToInteger(queryData.get(0).get("SID"));
			sc.courseID = stringToInteger(queryData.get(0).get("CourseID"));
			sc.courseName = queryData.get(0).get("CourseName");
			sc.cityName = queryData.get(0).get("CityName");
			sc.selfCreated = stringToInteger(queryData.get(0).get("SelfCreated")) != 0 ? true : false;
			sc.iptMethod = stringToInteger(queryData.get(0).get("IptMethod"));
			sc.iptStyle = stringToInteger(queryData.get(0).get("IptStyle"));
			sc.gameRule = stringToInteger(queryData.get(0).get("GameRule"));
			sc.createdOn = queryData.get(0).get("GameOn");
			sc.memo = queryData.get(0).get("Memo");
			sc.actId = stringToInteger(queryData.get(0).get("ActivityId"));
			sc.actGrpId = stringToInteger(queryData.get(0).get("ActGrpId"));
		}else{
			sc = null;
		}
		return sc;
	}
}
