/*
 * Stores a customer's buddy list in the local SQLite table buddyInfo and tracks which changes
 * still have to be sent to the server. Local edits and deletes write Op and Synced values into the
 * row. findAllunSyncData and findAllunSyncCount collect the rows with Synced=0, and
 * updateBuddyState or insertOrUpdateBuddy set Synced to true once the server answers. Deletion is
 * soft: the row stays with Deleted set and Op 3, and findAllFriend hides it. The read methods use
 * the db handle and helpers inherited from DBUtil, and most of them return an empty or null result
 * when that handle is closed.
 */
package com.solrenor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.solrenor.structure.BuddyInfo;
import com.solrenor.structure.DC_BDOpStatus;
import com.solrenor.structure.DC_Buddy;
import com.solrenor.structure.SC_BDOpStatus;
import com.solrenor.structure.SC_Buddy;
import com.solrenor.utils.DateUtil;
import com.solrenor.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BuddyManageUtil extends DBUtil {
	public static final String TABLENAME = "buddyInfo";
	public static final String CUSTOMERID = "CustomerId";
	public static final String NAME = "Name";
	public static final String GENDAR = "Gendar";
	public static final String MEMO = "Memo";
	public static final String CREATEDON = "CreatedOn";
	public static final String BUDDYID = "BuddyID";
	public static final String FTYPE = "FType";
	public static final String DELETED = "Deleted";
	public static final String EMAIL = "EMail";
	public static final String OP = "Op";
	public static final String SYNCED = "Synced";
	public static final String UPDATEDON = "UpdatedOn";
	public static final String AVATARID = "AvatarID";
	/**
	 * Column order matters here, because the select * readers below fetch by position: 0 is
	 * BuddyID, 1 CustomerId, 2 Name, 5 CreatedOn, 9 Op, 10 Synced, 11 UpdatedOn and 12 Deleted.
	 * Inserting or reordering a column shifts every one of those indexes.
	 */
	public static final String SQL_CREATE_FriendInfo = "CREATE TABLE IF NOT EXISTS "
			+ TABLENAME
			+ " ("
			+ BUDDYID
			+ " VARCHAR(20) PRIMARY KEY NOT NULL,"
			+ CUSTOMERID
			+ " INTEGER NOT NULL,"
			+ NAME
			+ " VARCHAR(50) NOT NULL,"
			+ GENDAR
			+ " VARCHAR(2) NOT NULL,"
			+ MEMO
			+ " VARCHAR(50) NOT NULL,"
			+ CREATEDON
			+ " VARCHAR(20) NOT NULL,"
			+ AVATARID
			+ " INTEGER NOT NULL,"
			+ FTYPE
			+ " INTEGER NOT NULL,"
			+ EMAIL
			+ " VARCHAR(10) NOT NULL,"
			+ OP
			+ " INTEGER NOT NULL,"
			+ SYNCED + " TEXT NOT NULL," + UPDATEDON + " VARCHAR(20) NOT NULL,"
			+ DELETED + " TEXT NOT NULL);";

	public BuddyManageUtil(Context context) {
		super(context);
	}

	/**
	 * Writes every column from the BuddyInfo as given, including its Op and Synced values, so the
	 * caller decides whether the new row counts as pending sync.
	 */
	public void insertFriend(BuddyInfo friend) {
		ContentValues values = new ContentValues();
		values.put(CUSTOMERID, friend.CustomerId);
		values.put(NAME, friend.Name);
		values.put(GENDAR, friend.Gender);
		values.put(MEMO, friend.Memo);
		values.put(CREATEDON, friend.CreatedOn);
		values.put(BUDDYID, friend.BuddyID);
		values.put(FTYPE, friend.FType);
		values.put(DELETED, friend.Deleted);
		values.put(OP, friend.Op);
		values.put(SYNCED, friend.Synced);
		values.put(EMAIL, friend.EMail);
		values.put(AVATARID, friend.AvatarID);
		values.put(UPDATEDON, friend.UpdatedOn);
		insertData(TABLENAME, null, values);
	}

	/**
	 * Rewrites the editable fields of the row matching BuddyID and leaves CustomerId, CreatedOn,
	 * FType and Deleted untouched. Op, Synced and UpdatedOn are taken from the caller.
	 */
	public void updateFriend(BuddyInfo friend) {
		ContentValues values = new ContentValues();
		values.put(NAME, friend.Name);
		values.put(GENDAR, friend.Gender);
		values.put(MEMO, friend.Memo);
		values.put(OP, friend.Op);
		values.put(SYNCED, friend.Synced);
		values.put(EMAIL, friend.EMail);
		values.put(AVATARID, friend.AvatarID);
		values.put(UPDATEDON, friend.UpdatedOn);
		String whereClause = BUDDYID + " = ?";
		updateData(TABLENAME, values, whereClause,
				new String[] { String.valueOf(friend.BuddyID) });
	}

	/**
	 * Works like updateFriend but changes only the name and the sync bookkeeping columns.
	 */
	public void updateBuddyNameByID(BuddyInfo friend) {
		ContentValues values = new ContentValues();
		values.put(NAME, friend.Name);
		values.put(OP, friend.Op);
		values.put(SYNCED, friend.Synced);
		values.put(UPDATEDON, friend.UpdatedOn);
		String whereClause = BUDDYID + " = ?";
		updateData(TABLENAME, values, whereClause,
				new String[] { String.valueOf(friend.BuddyID) });
	}

	/**
	 * Soft delete: the row stays in the table, so its pending Op 3 can still be picked up by
	 * findAllunSyncData, while findAllFriend stops returning it.
	 */
	public void deleteFriend(String id) {
		ContentValues values = new ContentValues();
		values.put(DELETED, true);
		values.put(OP, 3);
		values.put(SYNCED, false);
		String whereClause = BUDDYID + " = ?";
		updateData(TABLENAME, values, whereClause,
				new String[] { String.valueOf(id) });
	}

	public List<BuddyInfo> findAllFriend(int CustomerId) {
		List<BuddyInfo> list = new ArrayList<BuddyInfo>();
		if (!db.isOpen())
			return list;
		// CustomerId is an int, so concatenating it cannot alter the SQL. Sorting CreatedOn as
		// text is chronological for values in the yyyy-MM-dd HH:mm:ss form that
		// insertOrUpdateBuddy writes.
		String sql = "select * from " + TABLENAME + " where Op != 3 and "
				+ DELETED + "=0 and " + CUSTOMERID + "=" + CustomerId
				+ " order by " + CREATEDON + " asc";
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			BuddyInfo friend = new BuddyInfo();
			// Index 1 (CustomerId) and index 12 (Deleted) are not copied; Deleted needs no copy
			// because the query already limits it to 0.
			friend.BuddyID = cursor.getString(0);
			friend.Name = cursor.getString(2);
			friend.Gender = cursor.getString(3);
			friend.Memo = cursor.getString(4);
			friend.CreatedOn = cursor.getString(5);
			friend.AvatarID = cursor.getInt(6);
			friend.FType = cursor.getInt(7);
			friend.EMail = cursor.getString(8);
			friend.Op = cursor.getInt(9);
			// Synced is written as a boolean and read back as an int, where 0 means false.
			if (cursor.getInt(10) == 0)
				friend.Synced = false;
			else
				friend.Synced = true;
			friend.UpdatedOn = cursor.getString(11);
			list.add(friend);
		}
		cursor.close();
		return list;
	}

	/**
	 * Returns only the Name column, or null when no row matches or the database is closed;
	 * soft-deleted rows are still found.
	 */
	public String findFriendById(String id) {
		String name = null;
		if (!db.isOpen())
			return name;
		String sql = "select " + NAME + " from " + TABLENAME + " where "
				+ BUDDYID + "= ?";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(id) });
		if (cursor.moveToFirst()) {
			name = cursor.getString(0);
		}
		cursor.close();
		return name;
	}

	/**
	 * Returns null when nothing matches. BID is always 0 and Pwd is empty, and Synced and
	 * UpdatedOn are not copied into the DC_Buddy.
	 */
	public DC_Buddy findBuddyByID(String buddyID) {
		DC_Buddy buddy = null;
		if (!db.isOpen())
			return buddy;
		String sql = "select * from " + TABLENAME + " where  " + BUDDYID
				+ "= ?";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(buddyID) });
		if (cursor.moveToNext()) {
			buddy = new DC_Buddy();
			buddy.BID = 0;
			buddy.BuddyID = cursor.getString(0);
			buddy.CustID = cursor.getInt(1);
			buddy.Name = cursor.getString(2);
			buddy.Gender = cursor.getString(3);
			buddy.Memo = cursor.getString(4);
			buddy.AvatarID = cursor.getInt(6);
			buddy.FType = cursor.getInt(7);
			buddy.EMail = cursor.getString(8);
			buddy.Op = cursor.getInt(9);
			if (cursor.getInt(12) == 0)
				buddy.Deleted = false;
			else
				buddy.Deleted = true;
			// The CreatedOn text is parsed into LCreatedOn with the same pattern that
			// insertOrUpdateBuddy uses when it formats lCreatedOn.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String createdOn = cursor.getString(5);
			long cTime = DateUtil.getDate(createdOn, df);
			buddy.LCreatedOn = cTime;
			buddy.Pwd = "";
		}
		cursor.close();
		return buddy;
	}

	/**
	 * Collects every row of the customer with Synced=0, soft-deleted ones included, so pending
	 * deletes (Op 3) go out along with edits. Each row is mapped the same way as in findBuddyByID.
	 */
	public List<DC_Buddy> findAllunSyncData(int CustomerID) {
		List<DC_Buddy> list = new ArrayList<DC_Buddy>();
		if (!db.isOpen()) {
			return list;
		}
		String sql = "select * from " + TABLENAME + " where " + SYNCED
				+ "=0 and " + CUSTOMERID + "=" + CustomerID;
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			DC_Buddy buddy = new DC_Buddy();
			buddy.BID = 0;
			buddy.BuddyID = cursor.getString(0);
			buddy.CustID = cursor.getInt(1);
			buddy.Name = cursor.getString(2);
			buddy.Gender = cursor.getString(3);
			buddy.Memo = cursor.getString(4);
			buddy.AvatarID = cursor.getInt(6);
			buddy.FType = cursor.getInt(7);
			buddy.EMail = cursor.getString(8);
			buddy.Op = cursor.getInt(9);
			if (cursor.getInt(12) == 0)
				buddy.Deleted = false;
			else
				buddy.Deleted = true;
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String createdOn = cursor.getString(5);
			long cTime = DateUtil.getDate(createdOn, df);
			buddy.LCreatedOn = cTime;
			buddy.Pwd = "";
			list.add(buddy);
		}
		cursor.close();
		return list;
	}

	/**
	 * Counts the same rows that findAllunSyncData returns, without loading them.
	 */
	public int findAllunSyncCount(int CustomerID) {
		int count = 0;
		if (!db.isOpen()) {
			return count;
		}
		String sql = "select count(" + BUDDYID + ") from " + TABLENAME
				+ " where " + SYNCED + "=0 and " + CUSTOMERID + "="
				+ CustomerID;
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		return count;
	}

	/**
	 * Counts only live rows that are already synced. Deleted rows and pending rows are both
	 * excluded, so this count and findAllunSyncCount need not add up to the customer's total.
	 */
	public int findAllSyncCount(int CustomerID) {
		int count = 0;
		if (!db.isOpen()) {
			return count;
		}
		String sql = "select count(" + BUDDYID + ") from " + TABLENAME
				+ " where " + CUSTOMERID + "=" + CustomerID
				+ " and Deleted = 0 and " + SYNCED + "=1";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		return count;
	}

	/**
	 * Unlike findBuddyByID, this returns an empty DC_Buddy rather than null when the database is
	 * closed or no row matches. pwd is not used in the lookup; it only fills Pwd.
	 */
	public DC_Buddy SyncBuddy(String BuddyID, String pwd) {
		DC_Buddy buddy = new DC_Buddy();
		if (!db.isOpen()) {
			return buddy;
		}
		String sql = "select * from " + TABLENAME + " where " + BUDDYID
				+ " = ?";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(BuddyID) });
		if (cursor.moveToFirst()) {
			buddy.BID = 0;
			buddy.BuddyID = cursor.getString(0);
			buddy.CustID = cursor.getInt(1);
			buddy.Name = cursor.getString(2);
			buddy.Gender = cursor.getString(3);
			buddy.Memo = cursor.getString(4);
			buddy.AvatarID = cursor.getInt(6);
			buddy.FType = cursor.getInt(7);
			buddy.EMail = cursor.getString(8);
			buddy.Op = cursor.getInt(9);
			if (cursor.getInt(12) == 0)
				buddy.Deleted = false;
			else
				buddy.Deleted = true;
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String createdOn = cursor.getString(5);
			long cTime = DateUtil.getDate(createdOn, df);
			buddy.LCreatedOn = cTime;
			buddy.Pwd = pwd;
		}
		cursor.close();
		return buddy;
	}

	/**
	 * Applies the server's reply for one buddy. Nothing happens when status is false or buddyID is
	 * null. For op 3 the row is also marked deleted and given a fresh UpdatedOn; for any other op
	 * only Synced is set to true and the local data stays as it was.
	 */
	public void updateBuddyState(SC_BDOpStatus BDop) {
		if (!BDop.status)
			return;
		if (BDop.buddyID != null) {
			ContentValues values = new ContentValues();
			if (BDop.op == 3) {
				values.put(OP, 3);
				values.put(DELETED, true);
				values.put(UPDATEDON, DateUtil.getDate_yyyy_MM_dd_HH_mm_ss());
			}
			values.put(SYNCED, true);
			String whereClause = BUDDYID + " = ?";
			updateData(TABLENAME, values, whereClause,
					new String[] { String.valueOf(BDop.buddyID) });
		}
	}

	/**
	 * Stores a buddy received from the server: it updates the row when findBuddyID finds the
	 * BuddyID and inserts a new row otherwise. The row is saved with Synced true because it
	 * already matches the server, and UpdatedOn is set to the current time. Returns a status
	 * echoing bID, buddyID and op when the write reports a positive result, otherwise null.
	 */
	public DC_BDOpStatus insertOrUpdateBuddy(SC_Buddy buddy) {
		DC_BDOpStatus BDopS = null;
		ContentValues values = new ContentValues();
		String bud = findBuddyID(buddy.buddyID);
		int result = 0;
		values.put(OP, buddy.op);
		values.put(CUSTOMERID, buddy.custID);
		values.put(NAME, StringUtil.trim(buddy.name));
		values.put(GENDAR, StringUtil.trim(buddy.gender));
		values.put(MEMO, StringUtil.trim(buddy.memo));
		values.put(BUDDYID, StringUtil.trim(buddy.buddyID));
		values.put(FTYPE, buddy.fType);
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long cTime = buddy.lCreatedOn;
		// lCreatedOn is a numeric time, written back as text in the same format that findBuddyByID
		// parses.
		values.put(CREATEDON, StringUtil.trim(DateUtil.getDateString(cTime, df)));
		values.put(DELETED, buddy.deleted);
		values.put(SYNCED, true);
		values.put(EMAIL, StringUtil.trim(buddy.eMail));
		values.put(AVATARID, buddy.avatarID);
		values.put(UPDATEDON, DateUtil.getDate_yyyy_MM_dd_HH_mm_ss());
		if (StringUtil.isNotNull(bud)) {
			String whereClause = BUDDYID + "= ?";
			result = updateData(TABLENAME, values, whereClause,
					new String[] { String.valueOf(buddy.buddyID) });
		} else {
			result = insertData(TABLENAME, null, values);
		}
		if (result > 0) {
			BDopS = new DC_BDOpStatus();
			BDopS.BID = buddy.bID;
			BDopS.BuddyID = buddy.buddyID;
			BDopS.Op = buddy.op;
			BDopS.Status = true;
		}
		return BDopS;
	}

	/**
	 * Returns the BuddyID of the first matching row, or null when there is none;
	 * insertOrUpdateBuddy treats any non-null result as meaning the row exists.
	 */
	public String findBuddyID(String BuddyID) {
		String buddyId = null;
		String whereClause = BUDDYID + " = ?";
		String[] columns = new String[] { BUDDYID };
		List<Map<String, String>> sList;
		sList = queryData(TABLENAME, columns, whereClause,
				new String[] { String.valueOf(BuddyID) }, null, null, null);
		if (sList != null && sList.size() > 0) {
			buddyId = sList.get(0).get(BUDDYID);
		}
		return buddyId;
	}
}
