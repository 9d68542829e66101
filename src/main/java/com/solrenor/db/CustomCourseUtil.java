/*
 * Stores user-defined golf courses in SQLite as a CustomCourse row, one court row per nine holes
 * and one fairway row per hole holding par and per-tee yardages. insertOrUpdateCustomCourseData
 * does this inside one transaction on the shared db field. It looks the course up by name, then
 * either creates course, courts and fairways, or reuses existing court rows and updates their
 * fairways by position. The court and fairway helpers are built with the same context, factory and
 * db, so their writes join that transaction, and any failed step returns before the transaction is
 * marked successful. queryAllCustomCourse reads every course back for listing.
 */
package com.solrenor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.solrenor.structure.CustomCourse;
import com.solrenor.structure.CustomCourseCourt;
import com.solrenor.structure.CustomCourseFairway;
import com.solrenor.structure.CustomCourseInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Inherits db, context, dbFactory and the transaction and query helpers from DBUtil; the
 * NoTransaction methods here use the db field as it stands, so call them while it is open, as
 * insertOrUpdateCustomCourseData does.
 */
public class CustomCourseUtil extends DBUtil {

    public CustomCourseUtil(Context context) {
        super(context);
    }

    /**
     * Takes an existing factory and database so this instance works on the same connection as its
     * caller, for example inside a transaction the caller already began.
     */
    public CustomCourseUtil(Context context, DBFactory dbFactory, SQLiteDatabase db) {
        super(context, dbFactory, db);
    }

    /**
     * data.list holds one hole list per tee, indexed in step with data.mTeeIndex, and list 0 also
     * supplies hole names and pars; holes 0 to 8 form the first court and 9 to 17 the second. If
     * the name exists and mIsAdded is true, nothing is written. Short hole or tee lists make get
     * throw, which the catch below absorbs.
     */
    public void insertOrUpdateCustomCourseData(CustomCourseInfo data, boolean mIsAdded) {
        try {
            // Every step below runs on this db; each early return or exception skips
            // setTransactionSuccessful, so endTransaction in finally closes the transaction
            // without it being marked successful.
            db = beginTransaction();

            // Returns the existing CId or 0; AUTOINCREMENT keys start at 1, so a positive value
            // means the name is already stored.
            Integer cId = customCourseIsExist(data.courseName);
            if (cId > 0) {
                // The caller is adding a new course and the name is taken, so the existing course
                // is left untouched.
                if (mIsAdded) {
                    return;
                }
                // One court object is reused for every court: cId stays fixed and only alphaNm
                // changes per pass.
                CustomCourseCourt customCourseCourt = new CustomCourseCourt();
                customCourseCourt.cId = cId;
                // Court count is the first tee list's hole count divided by nine with truncation:
                // 18 holes give 2 courts, 9 give 1, and fewer than 9 give none, so no court or
                // fairway is touched.
                String[] courtNames = new String[data.list.get(0).size() / 9];
                for (int i = 0; i < courtNames.length; i++) {
                    // isInsert and fairwayIDs are reset per court, since one court may be new
                    // while the other already exists.
                    boolean isInsert = false;
                    List<Integer> fairwayIDs = null;
                    if (i == 0) {
                        // The court's name is the first character of hole 0's name; an empty
                        // holeName makes substring throw.
                        courtNames[i] = data.list.get(0).get(0).holeName.substring(0, 1);
                        customCourseCourt.alphaNm = courtNames[i];
                        // Reuses the court row when this course already has one with this name,
                        // otherwise inserts it and marks its fairways for insertion.
                        int courtID = new CustomCourseCourtUtil(context, dbFactory, db).
                                queryCustomCourseCourtIsExist(cId, customCourseCourt.alphaNm);
                        if (courtID <= 0) {
                            courtID = new CustomCourseCourtUtil(context, dbFactory, db).
                                    insertCustomCourseCourtData(customCourseCourt);
                            if (courtID <= 0) {
                                return;
                            }
                            isInsert = true;
                        } else {
                            // Existing fairway IDs are matched to holes by position: ID j updates
                            // hole j+1, so fewer than nine IDs make get throw below.
                            fairwayIDs = new CustomCourseFairwayUtil(context, dbFactory, db).
                                    queryCustomFairwayIDByCourtID(courtID);
                            if (fairwayIDs == null || fairwayIDs.size() == 0) {
                                return;
                            }
                        }
                        for (int j = 0; j < 9; j++) {
                            CustomCourseFairway fairway = new CustomCourseFairway();
                            fairway.courtId = courtID;
                            fairway.cId = cId;
                            // mTeeIndex value 0 fills black, 1 gold, 2 blue, 3 white and 4 red;
                            // other values are ignored. Example: mTeeIndex {2, 4} copies list 0's
                            // yard for this hole into blueY and list 1's into redY, leaving the
                            // other colours at the fairway object's defaults.
                            for (int k = 0; k < data.mTeeIndex.length; k++) {
                                switch (data.mTeeIndex[k]) {
                                    case 0:
                                        fairway.blackY = data.list.get(k).get(j).yard;
                                        break;
                                    case 1:
                                        fairway.goldY = data.list.get(k).get(j).yard;
                                        break;
                                    case 2:
                                        fairway.blueY = data.list.get(k).get(j).yard;
                                        break;
                                    case 3:
                                        fairway.whiteY = data.list.get(k).get(j).yard;
                                        break;
                                    case 4:
                                        fairway.redY = data.list.get(k).get(j).yard;
                                        break;
                                }
                            }
                            // Hole numbers restart per court, running 1 to 9.
                            fairway.holeNo = j + 1;
                            // Par always comes from the first tee list, whatever tees are
                            // selected.
                            fairway.par = data.list.get(0).get(j).par;
                            if (isInsert) {
                                int fairwayID = new CustomCourseFairwayUtil(context, dbFactory, db).
                                        insertCustomCourseFairwayData(fairway);
                                if (fairwayID <= 0) {
                                    return;
                                }
                            } else {
                                fairway.fId = fairwayIDs.get(j);
                                boolean isUpdateOK = new CustomCourseFairwayUtil(context, dbFactory, db).
                                        updateCustomCourseFairwayData(fairway);
                                if (!isUpdateOK) {
                                    return;
                                }
                            }

                        }
                    } else {
                        // Every court after the first takes its name from hole 9 and its fairways
                        // from holes 9 to 17.
                        courtNames[i] = data.list.get(0).get(9).holeName.substring(0, 1);
                        customCourseCourt.alphaNm = courtNames[i];
                        int courtID = new CustomCourseCourtUtil(context, dbFactory, db).
                                queryCustomCourseCourtIsExist(cId, customCourseCourt.alphaNm);
                        if (courtID <= 0) {
                            courtID = new CustomCourseCourtUtil(context, dbFactory, db).
                                    insertCustomCourseCourtData(customCourseCourt);
                            if (courtID <= 0) {
                                return;
                            }
                            isInsert = true;
                        } else {
                            fairwayIDs = new CustomCourseFairwayUtil(context, dbFactory, db).
                                    queryCustomFairwayIDByCourtID(courtID);
                            if (fairwayIDs == null || fairwayIDs.size() == 0) {
                                return;
                            }
                        }
                        // Same per-hole steps as the first court, with list indexes shifted by
                        // nine.
                        for (int j = 9; j < 18; j++) {
                            CustomCourseFairway fairway = new CustomCourseFairway();
                            fairway.courtId = courtID;
                            fairway.cId = cId;
                            for (int k = 0; k < data.mTeeIndex.length; k++) {
                                switch (data.mTeeIndex[k]) {
                                    case 0:
                                        fairway.blackY = data.list.get(k).get(j).yard;
                                        break;
                                    case 1:
                                        fairway.goldY = data.list.get(k).get(j).yard;
                                        break;
                                    case 2:
                                        fairway.blueY = data.list.get(k).get(j).yard;
                                        break;
                                    case 3:
                                        fairway.whiteY = data.list.get(k).get(j).yard;
                                        break;
                                    case 4:
                                        fairway.redY = data.list.get(k).get(j).yard;
                                        break;
                                }
                            }
                            // Renumbers within this court: j = 9 gives hole 1 and j = 17 gives
                            // hole 9.
                            fairway.holeNo = j - 8;
                            fairway.par = data.list.get(0).get(j).par;
                            if (isInsert) {
                                int fairwayID = new CustomCourseFairwayUtil(context, dbFactory, db).
                                        insertCustomCourseFairwayData(fairway);
                                if (fairwayID <= 0) {
                                    return;
                                }
                            } else {
                                // j - 9 maps holes 9 to 17 back onto existing fairway IDs 0 to 8.
                                fairway.fId = fairwayIDs.get(j - 9);
                                boolean isUpdated = new CustomCourseFairwayUtil(context, dbFactory, db).
                                        updateCustomCourseFairwayData(fairway);
                                if (!isUpdated) {
                                    return;
                                }
                            }
                        }
                    }
                }
            } else {
                // The course row is inserted first so its generated CId can key the courts and
                // fairways.
                CustomCourse customCourse = new CustomCourse();
                customCourse.courseName = data.courseName;
                customCourse.cityName = data.cityName;
                cId = insertCustomCourseData(customCourse);
                if (cId <= 0) {
                    return;
                }
                CustomCourseCourt customCourseCourt = new CustomCourseCourt();
                customCourseCourt.cId = cId;
                String[] courtNames = new String[data.list.get(0).size() / 9];
                for (int i = 0; i < courtNames.length; i++) {
                    if (i == 0) {
                        courtNames[i] = data.list.get(0).get(0).holeName.substring(0, 1);
                        customCourseCourt.alphaNm = courtNames[i];
                        // Courts of a new course are always inserted, never looked up.
                        int courtID = new CustomCourseCourtUtil(context, dbFactory, db).
                                insertCustomCourseCourtData(customCourseCourt);
                        if (courtID <= 0) {
                            return;
                        }
                        for (int j = 0; j < 9; j++) {
                            CustomCourseFairway fairway = new CustomCourseFairway();
                            fairway.courtId = courtID;
                            fairway.cId = cId;
                            for (int k = 0; k < data.mTeeIndex.length; k++) {
                                switch (data.mTeeIndex[k]) {
                                    case 0:
                                        fairway.blackY = data.list.get(k).get(j).yard;
                                        break;
                                    case 1:
                                        fairway.goldY = data.list.get(k).get(j).yard;
                                        break;
                                    case 2:
                                        fairway.blueY = data.list.get(k).get(j).yard;
                                        break;
                                    case 3:
                                        fairway.whiteY = data.list.get(k).get(j).yard;
                                        break;
                                    case 4:
                                        fairway.redY = data.list.get(k).get(j).yard;
                                        break;
                                }
                            }
                            fairway.holeNo = j + 1;
                            fairway.par = data.list.get(0).get(j).par;
                            int fairwayID = new CustomCourseFairwayUtil(context, dbFactory, db).
                                    insertCustomCourseFairwayData(fairway);
                            if (fairwayID <= 0) {
                                return;
                            }
                        }
                    } else {
                        courtNames[i] = data.list.get(0).get(9).holeName.substring(0, 1);
                        customCourseCourt.alphaNm = courtNames[i];
                        int courtID = new CustomCourseCourtUtil(context, dbFactory, db).
                                insertCustomCourseCourtData(customCourseCourt);
                        if (courtID <= 0) {
                            return;
                        }
                        for (int j = 9; j < 18; j++) {
                            CustomCourseFairway fairway = new CustomCourseFairway();
                            fairway.courtId = courtID;
                            fairway.cId = cId;
                            for (int k = 0; k < data.mTeeIndex.length; k++) {
                                switch (data.mTeeIndex[k]) {
                                    case 0:
                                        fairway.blackY = data.list.get(k).get(j).yard;
                                        break;
                                    case 1:
                                        fairway.goldY = data.list.get(k).get(j).yard;
                                        break;
                                    case 2:
                                        fairway.blueY = data.list.get(k).get(j).yard;
                                        break;
                                    case 3:
                                        fairway.whiteY = data.list.get(k).get(j).yard;
                                        break;
                                    case 4:
                                        fairway.redY = data.list.get(k).get(j).yard;
                                        break;
                                }
                            }
                            fairway.holeNo = j - 8;
                            fairway.par = data.list.get(0).get(j).par;
                            int fairwayID = new CustomCourseFairwayUtil(context, dbFactory, db).
                                    insertCustomCourseFairwayData(fairway);
                            if (fairwayID <= 0) {
                                return;
                            }
                        }
                    }
                }
            }

            // Reached only when no step above returned early or threw.
            setTransactionSuccessful();

        } catch (Exception e) {
            // Any exception lands here after skipping setTransactionSuccessful; the method returns
            // nothing either way.
            e.printStackTrace();
        } finally {
            // Runs on every path, including the early returns inside the try.
            endTransaction();
        }
    }

    /**
     * Writes name and city into a new row on the current db without opening a transaction; both
     * columns are NOT NULL in the table. Callers treat a result of zero or less as failure.
     */
    public Integer insertCustomCourseData(CustomCourse data) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_COURSE_NAME, data.courseName);
        values.put(COLUMN_CITY_NAME, data.cityName);
        return insertDataNoTransaction(db, TABLE_NAME, null, values).intValue();
    }

    /**
     * Matches the exact name on the current db without a transaction; returns 0 when no row
     * matches and the first row's ID when several share the name, since nothing makes Name unique.
     */
    public Integer customCourseIsExist(String courseName) {
        Integer cId = 0;
        String selection = COLUMN_COURSE_NAME + " = ?";
        // String.valueOf turns a null name into the text "null", so a null lookup matches a course
        // literally named that.
        String[] selectionArgs = new String[]{String.valueOf(courseName)};
        String[] column = new String[]{_ID};
        List<Map<String, String>> data = queryDataNoTransaction(db, TABLE_NAME, column, selection, selectionArgs,
                null, null, null);
        if (data != null && data.size() > 0) {
            cId = stringToInteger(data.get(0).get(column[0]));
        }
        return cId;
    }

    /**
     * Reads every course row through queryData and returns them in the order given; the result is
     * an empty list, never null, when there are none.
     */
    public List<CustomCourse> queryAllCustomCourse() {
        List<CustomCourse> list = new ArrayList<CustomCourse>();
        String[] columns = new String[]{_ID, COLUMN_CITY_NAME, COLUMN_COURSE_NAME};
        List<Map<String, String>> data = queryData(TABLE_NAME, columns, null, null, null, null, null);
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                CustomCourse customCourse = new CustomCourse();
                customCourse.cId = stringToInteger(data.get(i).get(columns[0]));
                customCourse.cityName = data.get(i).get(columns[1]);
                customCourse.courseName = data.get(i).get(columns[2]);
                // isTwo is true for even positions: rows 0, 2 and 4 get true, rows 1 and 3 get
                // false.
                if (i == 0) {
                    customCourse.isTwo = true;
                } else {
                    customCourse.isTwo = i % 2 == 0;
                }
                list.add(customCourse);
            }
            return list;
        } else {
            return list;
        }
    }

    /**
     * Local aliases for the CustomCourse table and column names used by the queries above.
     */
    private static final String TABLE_NAME = DBBaseColumns.CustomCourse.TABLE_NAME;
    private static final String _ID = DBBaseColumns.CustomCourse._ID;
    private static final String COLUMN_COURSE_NAME = DBBaseColumns.CustomCourse.COLUMN_COURSE_NAME;
    private static final String COLUMN_CITY_NAME = DBBaseColumns.CustomCourse.COLUMN_CITY_NAME;


    /**
     * CId is an auto-incremented key and Name and CityName are required strings; nothing here
     * makes Name unique, so one row per name depends on the lookup in
     * insertOrUpdateCustomCourseData.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " +
            DBBaseColumns.CustomCourse.TABLE_NAME + " (" +
            DBBaseColumns.CustomCourse._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            DBBaseColumns.CustomCourse.COLUMN_COURSE_NAME + " VARCHAR(50) NOT NULL ," +
            DBBaseColumns.CustomCourse.COLUMN_CITY_NAME + " VARCHAR(50) NOT NULL );";
}
