/*
 * Stores and reads the per-player rows of the ScoreCardProfile table, where each row links one
 * player (BuddyID, name, gender, tee, the two nine-hole course letters and the starting hole) to
 * one score card by SID. Rows come in from either a synced Player or a manual entry. Later the
 * code reads them back by profileID, by SID, or joined with the ScoreCard table for a buddy,
 * filtered by count or date range. The update methods change names, buddy IDs, course letters and
 * ProfileStatus. Every query goes through the DBUtil helpers or the inherited db field.
 */
package com.solrenor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solrenor.structure.CourseFairwayLists;
import com.solrenor.structure.Player;
import com.solrenor.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 電子計分統計表Util
 */
public class ScoreCardProfileUtil extends DBUtil {

	// ///////////////////////////////////////////////////////////
	// 建立計分表SQL指令(ScoreCardProfile)
	// ///////////////////////////////////////////////////////////
	public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS ScoreCardProfile ("
			+ "profileID INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "SID INTEGER NOT NULL,"
			+ "Name VARCHAR(50) NOT NULL,"
			+ "Gender VARCHAR(1) NOT NULL,"
			+ "TeeType INTEGER NOT NULL,"
			+ "FAlphaNm VARCHAR(1) NOT NULL,"
			+ "SAlphaNm VARCHAR(1) NOT NULL,"
			+ "BuddyID TEXT NOT NULL,"
			+ "OpenedHoleNo INTEGER NOT NULL,"
			+ "ProfileStatus INTEGER NOT NULL DEFAULT 0);";

	public ScoreCardProfileUtil(Context context) {
		super(context);
	}

	/**
	 * @param context
	 * @param dbFactory
	 *            transaction 操作時使用的dbFactory
	 * @param db
	 *            db就是transaction 操作時的處理的db
	 */
	public ScoreCardProfileUtil(Context context, DBFactory dbFactory,
			SQLiteDatabase db) {
		super(context, dbFactory, db);
	}

	/**
	 * Copies a synced Player into a new row and keeps its ProfileStatus and OpenedHoleNo as given;
	 * the result is whatever insertDataNoTransaction returns for the held db.
	 */
	public int insertSynchDataToScoreCardProfile(Player player) {

		ContentValues cv = new ContentValues();

		cv.put("SID", player.sID);
		// BuddyID is stored as given, while the other text fields go through StringUtil.trim
		// first.
		cv.put("BuddyID", player.buddyID);
		cv.put("Name", StringUtil.trim(player.name));
		cv.put("Gender", StringUtil.trim(player.gender));
		cv.put("TeeType", player.teeType);
		cv.put("FAlphaNm", StringUtil.trim(player.fAlphaNm));
		cv.put("SAlphaNm", StringUtil.trim(player.sAlphaNm));
		cv.put("OpenedHoleNo", player.openedHoleNo);
		cv.put("ProfileStatus", player.profileStatus);

		return insertDataNoTransaction(db, "ScoreCardProfile", null, cv);
	}

	/**
	 * 更新此計分表中的Profile名字與性別資料(更改調整Handicap時使用)
	 */
	public boolean updateDataFromScoreCardProfile(Player player) {

		// The int id is concatenated into the clause, so no selection args are passed to
		// updateData.
		String where = "profileID = " + player.profileID;

		ContentValues values = new ContentValues();
		values.put("Name", StringUtil.trim(player.name));
		values.put("Gender", StringUtil.trim(player.gender));

		int rowNum = updateData("ScoreCardProfile", values, where, null);

		// False when no row has this profileID, since updateData then reports zero rows.
		boolean status = rowNum > 0;
		return status;
	}

	/**
	 * 取得ProfileID的球員資料
	 */
	public Player queryPlayerDataByPlayerID(int mProfileID) {
		Player player = new Player();
		String where = "profileID = " + mProfileID;
		String[] sColumns = { "SID", "BuddyID", "Name", "Gender", "TeeType",
				"FAlphaNm", "SAlphaNm", "OpenedHoleNo" };

		List<Map<String, String>> scoreCardList = queryData("ScoreCardProfile",
				sColumns, where, null, null, null, null);

		// Only the first matching row is read. ProfileStatus is not selected, so it keeps the
		// Player default. A miss returns null rather than an empty Player.
		if (scoreCardList != null && scoreCardList.size() > 0) {// 有查詢到資料
			Map<String, String> backScoreCardProfile = scoreCardList.get(0);
			player.profileID = mProfileID;
			// Numeric columns come back as strings in the map and are converted with
			// stringToInteger.
			player.sID = stringToInteger(backScoreCardProfile.get("SID"));
			player.buddyID = backScoreCardProfile.get("BuddyID");
			player.name = backScoreCardProfile.get("Name");
			player.gender = backScoreCardProfile.get("Gender");
			player.teeType = stringToInteger(backScoreCardProfile
					.get("TeeType"));
			player.fAlphaNm = backScoreCardProfile.get("FAlphaNm");
			player.sAlphaNm = backScoreCardProfile.get("SAlphaNm");
			player.openedHoleNo = stringToInteger(backScoreCardProfile
					.get("OpenedHoleNo"));
		} else {
			player = null;
		}

		return player;
	}

	/**
	 * 傳入sid取得List<Player>
	 */
	public List<Player> getPlayerInfo(int sid) {
		List<Player> mPlayer = new ArrayList<Player>();
		String[] columns = { "profileID", "BuddyID", "TeeType" };
		String where = "SID = " + sid;
		// Grouping by BuddyID gives one entry per buddy on this score card. If a buddy has several
		// rows, SQLite takes profileID and TeeType from one of them.
		String groupBy = "BuddyID";
		String order = "profileID";
		List<Map<String, String>> list = queryData("ScoreCardProfile", columns,
				where, null, groupBy, null, order);
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				Player player = new Player();
				player.profileID = stringToInteger(list.get(i).get("profileID"));
				player.buddyID = list.get(i).get("BuddyID");
				player.teeType = stringToInteger(list.get(i).get("TeeType"));
				mPlayer.add(player);
			}

			// An empty result returns null, not an empty list, so callers must check for null.
			return mPlayer;
		} else {
			return null;
		}
	}

	/**
	 *新增一筆到ScoreCardRrofile
	 */
	public Integer insertDateToScoreCardRrofile(int sid, String name,
			String id, int teeType, String fAlphaNm, String sAlphaNm,
			int openHoleNo, String sex) {
		ContentValues cv = new ContentValues();
		cv.put("SID", sid);
		cv.put("Name", StringUtil.trim(name));
		cv.put("BuddyID", StringUtil.trim(id));
		cv.put("Gender", StringUtil.trim(sex));
		cv.put("TeeType", teeType);
		cv.put("FAlphaNm", StringUtil.trim(fAlphaNm));
		cv.put("SAlphaNm", StringUtil.trim(sAlphaNm));
		// New manual profiles start at ProfileStatus 1, unlike the schema default of 0 that
		// queryProfileStatus looks for.
		cv.put("ProfileStatus", 1);
		// Stores the hole after openHoleNo, wrapping once past 9: 0 gives 1, 8 gives 9, and 9
		// gives 10 then 1.
		int openedHoleNo = openHoleNo + 1;
		if (openedHoleNo > 9)
			openedHoleNo = openedHoleNo - 9;
		cv.put("OpenedHoleNo", openedHoleNo);
		return insertDataNoTransaction(db, "ScoreCardProfile", null, cv);

	}

	/**
	 * 傳入buddyID取得單一個Player的List
	 */
	public List<Player> getDataByFriendID(String friendID,
			boolean isScoreSynch) {
		List<Player> mPlayers = new ArrayList<Player>();
		String mSQL = "";
		// With isScoreSynch the join also requires ProfileStatus = 2. Both variants keep only
		// score cards with Status 1 and Op other than 3.
		if (isScoreSynch) {
			mSQL = "select scp.ProfileID,scp.ProfileStatus,sc.CourseName from ScoreCard sc,ScoreCardProfile scp where sc.SID = scp.SID and sc.Status = 1 and scp.ProfileStatus = 2 and sc.Op != 3 and scp.BuddyID = ?";
		} else {
			mSQL = "select scp.ProfileID,scp.ProfileStatus,sc.CourseName from ScoreCard sc,ScoreCardProfile scp where sc.SID = scp.SID and sc.Status = 1 and sc.Op != 3 and scp.BuddyID = ?";
		}
		
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery(mSQL,
					new String[] { String.valueOf(friendID) });
			// 依取得的資料，取出每次對戰的所有人(依提供的friendID)
			while (cursor.moveToNext()) {
				Player mPlayer = new Player();
				// The name field receives the score card's CourseName (column 2), not the player's
				// name.
				mPlayer.name = cursor.getString(2);
				mPlayer.profileID = cursor.getInt(0);
				mPlayer.profileStatus = cursor.getInt(1);
				mPlayers.add(mPlayer);
			}
			cursor.close();
			return mPlayers;
		} else {
			// A closed database yields an empty list rather than null.
			return mPlayers;
		}
	}

	/**
	 * 傳入buddyID、ScoreCardNum取得單一個Player的List
	 */
	public List<Player> getDataByFriendIDAndNum(int customerID, String friendID,
			int ScoreCardNum, boolean isScoreSynch) {
		List<Player> mPlayers = new ArrayList<Player>();
		String mSQL = "";
		String[] selectionArgs = null;
		if (isScoreSynch) {
			// Rows come newest GameOn first, so "limit 0,?" keeps the ScoreCardNum most recent
			// games. The selectionArgs array must list its values in the same order as the
			// placeholders.
			mSQL = "select distinct scp.ProfileID,scp.SID from ScoreCard sc,ScoreCardProfile scp where sc.SID = scp.SID and sc.Status = ? and sc.Op != ? and scp.BuddyID=? and sc.CustomerID = ? and scp.ProfileStatus=?  order by sc.GameOn desc limit 0,?";
			// Placeholders are Status, Op, BuddyID, CustomerID, ProfileStatus and then the limit,
			// so this array has six entries.
			selectionArgs = new String[] { "1", "3", friendID + "", customerID + "",
					"2", ScoreCardNum + "" };
		} else {
			// Without the ProfileStatus filter one placeholder drops out and the array has five
			// entries, with the limit last.
			mSQL = "select distinct scp.ProfileID,scp.SID from ScoreCard sc,ScoreCardProfile scp where sc.SID = scp.SID and sc.Status = ? and sc.Op != ? and scp.BuddyID=? and sc.CustomerID = ? order by sc.GameOn desc limit 0,?";
			selectionArgs = new String[] { "1", "3", friendID + "", customerID + "",
					ScoreCardNum + "" };
		}
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery(mSQL, selectionArgs);
			while (cursor.moveToNext()) {
				Player mPlayer = new Player();
				mPlayer.sID = cursor.getInt(1);
				mPlayer.profileID = cursor.getInt(0);
				mPlayers.add(mPlayer);
			}
			cursor.close();
			return mPlayers;
		} else {
			return mPlayers;
		}
	}

	// 依開始與結束時間取得所有的Player
	public List<Player> getDataByFriendIDAndTime(String friendID,
			String mStartDate, String mEndDate, boolean isScoreSynch) {
		List<Player> mPlayers = new ArrayList<Player>();
		String mSQL = "";
		if (isScoreSynch) {
			// BETWEEN includes both ends and compares GameOn to the bound strings directly, so the
			// dates must share GameOn's stored format.
			mSQL = "select scp.ProfileID,scp.SID from ScoreCard sc,ScoreCardProfile scp where sc.SID = scp.SID and sc.Status = 1 and sc.Op != 3 and scp.ProfileStatus=2 and scp.BuddyID = ?"
					+ " and  sc.GameOn between ?"
					+ " and ?";
		} else {
			mSQL = "select scp.ProfileID,scp.SID from ScoreCard sc,ScoreCardProfile scp where sc.SID = scp.SID and sc.Status = 1 and sc.Op != 3 and scp.BuddyID = ?"
					+ " and  sc.GameOn between ?"
					+ " and ?";
		}
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery(mSQL, new String[] {
					String.valueOf(friendID), String.valueOf(mStartDate),
					String.valueOf(mEndDate) });
			while (cursor.moveToNext()) {
				Player mPlayer = new Player();
				mPlayer.profileID = cursor.getInt(0);
				mPlayer.sID = cursor.getInt(1);
				mPlayers.add(mPlayer);
			}
			cursor.close();
			return mPlayers;
		} else {
			return mPlayers;
		}
	}

	/**
	 * 更新Player的FNine/BNine與SNine
	 */
	public int updataCourseData(int[] mPlayerID, CourseFairwayLists mCLList,
			boolean mIsDoubleNines) {
		// Builds the IN list from the ids: {3, 7, 12} becomes "(3,7,12)" with no trailing comma.
		StringBuffer sb = new StringBuffer();
		sb.append("(");
		for (int i = 0; i < mPlayerID.length; i++) {
			sb.append(mPlayerID[i]);
			if(i != mPlayerID.length - 1){
				sb.append(",");
			}
		}
		sb.append(")");
		String where = "profileID in " + sb.toString();
		ContentValues values = new ContentValues();
		values.put("FAlphaNm", mCLList.courtAlphaName);
		// For a single nine only FAlphaNm changes and SAlphaNm keeps its stored value.
		if (mIsDoubleNines) {
			values.put("SAlphaNm", mCLList.courtAlphaName2);
		}
		// Runs on the held db without a transaction of its own and returns the number of rows
		// changed.
		int updateNum = updateDataNoTransaction(db, "ScoreCardProfile", values,
				where, null);

		return updateNum;

	}
	
	/**
	 * 尋找所有同場對戰的人名(不含自己)
	 */
	public List<String> findAllName(String mName, int customerID) {
		// The first pass collects every SID for the customer. Each SID is then queried for names
		// other than mName.
		String mSQL = "select SID from ScoreCard where CustomerID =" + customerID;
		List<Integer> sidList = new ArrayList<Integer>();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery(mSQL, null);
			while (cursor.moveToNext()) {
				int id = cursor.getInt(0);
				sidList.add(id);
			}
			cursor.close();
		}
		List<String> nameList = new ArrayList<String>();
		// Re-checks isOpen before the per-SID loop, which opens and closes one cursor per score
		// card.
		if (sidList.size() > 0 && db.isOpen()) {
			for (int i = 0; i < sidList.size(); i++) {
				mSQL = "select Name from ScoreCardProfile where SID="
						+ String.valueOf(sidList.get(i)) + " and Name != ?";
				Cursor cursor = db.rawQuery(mSQL,
						new String[] { String.valueOf(mName) });
				while (cursor.moveToNext()) {
					String name = cursor.getString(0);
					nameList.add(name);
				}
				cursor.close();
			}
		}
		List<String> mlist = new ArrayList<String>();
		// Removes repeats while keeping the first-seen order, e.g. [Lee, Wu, Lee] becomes [Lee,
		// Wu]. Both branches return the same list, so the result is never null.
		if (nameList.size() > 0) {
			for (int i = 0; i < nameList.size(); i++) {
				if(!mlist.contains(nameList.get(i))){
					mlist.add(nameList.get(i));
				}
			}
			return mlist;
		} else {
			return mlist;
		}
	}
	
	/**
	 * 更新BuddyID
	 */
	public void updateBuddyID(String buddyID, String name){
		ContentValues values = new ContentValues();
		values.put("BuddyID", buddyID);
		// Matches on Name alone, so every profile row with that name gets the new BuddyID on every
		// score card. The row count from updateData is discarded.
		String whereClause = "Name = ?";
		updateData("ScoreCardProfile", values, whereClause,
				new String[] { String.valueOf(name) });
	}
	
	/**
	 * 更新Profile的狀態
	 */
	public void updateProfileStatus(int status, int mProfileID) {
		ContentValues values = new ContentValues();
		values.put("ProfileStatus", status);
		// The id is quoted as text. SQLite applies the INTEGER affinity of profileID to the
		// literal, so '5' still matches 5.
		String whereClause = "profileID =" + "'" + mProfileID + "'";
		updateData("ScoreCardProfile", values, whereClause, null);
	}

	/**
	 * 查詢status = 0的Profile
	 */
	public List<Integer> queryProfileStatus(){
		List<Integer> profileList = new ArrayList<Integer>();
		String[] mColumns = { "profileID" };
		// Rows at 0, the schema default, are collected. A Player passed to
		// insertSynchDataToScoreCardProfile can also carry 0.
		String where = "ProfileStatus = 0";
		
		List<Map<String, String>> tempList = queryData("ScoreCardProfile", mColumns, where, null, null, null,
				null);
		if (tempList != null && tempList.size() > 0) {
			for (int i = 0; i < tempList.size(); i++) {
				profileList.add(stringToInteger(tempList.get(i).get("profileID")));
			}
			return profileList;
		}else{
			// As with getPlayerInfo, an empty match returns null rather than an empty list.
			return null;
		}
	}
	
	/**
	 * 更新球道標題
	 */
	public void updateAlpha(String fAlphaNm, String sAlphaNm, int profileID) {
		// Both letters are written as given, without trimming, and the result of updateData is not
		// returned.
		ContentValues values = new ContentValues();
		values.put("FAlphaNm", fAlphaNm);
		values.put("SAlphaNm", sAlphaNm);
		String whereClause = "profileID =" + "'" + profileID + "'";
		updateData("ScoreCardProfile", values, whereClause, null);
	}
}
