/*
 * Opens and shapes the app's local SQLite database through Android's SQLiteOpenHelper. A new
 * install gets the whole version-9 schema at once from onCreate. An existing file at a lower
 * version goes through onUpgrade, which hands the stored version to updateDB, and that method runs
 * one step per version, in ascending order, until the tables match version 9. Because of this,
 * onCreate and the steps must stay in agreement: a table or column added in a new step also has to
 * appear in onCreate, and VERSION has to be raised so the helper calls onUpgrade. getInstance
 * keeps one shared helper for the process.
 */
package com.solrenor.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBFactory extends SQLiteOpenHelper {
	/**
	 * File name the helper opens in the app's database directory. Changing it opens a different,
	 * empty database rather than renaming the existing one.
	 */
	private static final String NAME = "9015golf";
	/**
	 * Compared on open with the version stored in the file: onCreate runs for a new file,
	 * onUpgrade when the stored value is lower, and the default onDowngrade throws when it is
	 * higher. Raising it needs a matching case in updateDB and matching statements in onCreate.
	 */
	private static final int VERSION = 9;
	/**
	 * Lazily created shared instance kept for the life of the process. It holds the Context passed
	 * on the first getInstance call, and contexts passed later are ignored.
	 */
	private static DBFactory helper;

	/**
	 * Only records the name and version. The file is created or upgraded on the first
	 * getWritableDatabase or getReadableDatabase call, not here.
	 */
	public DBFactory(Context context) {
		super(context, NAME, null, VERSION);
	}

	/**
	 * Synchronized on the class so two threads calling at once cannot both see null and build two
	 * helpers, each with its own connection to the same file.
	 */
	public synchronized static DBFactory getInstance(Context context) {
		if (helper == null) {
			helper = new DBFactory(context);
		}
		return helper;
	}

	/**
	 * Runs only when the file has no schema yet and builds it directly as version 9, so a fresh
	 * install never passes through updateDB. The helper wraps this in a transaction, so if any
	 * statement throws, nothing is kept and the next open tries again.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Columns that later steps add with ALTER TABLE, such as GameRule, IptStyle, IptMethod,
		// ActivityId and ActGrpId, sit mid-table here but land at the end of an upgraded table.
		// Column positions therefore differ between fresh and upgraded files, so read them by
		// name, for example through getColumnIndex, not by position.
		db.execSQL("CREATE TABLE IF NOT EXISTS ScoreCard "
				+ "(SID INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "ScoreCardID VARCHAR(50) NOT NULL,"
				+ "CustomerID INTEGER NOT NULL,"
				+ "CourseID INTEGER NOT NULL," + "GameRule INTEGER NOT NULL,"
				+ "IptStyle INTEGER NOT NULL,"
				+ "IptMethod INTEGER NOT NULL,"
				+ "CourseName VARCHAR(100) NOT NULL,"
				+ "CityName VARCHAR(100) NOT NULL," + "GameOn TEXT NOT NULL,"
				+ "SelfCreated TEXT NOT NULL," + "Memo VARCHAR(200) NOT NULL,"
				+ "Op INTEGER NOT NULL," + "Synced TEXT NOT NULL,"
				+ "CreatedOn TEXT NOT NULL," + "UpdatedOn TEXT NOT NULL,"
				+ "IconID INTEGER NOT NULL," + "Status INTEGER NOT NULL,"
				+ "FirstPlayer VARCHAR(100) NOT NULL,"
				+ "FirstPlayerTotalScore INTEGER NOT NULL,"
				+ "ActivityId INTEGER NOT NULL," + "ActGrpId INTEGER NOT NULL"
				+ ");");
		// ProfileStatus keeps DEFAULT 0 here, the same as the step-6 column, so inserts may leave
		// it out in both fresh and upgraded files.
		db.execSQL("CREATE TABLE IF NOT EXISTS ScoreCardProfile "
				+ "(profileID INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "SID INTEGER NOT NULL," + "Name VARCHAR(50) NOT NULL,"
				+ "Gender VARCHAR(1) NOT NULL," + "TeeType INTEGER NOT NULL,"
				+ "FAlphaNm VARCHAR(1) NOT NULL,"
				+ "SAlphaNm VARCHAR(1) NOT NULL," + "BuddyID TEXT NOT NULL,"
				+ "OpenedHoleNo INTEGER NOT NULL,"
				+ "ProfileStatus INTEGER NOT NULL DEFAULT 0" + ");");
		// Point, Driving, GIR, SandChips and GrassChips have no DEFAULT here, unlike the steps
		// that add them, so an insert into a fresh table must set each one or the NOT NULL
		// constraint rejects it.
		db.execSQL("CREATE TABLE IF NOT EXISTS ScoreCardRecord " + "("
				+ "RecordID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+ "ProfileID INTEGER NOT NULL," + "HoleNm VARCHAR(2) NOT NULL,"
				+ "FId INTEGER NOT NULL," + "PicId INTEGER NOT NULL,"
				+ "Tips VARCHAR(2000) NOT NULL," + "Par INTEGER NOT NULL,"
				+ "Yard INTEGER NOT NULL," + "Idx INTEGER NOT NULL,"
				+ "Score INTEGER NOT NULL," + "Point INTEGER NOT NULL,"
				+ "Punalty INTEGER NOT NULL,"
				+ "HitOnFairway TEXT NOT NULL," + "Driving INTEGER NOT NULL,"
				+ "GIR TEXT NOT NULL," + "SandChips INTEGER NOT NULL,"
				+ "GrassChips INTEGER NOT NULL,"
				+ "DriveResult INTEGER NOT NULL," + "BunkerHit TEXT NOT NULL,"
				+ "Putts INTEGER NOT NULL" + ");");
		// Has no IF NOT EXISTS, unlike the table statements, so it depends on onCreate running
		// only on a file that does not yet have this index; running it again on the same file
		// would throw.
		db.execSQL("CREATE INDEX ScoreCardIndex on ScoreCard(ScoreCardID)");
		// BuddyID is a text primary key, so inserting a BuddyID that already exists fails unless
		// the insert uses a conflict clause such as replace.
		db.execSQL("CREATE TABLE IF NOT EXISTS buddyInfo "
				+ "("
				+ "BuddyID VARCHAR(20) PRIMARY KEY NOT NULL,"
				+ "CustomerId INTEGER NOT NULL,"
				+ "Name VARCHAR(50) NOT NULL,"
				+ "Gendar VARCHAR(2) NOT NULL," + "Memo VARCHAR(50) NOT NULL,"
				+ "CreatedOn VARCHAR(20) NOT NULL,"
				+ "AvatarID INTEGER NOT NULL," + "FType INTEGER NOT NULL,"
				+ "EMail VARCHAR(10) NOT NULL," + "Op INTEGER NOT NULL,"
				+ "Synced TEXT NOT NULL," + "UpdatedOn VARCHAR(20) NOT NULL,"
				+ "Deleted TEXT NOT NULL" + ");");

		db.execSQL("CREATE TABLE IF NOT EXISTS CMsg "
				+ "("
				+ "MsgId INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "CType INTEGER NOT NULL,"
				+ "MType INTEGER NOT NULL,"
				+ "Fuid INTEGER NOT NULL,"
				+ "Tuid INTEGER NOT NULL,"
				+ "FiM INTEGER NOT NULL,"
				+ "Msg VARCHAR(20) NOT NULL,"
				+ "PId VARCHAR(20) NOT NULL,"
				+ "VId VARCHAR(20) NOT NULL,"
				+ "CreatedOn VARCHAR(20)," + "IsRead INTEGER NOT NULL" + ");");
		// UserId is INTEGER PRIMARY KEY without AUTOINCREMENT, so it aliases the rowid: a supplied
		// id is stored as given, and an omitted one gets the next rowid.
		db.execSQL("CREATE TABLE IF NOT EXISTS CUser "
				+ "("
				+ "UserId INTEGER PRIMARY KEY,"
				+ "Alias VARCHAR(10) NOT NULL,"
				+ "AvatarId INTEGER NOT NULL,"
				+ "CreatedOn INTEGER NOT NULL,"
				+ "UpdatedOn INTEGER NOT NULL," + "isBuddy TEXT NOT NULL"
				+ ");");

		db.execSQL("CREATE TABLE IF NOT EXISTS CustomCourse "
				+ "(CId INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "Name VARCHAR(50) NOT NULL ,"
				+ "CityName VARCHAR(50) NOT NULL );");
		db.execSQL("CREATE TABLE IF NOT EXISTS CustomCourseCourt "
				+ "(CourtId INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "CId INTEGER NOT NULL ," + "AlphaNm VARCHAR(50) NOT NULL );");
		db.execSQL("CREATE TABLE IF NOT EXISTS CustomCourseFairway "
				+ "(FId INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "CId INTEGER NOT NULL ," + "CourtId INTEGER NOT NULL ,"
				+ "HoloNo INTEGER NOT NULL ," + "Par INTEGER NOT NULL ,"
				+ "BlackY INTEGER NOT NULL ," + "GoldY INTEGER NOT NULL ,"
				+ "BlueY INTEGER NOT NULL ," + "WhiteY INTEGER NOT NULL ,"
				+ "RedY INTEGER NOT NULL );");

		// 团体赛局活动
		db.execSQL("CREATE TABLE IF NOT EXISTS ActInfo "
				+ "(ActID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+ "TeamId INTEGER NOT NULL,"
				+ "CustomerID INTEGER NOT NULL,"
				+ "CourseId INTEGER NOT NULL,"
				+ "CourseName VARCHAR(100) NOT NULL,"
				+ "GameOn TEXT NOT NULL," + "Op INTEGER NOT NULL,"
				+ "CreatedOn TEXT NOT NULL," + "UpdateOn TEXT NOT NULL,"
				+ "Finished INTEGER NOT NULL,"
				+ "FirstCourtId INTEGER NOT NULL DEFAULT 0,"
				+ "FAlphaNm VARCHAR(10) NOT NULL,"
				+ "FirstPar VERCHAR(50) NOT NULL DEFAULT '0-0-0-0-0-0-0-0-0',"
				+ "SecondCourtId INTEGER NOT NULL DEFAULT 0,"
				+ "SAlphaNm VARCHAR(10) NOT NULL,"
				+ "SecondPar VERCHAR(50) NOT NULL DEFAULT '0-0-0-0-0-0-0-0-0',"
				+ "GameRule INTEGER NOT NULL DEFAULT 0,"
				+ "Memo TEXT NOT NULL);");
		// 团体赛小组与打分卡
		db.execSQL("CREATE TABLE IF NOT EXISTS GrpSC " + "(ActGrpId INTEGER NOT NULL," + "ActID INTEGER NOT NULL," + "ActGrpNm VERCHAR(50) NOT NULL," + "SID INTEGER NOT NULL DEFAULT 0," + "ScoreCardID TEXT NOT NULL," + "PRIMARY KEY(ActGrpId,ActID));");
		// 团体赛小组人员积分情况
		db.execSQL("CREATE TABLE IF NOT EXISTS GrpSCR " + "(ActGrpId INTEGER NOT NULL," + "ActID INTEGER NOT NULL," + "BuddyID INTEGER NOT NULL," + "ProfileID INTEGER NOT NULL," + "Name TEXT NOT NULL," + "TeeTypeID INTEGER NOT NULL," + "Synced INTEGER NOT NULL," + "OpenHoleNo INTEGER NOT NULL DEFAULT 0," + "Score VERCHAR(70) NOT NULL DEFAULT '0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0'," + "Putts VERCHAR(70) NOT NULL DEFAULT '0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0'," + "Punalty VERCHAR(70) NOT NULL DEFAULT '0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0'," + "HitOnFairway VERCHAR(70) NOT NULL DEFAULT '0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0'," + "Driving INTEGER NOT NULL DEFAULT 0," + "GIR INTEGER NOT NULL DEFAULT 0," + "SandChips INTEGER NOT NULL DEFAULT 0," + "GrassChips INTEGER NOT NULL DEFAULT 0," + "Point INTEGER NOT NULL DEFAULT 0," + "PRIMARY KEY(ActID,ActGrpId,BuddyID));");

		db.execSQL("CREATE TABLE IF NOT EXISTS InfosCenter " + "(InfoId  INTEGER PRIMARY KEY NOT NULL," + "IconId INTEGER  NOT NULL," + "Title VARCHAR(20) NOT NULL," + "ShortDesc VARCHAR(50) NOT NULL," + "ExpireOn VARCHAR(20) NOT NULL," + "PublishedDate VARCHAR(20) NOT NULL," + "IsTop INTEGER  NOT NULL," + "IsRead INTEGER  NOT NULL DEFAULT 0," + "PicHeight INTEGER  NOT NULL DEFAULT 0," + "VNo FLOAT  NOT NULL DEFAULT 0);");
	}

	/**
	 * Android calls this inside one transaction. If any step throws, every change from this
	 * upgrade rolls back and the stored version stays the same, so the same steps run again on the
	 * next open.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// newVersion is not passed on, because the chain in updateDB always ends at step 9 and so
		// assumes the target is VERSION.
		updateDB(db, oldVersion);
	}

	/**
	 * 根据旧数据库版本号逐级进行数据库的升级
	 * 
	 * @param db
	 * @param oldVersion
	 */
	private void updateDB(SQLiteDatabase db, int oldVersion) {
		// 各分支依次向下执行，完成从旧版本到当前版本的全部升级
		switch (oldVersion) {
		// The cases have no break, so execution falls through from the entry matching the old
		// version down to the last step. Version 1, or any value not listed, enters here and runs
		// every step. Each entry starts at the step after the old version: for example, upgrading
		// from 5 runs steps 6, 7, 8 and 9 in that order.
		default:
			updateDB_V_2(db);
		case 2:
			updateDB_V_3(db);
		case 3:
			updateDB_V_4(db);
		case 4:
			updateDB_V_5(db);
		case 5:
			updateDB_V_6(db);
		case 6:
			updateDB_V_7(db);
		case 7:
			updateDB_V_8(db);
		case 8:
			// This is the only step that receives oldVersion, because it must know whether step 8
			// ran earlier in this same chain.
			updateDB_V_9(db,oldVersion);
		}

	}

	/**
	 * 从版本8升级时，给InfosCenter表增加VNo字段
	 * @param db
	 * @param oldVersioin
	 */
	private void updateDB_V_9(SQLiteDatabase db,int oldVersioin) {
		// Step 8 creates InfosCenter with VNo already in it, so when the chain started below 8 the
		// column exists and a second ADD would fail with a duplicate column error. For example,
		// from 6, steps 7 and 8 run, step 8 builds the table with VNo, and this check skips the
		// ALTER. A file that was already at 8 keeps its own table, and this step extends that
		// table.
		if(oldVersioin==8){
			String sql = "ALTER TABLE InfosCenter ADD VNo FLOAT NOT NULL DEFAULT 0";
			db.execSQL(sql);
		}
		
	}

	/**
	 * 新增团体赛相关表及InfosCenter表
	 * 
	 * @param db
	 */
	private void updateDB_V_8(SQLiteDatabase db) {
		// 团体赛局活动
		db.execSQL("CREATE TABLE IF NOT EXISTS ActInfo "
				+ "(ActID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+ "TeamId INTEGER NOT NULL,"
				+ "CustomerID INTEGER NOT NULL,"
				+ "CourseId INTEGER NOT NULL,"
				+ "CourseName VARCHAR(100) NOT NULL,"
				+ "GameOn TEXT NOT NULL," + "Op INTEGER NOT NULL,"
				+ "CreatedOn TEXT NOT NULL," + "UpdateOn TEXT NOT NULL,"
				+ "Finished INTEGER NOT NULL,"
				+ "FirstCourtId INTEGER NOT NULL DEFAULT 0,"
				+ "FAlphaNm VARCHAR(10) NOT NULL,"
				+ "FirstPar VERCHAR(50) NOT NULL DEFAULT '0-0-0-0-0-0-0-0-0',"
				+ "SecondCourtId INTEGER NOT NULL DEFAULT 0,"
				+ "SAlphaNm VARCHAR(10) NOT NULL,"
				+ "SecondPar VERCHAR(50) NOT NULL DEFAULT '0-0-0-0-0-0-0-0-0',"
				+ "GameRule INTEGER NOT NULL DEFAULT 0,"
				+ "Memo TEXT NOT NULL);");
		// 团体赛小组与打分卡
		db.execSQL("CREATE TABLE IF NOT EXISTS GrpSC " + "(ActGrpId INTEGER NOT NULL," + "ActID INTEGER NOT NULL," + "ActGrpNm VERCHAR(50) NOT NULL," + "SID INTEGER NOT NULL DEFAULT 0," + "ScoreCardID TEXT NOT NULL," + "PRIMARY KEY(ActGrpId,ActID));");
		// 团体赛小组人员积分情况
		db.execSQL("CREATE TABLE IF NOT EXISTS GrpSCR " + "(ActGrpId INTEGER NOT NULL," + "ActID INTEGER NOT NULL," + "BuddyID INTEGER NOT NULL," + "ProfileID INTEGER NOT NULL," + "Name TEXT NOT NULL," + "TeeTypeID INTEGER NOT NULL," + "Synced INTEGER NOT NULL," + "OpenHoleNo INTEGER NOT NULL DEFAULT 0," + "Score VERCHAR(70) NOT NULL DEFAULT '0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0'," + "Putts VERCHAR(70) NOT NULL DEFAULT '0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0'," + "Punalty VERCHAR(70) NOT NULL DEFAULT '0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0'," + "HitOnFairway VERCHAR(70) NOT NULL DEFAULT '0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0'," + "Driving INTEGER NOT NULL DEFAULT 0," + "GIR INTEGER NOT NULL DEFAULT 0," + "SandChips INTEGER NOT NULL DEFAULT 0," + "GrassChips INTEGER NOT NULL DEFAULT 0," + "Point INTEGER NOT NULL DEFAULT 0," + "PRIMARY KEY(ActID,ActGrpId,BuddyID));");

		// IF NOT EXISTS makes each statement here do nothing for a table that is already present.
		// A table created here already has VNo, which updateDB_V_9 relies on when it skips its
		// ALTER.
		db.execSQL("CREATE TABLE IF NOT EXISTS InfosCenter " + "(InfoId  INTEGER PRIMARY KEY NOT NULL," + "IconId INTEGER  NOT NULL," + "Title VARCHAR(20) NOT NULL," + "ShortDesc VARCHAR(50) NOT NULL," + "ExpireOn VARCHAR(20) NOT NULL," + "PublishedDate VARCHAR(20) NOT NULL," + "IsTop INTEGER  NOT NULL," + "IsRead INTEGER  NOT NULL DEFAULT 0," + "PicHeight INTEGER  NOT NULL DEFAULT 0," + "VNo FLOAT  NOT NULL DEFAULT 0);");
	}

	/**
	 * 给ScoreCard表内增加字段(团体赛的分组信息)
	 * 
	 * @param db
	 */
	private void updateDB_V_7(SQLiteDatabase db) {
		// Existing score cards read 0 in both new columns, which are appended after all earlier
		// ScoreCard columns.
		String sql = "ALTER TABLE ScoreCard ADD ActivityId INTEGER NOT NULL DEFAULT 0";
		db.execSQL(sql);
		sql = "ALTER TABLE ScoreCard ADD ActGrpId INTEGER NOT NULL DEFAULT '0'";
		db.execSQL(sql);
	}

	/**
	 * 给ScoreCardProfile表内增加ProfileStatus字段
	 * 
	 * @param db
	 */
	private void updateDB_V_6(SQLiteDatabase db) {
		// Profiles that existed before this step read ProfileStatus 0, the same value the fresh
		// schema gives when an insert omits it.
		String sql = "ALTER TABLE ScoreCardProfile ADD ProfileStatus INTEGER NOT NULL DEFAULT 0";
		db.execSQL(sql);
	}

	/**
	 * 记分卡增加 自定义场地
	 * 
	 * @param db
	 */
	private void updateDB_V_5(SQLiteDatabase db) {
		// Uses the same statements as onCreate. The three tables are linked only through the CId
		// and CourtId values the app stores, since no FOREIGN KEY constraints are declared.
		db.execSQL("CREATE TABLE IF NOT EXISTS CustomCourse "
				+ "(CId INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "Name VARCHAR(50) NOT NULL ,"
				+ "CityName VARCHAR(50) NOT NULL );");
		db.execSQL("CREATE TABLE IF NOT EXISTS CustomCourseCourt "
				+ "(CourtId INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "CId INTEGER NOT NULL ," + "AlphaNm VARCHAR(50) NOT NULL );");
		db.execSQL("CREATE TABLE IF NOT EXISTS CustomCourseFairway "
				+ "(FId INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "CId INTEGER NOT NULL ," + "CourtId INTEGER NOT NULL ,"
				+ "HoloNo INTEGER NOT NULL ," + "Par INTEGER NOT NULL ,"
				+ "BlackY INTEGER NOT NULL ," + "GoldY INTEGER NOT NULL ,"
				+ "BlueY INTEGER NOT NULL ," + "WhiteY INTEGER NOT NULL ,"
				+ "RedY INTEGER NOT NULL );");
	}

	/**
	 * 新增消息表CMsg与用户表CUser
	 * 
	 * @param db
	 */
	private void updateDB_V_4(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS CMsg "
				+ "("
				+ "MsgId INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "CType INTEGER NOT NULL,"
				+ "MType INTEGER NOT NULL,"
				+ "Fuid INTEGER NOT NULL,"
				+ "Tuid INTEGER NOT NULL,"
				+ "FiM INTEGER NOT NULL,"
				+ "Msg VARCHAR(20) NOT NULL,"
				+ "PId VARCHAR(20) NOT NULL,"
				+ "VId VARCHAR(20) NOT NULL,"
				+ "CreatedOn VARCHAR(20)," + "IsRead INTEGER NOT NULL" + ");");
		db.execSQL("CREATE TABLE IF NOT EXISTS CUser "
				+ "("
				+ "UserId INTEGER PRIMARY KEY,"
				+ "Alias VARCHAR(10) NOT NULL,"
				+ "AvatarId INTEGER NOT NULL,"
				+ "CreatedOn INTEGER NOT NULL,"
				+ "UpdatedOn INTEGER NOT NULL," + "isBuddy TEXT NOT NULL"
				+ ");");
	}

	/**
	 * Runs when upgrading from version 2 or older.
	 */
	private void updateDB_V_3(SQLiteDatabase db) {
		// Existing hole records read Point 0 after this step, while a fresh schema declares Point
		// without a default.
		String sql = "ALTER TABLE ScoreCardRecord ADD Point INTEGER NOT NULL DEFAULT 0";
		db.execSQL(sql);
	}

	/**
	 * 新增好友表，并给记分卡相关表增加字段
	 * 
	 * @param db
	 */
	private void updateDB_V_2(SQLiteDatabase db) {
		// This step creates buddyInfo and then alters ScoreCard, ScoreCardProfile and
		// ScoreCardRecord, so all three must already exist in the file being upgraded. Otherwise
		// the first ALTER throws and the whole upgrade rolls back.
		db.execSQL("CREATE TABLE IF NOT EXISTS buddyInfo "
				+ "("
				+ "BuddyID VARCHAR(20) PRIMARY KEY NOT NULL,"
				+ "CustomerId INTEGER NOT NULL,"
				+ "Name VARCHAR(50) NOT NULL,"
				+ "Gendar VARCHAR(2) NOT NULL," + "Memo VARCHAR(50) NOT NULL,"
				+ "CreatedOn VARCHAR(20) NOT NULL,"
				+ "AvatarID INTEGER NOT NULL," + "FType INTEGER NOT NULL,"
				+ "EMail VARCHAR(10) NOT NULL," + "Op INTEGER NOT NULL,"
				+ "Synced TEXT NOT NULL," + "UpdatedOn VARCHAR(20) NOT NULL,"
				+ "Deleted TEXT NOT NULL" + ");");
		// SQLite accepts ADD COLUMN with NOT NULL only when a non-null DEFAULT is given. That
		// default fills the column in every existing row, so old score cards read GameRule,
		// IptStyle and IptMethod as 0.
		String sql = "ALTER TABLE ScoreCard ADD GameRule INTEGER NOT NULL DEFAULT 0";
		db.execSQL(sql);
		sql = "ALTER TABLE ScoreCard ADD IptStyle INTEGER NOT NULL DEFAULT 0";
		db.execSQL(sql);
		sql = "ALTER TABLE ScoreCard ADD IptMethod INTEGER NOT NULL DEFAULT 0";
		db.execSQL(sql);
		// Old profiles get BuddyID '0' as text, matching the column's TEXT type.
		sql = "ALTER TABLE ScoreCardProfile ADD BuddyID TEXT NOT NULL DEFAULT '0'";
		db.execSQL(sql);
		// Driving defaults to 1 rather than 0, so every old hole record reads Driving as 1 after
		// the upgrade.
		sql = "ALTER TABLE ScoreCardRecord ADD Driving INTEGER NOT NULL DEFAULT 1";
		db.execSQL(sql);
		sql = "ALTER TABLE ScoreCardRecord ADD GIR TEXT NOT NULL DEFAULT 0";
		db.execSQL(sql);
		sql = "ALTER TABLE ScoreCardRecord ADD SandChips INTEGER NOT NULL DEFAULT 0";
		db.execSQL(sql);
		sql = "ALTER TABLE ScoreCardRecord ADD GrassChips INTEGER NOT NULL DEFAULT 0";
		db.execSQL(sql);
	}

}
