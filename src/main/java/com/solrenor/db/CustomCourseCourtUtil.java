/*
 * Keeps the named courts of each custom course in the table CustomCourseCourt, keyed by an
 * auto-incremented CourtId and linked to a course by CId. The name lookup and the insert run
 * through the NoTransaction helpers on the db handle, which the second constructor lets the caller
 * supply so the calls can join the caller's transaction. The list query uses the plain queryData
 * helper instead.
 */
package com.solrenor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.solrenor.structure.CustomCourseCourt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CustomCourseCourtUtil extends DBUtil {
	public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS CustomCourseCourt (" +
			"CourtId INTEGER PRIMARY KEY AUTOINCREMENT," +
			"CId INTEGER NOT NULL ," +
			"AlphaNm VARCHAR(50) NOT NULL );";
	public CustomCourseCourtUtil(Context c) {
		super(c);
	}
	public CustomCourseCourtUtil(Context c,DBFactory f,SQLiteDatabase db) {
		super(c,f,db);
	}
	/**
	 * 根据球道名称查询是否存在
	 */
	public Integer queryCustomCourseCourtIsExist(int cID,String name){
		// A result of 0 means the course has no court with that name. AUTOINCREMENT keys start at
		// 1, so 0 cannot be mistaken for a real CourtId.
		Integer courtId = 0;
		String selection = "CId = "+cID+" AND AlphaNm = ?";
		String[] selectionArgs = new String[]{ String.valueOf(name) };
		String[] columns = new String[]{
			"CourtId"
		};
		List<Map<String,String>> list;
		list = queryDataNoTransaction(db,"CustomCourseCourt", columns, selection, selectionArgs, null, null, null);
		if(list != null && list.size() > 0){
			courtId = stringToInteger(list.get(0).get(columns[0]));
		}
		return courtId;
	}
	/**
	 * 插入球场球道数据，没有事务处理，需要调用地方处理
	 */
	public Integer insertCustomCourseCourtData(CustomCourseCourt court){
		Integer result = 0;
		ContentValues values = new ContentValues();
		values.put("CId", court.cId);
		values.put("AlphaNm", court.alphaNm);
		result = insertDataNoTransaction(db, "CustomCourseCourt", null, values);
		return result;
	}
	/**
	 * 根据球场ID查询所有球道信息
	 */
	public List<CustomCourseCourt> queryAllCourtByCourseID(int cID){
		// Returns an empty list when the course has no courts, and the rows come sorted by
		// AlphaNm.
		List<CustomCourseCourt> courts = new ArrayList<CustomCourseCourt>();
		String selection = "CId = "+cID;
		String[] columns = new String[]{
				"CourtId",
				"AlphaNm"
		};
		String orderBy = "AlphaNm";
		List<Map<String,String>> list;
		list = queryData("CustomCourseCourt", columns, selection, null, null, null, orderBy);
		if(list != null && list.size() > 0){
			for(int i=0; i<list.size(); i++){
				CustomCourseCourt court = new CustomCourseCourt();
				court.courtId = stringToInteger(list.get(i).get(columns[0]));
				court.alphaNm = list.get(i).get(columns[1]);
				courts.add(court);
			}
		}
		return courts;
	}
}
