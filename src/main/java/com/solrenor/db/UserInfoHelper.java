/*
 * Creates and versions userinfo.db, the database UserInfoDao reads and writes, which holds a
 * single userinfo table of login data.
 */
package com.solrenor.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UserInfoHelper extends SQLiteOpenHelper {
	
		/** 用户名信息 */

		private static final String TABLE_NAME = "userinfo";
		private static final String USER_ID = "UserId";
		private static final String ENCRYPT_PASSWORD = "EncryptPwd";
		private static final String FIRST_LOGIN_DATE = "FirstLoginDate";
		private static final String Last_LOGIN_DATE = "LastLoginDate";
		private static final String IS_REMEMBER = "IsRemember";
		private static final String DEFAULT_CITY = "DefaultCity";
		
		/**
		 * Id is an AUTOINCREMENT key that the DAO also rewrites to track the latest user. UserId
		 * has no uniqueness constraint, and IsRemember defaults to 0.
		 */
		private static final String SQL_CREATE_TABLE_UserInfo = "create table "
				+ TABLE_NAME
				+ " (Id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ USER_ID
				+ " varchar(20),"
				+ ENCRYPT_PASSWORD
				+ " varchar(30),"
				+ IS_REMEMBER
				+ " INTEGER default 0,"
				+ DEFAULT_CITY
				+ " varchar(20) default 北京,"
				+ FIRST_LOGIN_DATE
				+ " varchar(20),"
				+ Last_LOGIN_DATE
				+ " varchar(20));";
		
		private static final String DATABASE_NAME = "userinfo.db";
		private static final int DATABASE_VERSION = 1;
		
		public UserInfoHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(SQL_CREATE_TABLE_UserInfo);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Any version change drops the table before recreating it, so all stored user rows are
			// lost.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
			onCreate(db);

		}
	}
