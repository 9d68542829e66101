/*
 * Wraps a SQLiteDatabase for table helpers: each operation has a form that uses the shared db
 * field and a NoTransaction form that takes the database as an argument. The one-argument
 * constructor takes the writable database from the DBFactory singleton. The three-argument one
 * reuses a caller's factory and database, so several helpers can write inside one transaction.
 * Queries return lists of column-to-text maps.
 */
package com.solrenor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据库操作基类，所有表的操作类都继承它。
 * 默认使用DBFactory的同一个可写数据库；在事务中协作的子类用(context, dbFactory, db)构造，共用调用方的db。
 */
public class DBUtil {
	protected Context context;
	protected DBFactory dbFactory;
	protected SQLiteDatabase db;

	public DBUtil(Context context) {
		this.context = context;
		this.dbFactory = DBFactory.getInstance(context);
		this.db = dbFactory.getWritableDatabase();
	}

	/**
	 * 使用调用方已打开的数据库（例如调用方的事务之中）
	 */
	public DBUtil(Context context, DBFactory dbFactory, SQLiteDatabase db) {
		this.context = context;
		this.dbFactory = dbFactory;
		this.db = db;
	}

	/**
	 * 开始事务，返回事务所在的数据库，之后的 NoTransaction 操作都在它上面进行
	 */
	public SQLiteDatabase beginTransaction() {
		// This reassigns db, so every later call on this helper, not only the NoTransaction ones,
		// runs on the transaction's database. setTransactionSuccessful and endTransaction must
		// then be called on this same helper.
		db = dbFactory.getWritableDatabase();
		db.beginTransaction();
		return db;
	}

	public void setTransactionSuccessful() {
		db.setTransactionSuccessful();
	}

	public void endTransaction() {
		db.endTransaction();
	}

	/**
	 * 插入一行，返回新行的rowid，失败时为-1
	 */
	public Integer insertData(String table, String nullColumnHack, ContentValues values) {
		return insertDataNoTransaction(db, table, nullColumnHack, values);
	}

	public Integer insertDataNoTransaction(SQLiteDatabase database, String table, String nullColumnHack,
			ContentValues values) {
		// SQLiteDatabase returns a long rowid, narrowed here to int; -1 still marks failure.
		return (int) database.insert(table, nullColumnHack, values);
	}

	/**
	 * 更新，返回受影响的行数
	 */
	public int updateData(String table, ContentValues values, String whereClause, String[] whereArgs) {
		return updateDataNoTransaction(db, table, values, whereClause, whereArgs);
	}

	public int updateDataNoTransaction(SQLiteDatabase database, String table, ContentValues values,
			String whereClause, String[] whereArgs) {
		return database.update(table, values, whereClause, whereArgs);
	}

	/**
	 * 删除，返回删除的行数
	 */
	public int deleteData(String table, String whereClause, String[] whereArgs) {
		return db.delete(table, whereClause, whereArgs);
	}

	/**
	 * 查询，每行是以列名为键、以文本为值的Map；没有数据时返回空列表
	 */
	public List<Map<String, String>> queryData(String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having, String orderBy) {
		return queryDataNoTransaction(db, table, columns, selection, selectionArgs, groupBy, having, orderBy);
	}

	public List<Map<String, String>> queryDataNoTransaction(SQLiteDatabase database, String table,
			String[] columns, String selection, String[] selectionArgs, String groupBy, String having,
			String orderBy) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Cursor cursor = database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
		try {
			// 键用调用方请求的列名（联表时如"sc.SID"，游标只给"SID"）
			String[] names = columns != null && columns.length == cursor.getColumnCount() ? columns
					: cursor.getColumnNames();
			while (cursor.moveToNext()) {
				Map<String, String> row = new HashMap<String, String>();
				for (int i = 0; i < names.length; i++) {
					row.put(names[i], cursor.getString(i));
				}
				list.add(row);
			}
		} finally {
			// Closing in finally releases the cursor even if reading a row throws.
			cursor.close();
		}
		return list;
	}

	/**
	 * 把查询得到的文本转为整数：空值为0，"1.0"这类小数取整数部分
	 */
	public int stringToInteger(String value) {
		// Examples: null or "  " give 0 and "12" gives 12. "3.7" fails the int parse and truncates
		// to 3, "-2.5" gives -2, and "abc" gives 0.
		if (value == null || value.trim().length() == 0) {
			return 0;
		}
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			try {
				return (int) Double.parseDouble(value.trim());
			} catch (NumberFormatException e2) {
				return 0;
			}
		}
	}
}
