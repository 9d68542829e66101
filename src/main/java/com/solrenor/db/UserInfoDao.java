/*
 * Reads and writes the userinfo table through UserInfoHelper, opening the database for each call
 * and closing it afterwards. The Id column also marks recency: each update method sets the row's
 * Id to findMAXID() plus one. findLastLoginUser later looks up the row whose Id equals findMAXID()
 * to pick the user to restore. findMAXID leaves the database open because the update methods call
 * it after opening the database and before running their statement.
 */
package com.solrenor.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solrenor.structure.UserInfo;

public class UserInfoDao {
	private UserInfoHelper mOpenHelper;

	public UserInfoDao(Context context) {
		mOpenHelper = new UserInfoHelper(context);
	}

	/**
	 * Adds a new row without checking for an existing UserId. Id comes from the table's
	 * AUTOINCREMENT, and IsRemember and DefaultCity take their column defaults.
	 */
	public void insert(String userId, String encryptPassWord,
			String firstLoginTime, String lastLoginTime) {

		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		if (db.isOpen()) {

			String sql = "insert into userinfo (UserId,EncryptPwd,FirstLoginDate,LastLoginDate) values (?,?,?,?)";
			Object[] args = new Object[] { userId, encryptPassWord,
					firstLoginTime, lastLoginTime };
			db.execSQL(sql, args);
			db.close();
		}

	}

	public void delete(String url) {

	}

	// 修改用户密码
	public void updatePassWord(String userId, String encryptPassWord) {

		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		if (db.isOpen()) {
			// Id is rewritten along with the password so that this user becomes the row
			// findLastLoginUser looks for. findMAXID runs while the argument array is built, on
			// the database opened just above.
			String sql = "update userinfo set EncryptPwd=?,Id=? where UserId=?";
			Object[] args = new Object[] { encryptPassWord, findMAXID() + 1,
					userId };
			db.execSQL(sql, args);
			db.close();
		}

	}

	// 修改用户最后登录时间
	public void updateLoginDate(String userId, String lastLoginTime) {

		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		if (db.isOpen()) {

			String sql = "update userinfo set LastLoginDate=?,Id=? where UserId=?";
			Object[] args = new Object[] { lastLoginTime, findMAXID() + 1,
					userId };
			db.execSQL(sql, args);
			db.close();

		}
	}

	// 修改用户设置的默认城市
	public void updateDefaultCity(String userId, String defaultCity) {

		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		if (db.isOpen()) {

			String sql = "update userinfo set DefaultCity=?,Id=? where UserId=?";
			Object[] args = new Object[] { defaultCity, findMAXID() + 1,
					userId };
			db.execSQL(sql, args);
			db.close();

		}
	}

	// 修改用户自动登录设置
	public void updateAutoLogin(String userId, int isRemember) {

		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		if (db.isOpen()) {

			String sql = "update userinfo set IsRemember=?,Id=? where UserId=?";
			// This method uses the same Id bump as the other update methods, so changing the
			// auto-login flag also makes this user the latest.
			Object[] args = new Object[] { isRemember, findMAXID() + 1, userId };
			db.execSQL(sql, args);
			db.close();

		}
	}

	// 根据userID查询数据库信息
	public UserInfo findByUseId(String userId) {

		// A user that is not found gives an empty UserInfo with userId unset, not null; findUser
		// tells the two cases apart.
		UserInfo result = new UserInfo();
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db
					.rawQuery(
							"select EncryptPwd,IsRemember,DefaultCity,FirstLoginDate,LastLoginDate from userinfo where UserId=?",
							new String[] { userId });

			if (cursor.moveToFirst()) {

				result.userId = userId;
				result.encryptPwd = cursor.getString(0);
				result.isRemember = cursor.getInt(1);
				result.defaultCity = cursor.getString(2);
				result.firstLoginDate = cursor.getString(3);
				result.lastLoginDate = cursor.getString(4);
			}

			cursor.close();
			db.close();

		}

		return result;
	}

	// 取最后一行的Id；数据库由调用方关闭
	public int findMAXID() {

		int result = 0;
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery(
					"select Id from userinfo",
					null);

			// With no rows, moveToLast fails and 0 is returned, so the first update assigns Id 1.
			if (cursor.moveToLast()) {
				result = cursor.getInt(0);
			}

			cursor.close();

		}

		return result;
	}

	// 查询用户是否存在
	public boolean findUser(String userId) {
		boolean result = false;
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery(
					"select UserId from userinfo where UserId=?",
					new String[] { userId });

			if (cursor.moveToFirst()) {

				result = true;
			}

			cursor.close();
			db.close();

		}

		return result;
	}

	// 获取用户设置的默认城市信息
	public String findDefaultCity(String userId) {
		String result = null;
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery(
					"select DefaultCity from userinfo where UserId=?",
					new String[] { userId });

			if (cursor.moveToFirst()) {

				result = cursor.getString(0);
			}

			cursor.close();
			db.close();

		}

		return result;
	}

	// 获取最后登录或记住密码的用户
	public String findLastLoginUser() {
		String result = null;
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery(
					"select UserId from userinfo where Id=? and IsRemember=1",
					new String[] { String.valueOf(findMAXID()) });
			if (cursor.moveToNext()) {
				result = cursor.getString(0);
			}
			cursor.close();
			db.close();

		}

		return result;
	}

}
