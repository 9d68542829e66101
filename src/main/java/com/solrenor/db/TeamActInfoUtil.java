/*
 * Defines the ActInfo table and maps ActInfo objects to and from its rows. Public column-name
 * constants are shared by the create statement, the inserts, the updates and the positional reads
 * in getActInfo. Reads and the existence check query db directly, and only while it is open.
 * Writes go through insertData, updateData and deleteData.
 */
package com.solrenor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solrenor.structure.ActInfo;

/**
 * 组合的比赛信息
 * 
 * 
 */
public class TeamActInfoUtil extends DBUtil {

	public static final String TABLENAME = "ActInfo";

	/**
	 * 比赛ID
	 */
	public static final String ACTID = "ActID";

	/**
	 * 球赛的創建人ID
	 */
	public static final String TEAMID = "TeamId";

	/**
	 * 球會的會員ID
	 */
	public static final String CUSTOMERID = "CustomerID";

	/**
	 * 球場ID
	 */
	public static final String COURSEID = "CourseId";

	/**
	 * 球場name
	 */
	public static final String COURSENAME = "CourseName";
	/**
	 * 开赛日期
	 */
	public static final String GAMEON = "GameOn";

	/**
	 * 1,新增2,修改,3刪除0不做处理
	 */
	public static final String OP = "Op";
	/**
	 * 創建日期
	 */
	public static final String CREATEDON = "CreatedOn";
	/**
	 * 更新日期
	 */
	public static final String UPDATEON = "UpdateOn";

	/**
	 * 是否已經結束
	 */
	public static final String FINISHED = "Finished";

	/**
	 * 第一场比赛ID
	 */
	public static final String FIRSTCOURTID = "FirstCourtId";
	/**
	 * 第一场名称
	 */
	public static final String FALPHANM = "FAlphaNm";
	/**
	 * 第一场各洞标准杆，格式 0-0-0-0-0-0-0-0-0
	 */
	public static final String FIRSTPAR = "FirstPar";

	/**
	 * 第2场比赛ID
	 */
	public static final String SECONDCOURTID = "SecondCourtId";
	/**
	 * 第2场名称
	 */
	public static final String SALPHANM = "SAlphaNm";
	/**
	 * 第2场各洞标准杆，格式 0-0-0-0-0-0-0-0-0
	 */
	public static final String SECONDPAR = "SecondPar";
	/**
	 * 遊戲规則
	 */
	public static final String GAMERULE = "GameRule";
	/**
	 * 備註
	 */
	public static final String MEMO = "Memo";

	/**
	 * 是否已經同步到服務器
	 */
	public static final String SYNCED = "Synced";

	/**
	 * The par columns default to nine zeros joined by dashes. CourseName, GameOn, CreatedOn,
	 * UpdateOn, both name columns and Memo have no default, so every insert must supply non-null
	 * values for them.
	 */
	public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLENAME
			+ " ("
			+ ACTID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
			+ TEAMID
			+ " INTEGER NOT NULL,"
			+ CUSTOMERID
			+ " INTEGER NOT NULL,"
			+ COURSEID
			+ " INTEGER NOT NULL,"
			+ COURSENAME
			+ " VARCHAR(100) NOT NULL,"
			+ GAMEON
			+ " TEXT NOT NULL,"
			+ OP
			+ " INTEGER NOT NULL,"
			+ CREATEDON
			+ " TEXT NOT NULL,"
			+ UPDATEON
			+ " TEXT NOT NULL,"
			+ FINISHED
			+ " INTEGER NOT NULL,"
			+ FIRSTCOURTID
			+ " INTEGER NOT NULL DEFAULT 0,"
			+ FALPHANM
			+ " VARCHAR(10) NOT NULL,"
			+ FIRSTPAR
			+ " VERCHAR(50) NOT NULL DEFAULT '0-0-0-0-0-0-0-0-0',"
			+ SECONDCOURTID
			+ " INTEGER NOT NULL DEFAULT 0,"
			+ SALPHANM
			+ " VARCHAR(10) NOT NULL,"
			+ SECONDPAR
			+ " VERCHAR(50) NOT NULL DEFAULT '0-0-0-0-0-0-0-0-0',"
			+ GAMERULE
			+ " INTEGER NOT NULL DEFAULT 0," + MEMO + " TEXT NOT NULL);";

	public TeamActInfoUtil(Context context) {
		super(context);
	}

	public TeamActInfoUtil(Context context, DBFactory dbFactory,
			SQLiteDatabase db) {
		super(context, dbFactory, db);
	}

	/**
	 * 创建比赛信息
	 * 
	 * @param actInfo
	 * @return
	 */
	public Integer insertDateToActInf(ActInfo actInfo) {
		// ActID is written from actInfo.actID instead of being left to the autoincrement, so the
		// caller's ID is stored as given.
		ContentValues values = new ContentValues();
		values.put(ACTID, actInfo.actID);
		values.put(TEAMID, actInfo.teamId);
		values.put(CUSTOMERID, actInfo.customerID);
		values.put(COURSEID, actInfo.courseID);
		values.put(COURSENAME, actInfo.courseName);
		values.put(GAMEON, actInfo.gameOn);

		values.put(OP, actInfo.op);
		values.put(CREATEDON, actInfo.createdOn);
		values.put(UPDATEON, actInfo.updatedOn);
		// The boolean is stored in an integer column, and getActInfo reads any nonzero value back
		// as finished.
		values.put(FINISHED, actInfo.finished);
		values.put(FIRSTCOURTID, actInfo.firstCourtId);

		values.put(FALPHANM, actInfo.fAlphaNm);
		values.put(FIRSTPAR, actInfo.firstPar);
		values.put(SECONDCOURTID, actInfo.secondCourtId);
		values.put(SALPHANM, actInfo.sAlphaNm);
		values.put(SECONDPAR, actInfo.secondPar);

		values.put(GAMERULE, actInfo.gameRule);
		values.put(MEMO, actInfo.memo);

		// Returns whatever insertData returns for this row.
		return insertData(TABLENAME, null, values);
	}

	/**
	 * 判斷是否存在
	 * 
	 * @return
	 */
	public boolean isExistScoreCard(int actid) {
		boolean isCardExist = false;
		// IDs of 0 or less return false without a query, and a closed db also gives false.
		if (actid <= 0)
			return isCardExist;
		if (db.isOpen()) {
			String selection = ACTID + "=? ";
			String[] selectionArgs = new String[] { actid + "" };
			Cursor cursor = db.query(TABLENAME, null, selection, selectionArgs,
					null, null, null);
			// Only whether a row exists matters here; no columns are read.
			if (cursor.moveToFirst()) {
				isCardExist = true;
			}
			cursor.close();
		}
		return isCardExist;
	}

	/**
	 * 查詢比賽資料
	 * 
	 * @return
	 */
	public ActInfo getActInfo(int actId) {
		ActInfo actInfo = null;
		// Returns null when the ID is not positive or no row exists, so the lookup runs two
		// queries when the row is present.
		if (isExistScoreCard(actId)) {
			actInfo = new ActInfo();
			if (db.isOpen()) {
				String selection = ACTID + "=? ";
				// The order of this array fixes the cursor indexes 0 to 17 read below, so the
				// array and the reads must be reordered together.
				String[] columns = new String[] { ACTID, TEAMID, CUSTOMERID,
						COURSEID, COURSENAME, GAMEON, OP, CREATEDON, UPDATEON,
						FINISHED, FIRSTCOURTID, FALPHANM, FIRSTPAR,
						SECONDCOURTID, SALPHANM, SECONDPAR, GAMERULE, MEMO, };
				String[] selectionArgs = new String[] { actId + "" };
				Cursor cursor = db.query(TABLENAME, columns, selection,
						selectionArgs, null, null, null);
				if (cursor.moveToFirst()) {
					actInfo.actID = cursor.getInt(0);
					actInfo.teamId = cursor.getInt(1);
					actInfo.customerID = cursor.getInt(2);
					actInfo.courseID = cursor.getInt(3);
					actInfo.courseName = cursor.getString(4);
					actInfo.gameOn = cursor.getString(5);

					actInfo.op = cursor.getInt(6);
					actInfo.createdOn = cursor.getString(7);
					actInfo.updatedOn = cursor.getString(8);
					// Any nonzero stored value reads as finished.
					if (cursor.getInt(9) == 0) {
						actInfo.finished = false;
					} else {
						actInfo.finished = true;
					}
					actInfo.firstCourtId = cursor.getInt(10);

					actInfo.fAlphaNm = cursor.getString(11);
					actInfo.firstPar = cursor.getString(12);
					actInfo.secondCourtId = cursor.getInt(13);
					actInfo.sAlphaNm = cursor.getString(14);
					actInfo.secondPar = cursor.getString(15);

					actInfo.gameRule = cursor.getInt(16);
					actInfo.memo = cursor.getString(17);

				}
				cursor.close();
			}
		}
		return actInfo;
	}

	/**
	 * 更新比賽信息
	 * 
	 * @param actInfo
	 * @return
	 */
	public int updateActInfo(ActInfo actInfo) {
		// ActID is not among the values. It only selects the row in the where clause, so an update
		// cannot change a row's ID.
		ContentValues values = new ContentValues();
		values.put(TEAMID, actInfo.teamId);
		values.put(CUSTOMERID, actInfo.customerID);
		values.put(COURSEID, actInfo.courseID);
		values.put(COURSENAME, actInfo.courseName);
		values.put(GAMEON, actInfo.gameOn);

		values.put(OP, actInfo.op);
		values.put(CREATEDON, actInfo.createdOn);
		values.put(UPDATEON, actInfo.updatedOn);
		values.put(FINISHED, actInfo.finished);
		values.put(FIRSTCOURTID, actInfo.firstCourtId);

		values.put(FALPHANM, actInfo.fAlphaNm);
		values.put(FIRSTPAR, actInfo.firstPar);
		values.put(SECONDCOURTID, actInfo.secondCourtId);
		values.put(SALPHANM, actInfo.sAlphaNm);
		values.put(SECONDPAR, actInfo.secondPar);

		values.put(GAMERULE, actInfo.gameRule);
		values.put(MEMO, actInfo.memo);

		String whereClause = ACTID + " =? ";
		String[] whereArgs = new String[] { actInfo.actID + "" };

		// Returns the row count from updateData; 0 means no row had this ActID.
		return updateData(TABLENAME, values, whereClause, whereArgs);

	}

	/**
	 * 刪除比賽信息
	 * 
	 * @param actId
	 */
	public void deleteActInfo(int actId) {
		String whereClause = ACTID + "=? ";
		String[] whereArgs = new String[] { actId + "" };

		// The row is deleted immediately, with no Op or Synced bookkeeping.
		deleteData(TABLENAME, whereClause, whereArgs);
	}

}
