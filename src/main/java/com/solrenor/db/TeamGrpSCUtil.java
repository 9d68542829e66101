/*
 * Keeps one row per group of an activity, holding the group name, a sync ID and the scorecard
 * reference text, using DBUtil's helpers and its db handle. Rows are keyed by ActGrpId plus ActID.
 * insertDateToGrpSC adds a group, updateDataToGrpSC rewrites one, updateSIDToGrpSC stamps a sync
 * ID, getGrpSCInfo lists an activity's groups and deleteGrpSC removes them.
 */
package com.solrenor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solrenor.structure.GrpScoreCard;

import java.util.ArrayList;
import java.util.List;

public class TeamGrpSCUtil extends DBUtil {

	public static final String TABLENAME = "GrpSC";
	public static final String ACTGRPID = "ActGrpId"; // 活动组ID
	public static final String ACTID = "ActID"; // 活动ID
	public static final String ACTGRPNM = "ActGrpNm"; // 活动组名称
	public static final String SID = "SID"; // 同步ID
	public static final String SCORECARDID = "ScoreCardID"; // 记分卡信息

	public TeamGrpSCUtil(Context context) {
		super(context);
	}

	public TeamGrpSCUtil(Context context, DBFactory dbFactory,
			SQLiteDatabase db) {
		super(context, dbFactory, db);
	}

	/**
	 * The primary key (ActGrpId, ActID) allows one row per group within an activity.
	 */
	public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLENAME
			+ " ("
			+ ACTGRPID
			+ " INTEGER NOT NULL,"
			+ ACTID
			+ " INTEGER NOT NULL,"
			+ ACTGRPNM
			+ " VERCHAR(50) NOT NULL,"
			+ SID
			+ " INTEGER NOT NULL DEFAULT 0,"
			+ SCORECARDID
			+ " TEXT NOT NULL,"
			+ "PRIMARY KEY(" + ACTGRPID + "," + ACTID + ")" + ");";

	public Integer insertDateToGrpSC(GrpScoreCard grpSC) {
		// 生成ContentValues对象 //key:列名，value:想插入的值
		ContentValues cValue = new ContentValues();
		// 往ContentValues对象存放数据，键-值对模式
		cValue.put(ACTGRPID, grpSC.actGrpId);
		cValue.put(ACTID, grpSC.actID);
		cValue.put(ACTGRPNM, grpSC.actGrpNm);
		cValue.put(SID, grpSC.sID);
		cValue.put(SCORECARDID, grpSC.scoreCardID);
		return insertData(TABLENAME, null, cValue);
	}

	/**
	 * The row is found by the old IDs myActGrpId and myActID, but the written values include
	 * ActGrpId and ActID from grpSC, so the call can move a row to a new key. For example,
	 * myActGrpId 3 with grpSC.actGrpId 5 turns group 3 into group 5.
	 */
	public Integer updateDataToGrpSC(GrpScoreCard grpSC, int myActGrpId,
			int myActID) {
		// 生成ContentValues对象 //key:列名，value:想更改的值
		ContentValues cValue = new ContentValues();
		// 往ContentValues对象存放数据，键-值对模式
		cValue.put(ACTGRPID, grpSC.actGrpId);
		cValue.put(ACTID, grpSC.actID);
		cValue.put(ACTGRPNM, grpSC.actGrpNm);
		cValue.put(SID, grpSC.sID);
		cValue.put(SCORECARDID, grpSC.scoreCardID);

		String whereClause = ACTGRPID + "=? and " + ACTID + "=? ";
		String[] whereArgs = new String[] {
				String.valueOf(myActGrpId),
				String.valueOf(myActID) };
		return updateData(TABLENAME, cValue, whereClause, whereArgs);
	}

	public Integer updateSIDToGrpSC(int sID, int actGrpID) {
		ContentValues cValue = new ContentValues();
		cValue.put(SID, sID);
		// Only ActGrpId is matched, so every row with that group ID gets the sync ID, whatever its
		// activity.
		String whereClause = ACTGRPID + "=? ";
		String[] whereArgs = new String[] { String.valueOf(actGrpID) };
		return updateData(TABLENAME, cValue, whereClause, whereArgs);
	}

	public List<GrpScoreCard> getGrpSCInfo(int actID) {
		List<GrpScoreCard> result = null;
		// Returns null when the database is closed; otherwise returns a list, which is empty when
		// the activity has no groups.
		if (db.isOpen()) {
			String[] columns = new String[] { ACTGRPID, ACTID, ACTGRPNM, SID,
					SCORECARDID };
			String selection = ACTID + "=? ";
			String[] selectionArgs = new String[] { String.valueOf(actID) };
			Cursor cursor = db.query(TABLENAME, columns, selection,
					selectionArgs, null, null, null);
			result = new ArrayList<GrpScoreCard>();
			// Cursor indexes 0 to 4 follow the order of the columns array above.
			while (cursor.moveToNext()) {
				GrpScoreCard grpSC = new GrpScoreCard();
				grpSC.actGrpId = cursor.getInt(0);
				grpSC.actID = cursor.getInt(1);
				grpSC.actGrpNm = cursor.getString(2);
				grpSC.sID = cursor.getInt(3);
				grpSC.scoreCardID = cursor.getString(4);
				result.add(grpSC);
			}
			cursor.close();
		}
		return result;
	}

	// 删当前组信息
	public void deleteGrpSC(int actID) {
		// Removes all group rows of the activity in one call.
		String whereClause = ACTID + "=? ";
		String[] whereArgs = new String[] { String.valueOf(actID) };
		deleteData(TABLENAME, whereClause, whereArgs);
	}

}
