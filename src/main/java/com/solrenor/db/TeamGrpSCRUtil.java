/*
 * Stores one row per player per group of an activity, holding that player's scorecard results,
 * using DBUtil's insert, update and delete helpers and its db handle. SQL_CREATE_TABLE defines the
 * GrpSCR table. insertDateToGrpSCR writes a whole record, updateSCInfo later rewrites only the
 * per-hole strings for one player, and getGrpSCRInfo reads every player row of one group back into
 * records. deleteGrpSCRInfo clears a whole activity. All methods locate rows by the same ActID,
 * ActGrpId and BuddyID values, so a row must be inserted before updateSCInfo can change it.
 */
package com.solrenor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solrenor.structure.GrpScoreCardRecond;

import java.util.ArrayList;
import java.util.List;

/**
 * 记分卡结果保存表
 */
public class TeamGrpSCRUtil extends DBUtil {

	public static final String TABLENAME = "GrpSCR";
	public static final String ACTGRPID = "ActGrpId"; // 活动组ID
	public static final String ACTID = "ActID"; // 活动ID
	public static final String BUDDYID = "BuddyID"; // 队友ID
	public static final String PROFILEID = "ProfileID";
	public static final String NAME = "Name";
	public static final String TEETYPEID = "TeeTypeID";
	public static final String SYNCED = "Synced"; // 是否已经同步
	public static final String OPENHOLENO = "OpenHoleNo"; // 开洞序号
	public static final String SCORE = "Score"; // 成绩
	public static final String PUTTS = "Putts"; // 推杆
	public static final String PUNALTY = "Punalty"; // 罚杆
	public static final String HITONFAIRWAY = "HitOnFairway"; // 开球或第三切中球道
	public static final String DRIVING = "Driving"; // 开球STB距离
	public static final String GIR = "GIR"; // 开球或第三切击中球道
	public static final String SANDCHIPS = "SandChips"; // 沙坑外切STB距离
	public static final String GRASSCHIPS = "GrassChips"; // 草地外切STB距离
	public static final String POINT = "Point"; // 积分

	public TeamGrpSCRUtil(Context context) {
		super(context);
	}

	public TeamGrpSCRUtil(Context context, DBFactory dbFactory,
			SQLiteDatabase db) {
		super(context, dbFactory, db);
	}

	/**
	 * The composite primary key (ActID, ActGrpId, BuddyID) allows one row per player in a group of
	 * an activity, so inserting the same triple twice breaks that key. The per-hole columns hold
	 * dash-separated strings that default to a zero in every slot. The summary columns are single
	 * integers that default to 0.
	 */
	public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLENAME
			+ " ("
			+ ACTGRPID
			+ " INTEGER NOT NULL,"
			+ ACTID
			+ " INTEGER NOT NULL,"
			+ BUDDYID
			+ " INTEGER NOT NULL,"
			+ PROFILEID
			+ " INTEGER NOT NULL,"
			+ NAME
			+ " TEXT NOT NULL,"
			+ TEETYPEID
			+ " INTEGER NOT NULL,"
			+ SYNCED
			+ " INTEGER NOT NULL,"
			+ OPENHOLENO
			+ " INTEGER NOT NULL DEFAULT 0,"
			+ SCORE
			+ " VERCHAR(70) NOT NULL DEFAULT '0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0',"
			+ PUTTS
			+ " VERCHAR(70) NOT NULL DEFAULT '0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0',"
			+ PUNALTY
			+ " VERCHAR(70) NOT NULL DEFAULT '0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0',"
			+ HITONFAIRWAY
			+ " VERCHAR(70) NOT NULL DEFAULT '0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0',"
			+ DRIVING + " INTEGER NOT NULL DEFAULT 0," + GIR
			+ " INTEGER NOT NULL DEFAULT 0," + SANDCHIPS
			+ " INTEGER NOT NULL DEFAULT 0," + GRASSCHIPS
			+ " INTEGER NOT NULL DEFAULT 0," + POINT
			+ " INTEGER NOT NULL DEFAULT 0," + "PRIMARY KEY(" + ACTID + ","
			+ ACTGRPID + "," + BUDDYID + ")" + ");";

	/**
	 * Copies every field of the record into ContentValues keyed by column name and passes them to
	 * insertData. synced and gIR are boolean fields, which SQLite stores as the integers 1 or 0.
	 */
	public Integer insertDateToGrpSCR(GrpScoreCardRecond grpSCR) {
		// 生成ContentValues对象 //key:列名，value:想插入的值
		ContentValues cValue = new ContentValues();
		// 往ContentValues对象存放数据，键-值对模式
		cValue.put(ACTGRPID, grpSCR.actGrpId);
		cValue.put(ACTID, grpSCR.actID);
		cValue.put(BUDDYID, grpSCR.buddyID);
		cValue.put(PROFILEID, grpSCR.profileID);
		cValue.put(NAME, grpSCR.name);
		cValue.put(TEETYPEID, grpSCR.teeTypeID);
		cValue.put(SYNCED, grpSCR.synced);
		cValue.put(OPENHOLENO, grpSCR.openHoleNo);
		cValue.put(SCORE, grpSCR.score);
		cValue.put(PUTTS, grpSCR.putts);
		cValue.put(PUNALTY, grpSCR.punalty);
		cValue.put(HITONFAIRWAY, grpSCR.hitOnFairway);
		cValue.put(DRIVING, grpSCR.driving);
		cValue.put(GIR, grpSCR.gIR);
		cValue.put(SANDCHIPS, grpSCR.sandChips);
		cValue.put(GRASSCHIPS, grpSCR.grassChips);
		cValue.put(POINT, grpSCR.point);
		return insertData(TABLENAME, null, cValue);
	}

	public List<GrpScoreCardRecond> getGrpSCRInfo(int actID, int actGrpID) {
		List<GrpScoreCardRecond> result = null;
		// When the database is closed, the method returns null rather than an empty list, so
		// callers must handle both results.
		if (db.isOpen()) {
			String[] columns = new String[] { ACTGRPID, ACTID, BUDDYID,
					PROFILEID, NAME, TEETYPEID, SYNCED, OPENHOLENO, SCORE,
					PUTTS, PUNALTY, HITONFAIRWAY, DRIVING, GIR, SANDCHIPS,
					GRASSCHIPS, POINT };
			// Matches every buddy row of one group in one activity. There is no ORDER BY, so the
			// list order is whatever SQLite returns.
			String selection = ACTID + "=? and " + ACTGRPID + "=? ";
			String[] selectionArgs = new String[] {
					String.valueOf(actID),
					String.valueOf(actGrpID) };
			Cursor cursor = db.query(TABLENAME, columns, selection,
					selectionArgs, null, null, null);
			result = new ArrayList<GrpScoreCardRecond>();
			// The cursor indexes used below follow the order of the columns array. Adding or
			// reordering a column means shifting every index after it.
			while (cursor.moveToNext()) {
				GrpScoreCardRecond grpSCR = new GrpScoreCardRecond();
				grpSCR.actGrpId = cursor.getInt(0);
				grpSCR.actID = cursor.getInt(1);
				grpSCR.buddyID = cursor.getInt(2);
				grpSCR.profileID = cursor.getInt(3);
				grpSCR.name = cursor.getString(4);
				grpSCR.teeTypeID = cursor.getInt(5);
				// Any non-zero stored value reads back as true, which matches the 1 written for a
				// true boolean on insert.
				if (cursor.getInt(6) == 0) {
					grpSCR.synced = false;
				} else {
					grpSCR.synced = true;
				}
				grpSCR.openHoleNo = cursor.getInt(7);
				grpSCR.score = cursor.getString(8);
				grpSCR.putts = cursor.getString(9);
				grpSCR.punalty = cursor.getString(10);
				grpSCR.hitOnFairway = cursor.getString(11);
				grpSCR.driving = cursor.getInt(12);
				if (cursor.getInt(13) == 0) {
					grpSCR.gIR = false;
				} else {
					grpSCR.gIR = true;
				}
				grpSCR.sandChips = cursor.getInt(14);
				grpSCR.grassChips = cursor.getInt(15);
				grpSCR.point = cursor.getInt(16);
				result.add(grpSCR);
			}
			cursor.close();
		}
		return result;
	}

	// 保存SC信息
	public int updateSCInfo(int actID, int actGrpID, int groupBuddyID,
			GrpScoreCardRecond grpSCR) {
		// 生成ContentValues对象 //key:列名，value:想更改的值
		ContentValues cValue = new ContentValues();
		// 往ContentValues对象存放数据，键-值对模式
		cValue.put(SCORE, grpSCR.score);
		cValue.put(PUTTS, grpSCR.putts);
		cValue.put(PUNALTY, grpSCR.punalty);
		cValue.put(HITONFAIRWAY, grpSCR.hitOnFairway);

		// Only the four per-hole strings are written, so the IDs, sync flag, totals and point keep
		// their stored values. The where clause uses the full primary key, so at most one row
		// changes.
		String whereClause = ACTID + "=? and " + ACTGRPID + "=? and "
				+ BUDDYID + "=? ";
		String[] whereArgs = new String[] {
				String.valueOf(actID),
				String.valueOf(actGrpID),
				String.valueOf(groupBuddyID) };

		return updateData(TABLENAME, cValue, whereClause, whereArgs);
	}

	/**
	 * Only ActID is matched, so the score rows of every group in the activity are removed at once.
	 */
	public void deleteGrpSCRInfo(int actID) {
		String whereClause = ACTID + "=? ";
		String[] whereArgs = new String[] { String.valueOf(actID) };
		deleteData(TABLENAME, whereClause, whereArgs);
	}

}
