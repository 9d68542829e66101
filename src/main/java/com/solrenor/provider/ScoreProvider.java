/*
 * Stores score cards and their per-hole player score rows in two SQLite tables in score.db, and
 * exposes them through the ContentProvider calls. Each of query, insert, update and delete tests
 * the incoming Uri for exact equality with ScoreCard.CONTENT_URI or PlayerScore.CONTENT_URI, runs
 * the operation on the matching table, and notifies the content resolver. onCreate builds the
 * DatabaseHelper held in mOpenHelper, and every operation opens the database through it. When the
 * schema version changes, both tables are dropped and recreated.
 */
package com.solrenor.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;

public class ScoreProvider extends ContentProvider {

	private static final String DATABASE_NAME = "score.db";
	/**
	 * Raising this value makes DatabaseHelper.onUpgrade run on existing installs, which drops both
	 * tables and every saved row.
	 */
	private static final int DATABASE_VERSION = 4;

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int count = 0;
		// Matching is exact, so a row Uri with an id appended, such as the one insert returns,
		// matches neither branch; delete then returns 0 and sends no notification.
		if (ScoreCard.CONTENT_URI.equals(uri)) {
			count = db.delete(ScoreCard.TABLE_NAME, selection, selectionArgs);
			getContext().getContentResolver().notifyChange(uri, null);
		} else if (PlayerScore.CONTENT_URI.equals(uri)) {
			count = db.delete(PlayerScore.TABLE_NAME, selection, selectionArgs);
			getContext().getContentResolver().notifyChange(uri, null);
		}

		return count;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();

		if (ScoreCard.CONTENT_URI.equals(uri)) {
			long rowId = db.insert(ScoreCard.TABLE_NAME, null, values);
			// SQLiteDatabase.insert returns -1 on failure, so a failed insert skips this block and
			// ends at the exception below.
			if (rowId > 0) {
				Uri rowUri = ContentUris.appendId(
						ScoreCard.CONTENT_URI.buildUpon(), rowId).build();
				getContext().getContentResolver().notifyChange(rowUri, null);
				return rowUri;
			}

		}

		if (PlayerScore.CONTENT_URI.equals(uri)) {
			long rowId = db.insert(PlayerScore.TABLE_NAME, null, values);
			if (rowId > 0) {
				Uri rowUri = ContentUris.appendId(
						PlayerScore.CONTENT_URI.buildUpon(), rowId).build();
				getContext().getContentResolver().notifyChange(rowUri, null);
				return rowUri;
			}

		}

		// Reached both for a Uri that matches neither table Uri and for a failed insert into a
		// matching table.
		throw new SQLException("Failed to insert row into " + uri);
	}

	@Override
	public boolean onCreate() {
		mOpenHelper = new DatabaseHelper(getContext());
		// The helper was just constructed, so this returns true; SQLiteOpenHelper opens or creates
		// the database file only on the first getReadableDatabase or getWritableDatabase call.
		return (mOpenHelper == null) ? false : true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

		SQLiteDatabase db = mOpenHelper.getReadableDatabase();

		// Stays null for an unmatched Uri, so the caller gets a null cursor rather than an
		// exception.
		Cursor c = null;
		if (ScoreCard.CONTENT_URI.equals(uri)) {
			qb.setTables(ScoreCard.TABLE_NAME);

			c = qb.query(db, projection, selection, selectionArgs, null, null,
					sortOrder);

			// Ties the cursor to the table Uri, which update and delete notify, so observers of
			// the cursor hear about those changes.
			c.setNotificationUri(getContext().getContentResolver(), uri);
		} else if (PlayerScore.CONTENT_URI.equals(uri)) {
			qb.setTables(PlayerScore.TABLE_NAME);

			c = qb.query(db, projection, selection, selectionArgs, null, null,
					sortOrder);

			c.setNotificationUri(getContext().getContentResolver(), uri);
		}

		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		// An unmatched Uri returns -1 here, whereas delete returns 0 in the same case.
		int count = -1;
		if (ScoreCard.CONTENT_URI.equals(uri)) {
			count = db.update(ScoreCard.TABLE_NAME, values, selection, selectionArgs);
			getContext().getContentResolver().notifyChange(uri, null);
		} else if (PlayerScore.CONTENT_URI.equals(uri)) {
			count = db.update(PlayerScore.TABLE_NAME, values, selection, selectionArgs);
			getContext().getContentResolver().notifyChange(uri, null);
		}

		return count;
	}

	/**
	 * Set once in onCreate, and used by every database call above.
	 */
	private DatabaseHelper mOpenHelper;

	/**
	 * This class helps open, create, and upgrade the database file.
	 */
	public static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {

			// calls the super constructor, requesting the default cursor
			// factory.
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		/**
		 * Creates the score card table.
		 */
		static final String SQL_CREATE_TABLE_SCORE = "create table "
				+ ScoreCard.TABLE_NAME + " (" + ScoreCard._ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ ScoreCard.COLUMN_CUSTOMER_ID + " TEXT," + ScoreCard.COLUMN_COURSE_ID + " TEXT,"
				+ ScoreCard.COLUMN_FIRST_COURT_ID
				+ " TEXT,"
				+ ScoreCard.COLUMN_SECOND_COURT_ID + " TEXT,"
				+ ScoreCard.COLUMN_CREATE_ON + " TEXT," 
				+ ScoreCard.COLUMN_UPDATE_ON + " TEXT,"
				+ ScoreCard.COLUMN_FIRST_PLAYER + " TEXT,"
				+ ScoreCard.COLUMN_FIRST_PLAYER_TOTAL_SCORE
				+ " TEXT,"
				+ ScoreCard.COLUMN_COURSE_NAME
				+ " TEXT,"
				+ ScoreCard.COLUMN_COMMENT
				+ " TEXT,"
				+ ScoreCard.COLUMN_ICON_ID
				+ " TEXT,"
				+ ScoreCard.COLUMN_STATUS + " TEXT);";

		/**
		 * Every column is TEXT, including numeric ones such as par, score and putts, so sorting by
		 * them compares strings: "10" sorts before "9". A row points at its card only through the
		 * scoreCardID text value, with no foreign key.
		 */
		static final String SQL_CREATE_TABLE_SCORE_ITEM = "CREATE TABLE "
				+ PlayerScore.TABLE_NAME + " (" + PlayerScore._ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ PlayerScore.COLUMN_PLAYER + " TEXT,"
				+ PlayerScore.COLUMN_PLAYER_ID + " TEXT,"
				+ PlayerScore.COLUMN_SCORE_ID + " TEXT,"
				+ PlayerScore.COLUMN_HOLE_NO + " TEXT,"
				+ PlayerScore.COLUMN_HOLE + " TEXT,"
				+ PlayerScore.COLUMN_YARDS + " TEXT,"
				+ PlayerScore.COLUMN_PAR + " TEXT,"
				+ PlayerScore.COLUMN_SCORE + " TEXT,"
				+ PlayerScore.COLUMN_INDEX + " TEXT,"
				+ PlayerScore.COLUMN_PIC_ID + " TEXT,"
				+ PlayerScore.COLUMN_TIPS + " TEXT,"
				+ PlayerScore.COLUMN_HIT_ON_FAIRWAY + " TEXT,"
				+ PlayerScore.COLUMN_PUTTS + " TEXT,"
				+ PlayerScore.COLUMN_BUNKER_HIT + " TEXT,"
				+ PlayerScore.COLUMN_TEE_INDEX + " TEXT,"
				+ PlayerScore.COLUMN_DRIVER_RESULT + " TEXT" + ");";

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Creates both tables; onUpgrade calls this again after dropping them.
			db.execSQL(SQL_CREATE_TABLE_SCORE);
			db.execSQL(SQL_CREATE_TABLE_SCORE_ITEM);
		}

		/**
		 * Upgrades by dropping both tables and recreating them, which
		 * discards the existing data.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

			// IF EXISTS lets the drop succeed even when a table was never created.
			db.execSQL("DROP TABLE IF EXISTS " + ScoreCard.TABLE_NAME);
			db.execSQL("DROP TABLE IF EXISTS " + PlayerScore.TABLE_NAME);
			onCreate(db);
		}
	}

	/**
	 * Declaring _ID here hides BaseColumns._ID, so ScoreCard._ID resolves to scoreCardID, the
	 * table's autoincrement primary key.
	 */
	public static class ScoreCard implements BaseColumns {
		/**
		 * The content:// style URL for this table
		 */
		public static final String AUTHORITY = "com.solrenor.provider.scoreprovider";
		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ AUTHORITY + "/" + ScoreCard.TABLE_NAME);

		/**
		 * The table name offered by this provider
		 */
		public static final String TABLE_NAME = "ScoreCard";

		public static final String _ID = "scoreCardID";
		public static final String COLUMN_CUSTOMER_ID = "customerID";
		public static final String COLUMN_COURSE_ID = "courseID";
		public static final String COLUMN_FIRST_COURT_ID = "firstCouseCourtID";
		public static final String COLUMN_SECOND_COURT_ID = "secondCourseCourtID";
		public static final String COLUMN_CREATE_ON = "createdOn";
		public static final String COLUMN_UPDATE_ON = "updatedOn";
		public static final String COLUMN_FIRST_PLAYER = "firstPlayer";
		public static final String COLUMN_FIRST_PLAYER_TOTAL_SCORE = "firstPlayerTotalScore";
		public static final String COLUMN_COURSE_NAME = "course_name";
		public static final String COLUMN_COMMENT = "comment";
		public static final String COLUMN_ICON_ID = "iconID";
		public static final String COLUMN_STATUS = "status";
	}

	/**
	 * Shares ScoreCard's authority, and its own _ID likewise hides BaseColumns._ID, as
	 * playerScoreID.
	 */
	public static final class PlayerScore implements BaseColumns {
		/**
		 * The content:// style URL for this table
		 */
		public static final String AUTHORITY = "com.solrenor.provider.scoreprovider";
		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ AUTHORITY + "/" + PlayerScore.TABLE_NAME);

		/**
		 * The table name offered by this provider
		 */
		public static final String TABLE_NAME = "PlayerScore";

		public static final String _ID = "playerScoreID";
		public static final String COLUMN_PLAYER = "player";
		public static final String COLUMN_PLAYER_ID = "playerID";
		/**
		 * Has the same column name as ScoreCard._ID and holds the id of the card a row belongs to,
		 * so a selection such as scoreCardID=? picks out one card's rows.
		 */
		public static final String COLUMN_SCORE_ID = "scoreCardID";
		public static final String COLUMN_YARDS = "yards";
		public static final String COLUMN_HOLE_NO = "holeNo";
		public static final String COLUMN_HOLE = "hole";
		public static final String COLUMN_PAR = "par";
		public static final String COLUMN_SCORE = "score";
		public static final String COLUMN_PIC_ID = "picID";
		public static final String COLUMN_INDEX = "score_index";
		public static final String COLUMN_TIPS = "tips";
		public static final String COLUMN_HIT_ON_FAIRWAY = "hitOnFairway";
		public static final String COLUMN_PUTTS = "putts";
		public static final String COLUMN_BUNKER_HIT = "bunkerHit";
		/**
		 * Stored under the column name teeNo, not a name like the constant's.
		 */
		public static final String COLUMN_TEE_INDEX = "teeNo";
		public static final String COLUMN_DRIVER_RESULT = "driveResult";
		public static final String INDEX_NAME = "playerIndex";
	}
}
