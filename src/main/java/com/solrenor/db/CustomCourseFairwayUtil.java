/*
 * Stores per-hole data for custom courses in the table CustomCourseFairway: a par and five
 * yardages for each hole, tied to a court by CourtId and to a course by CId. Insert, update and
 * the FId lookup go through the NoTransaction helpers on the db handle, so callers must wrap them
 * in their own transaction. The bulk read by court IDs uses queryData. The column HoloNo holds the
 * object's holeNo field.
 */
package com.solrenor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.solrenor.structure.CustomCourseFairway;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CustomCourseFairwayUtil extends DBUtil{

	public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS CustomCourseFairway (" +
			"FId INTEGER PRIMARY KEY AUTOINCREMENT," +
			"CId INTEGER NOT NULL ," +
			"CourtId INTEGER NOT NULL ," +
			"HoloNo INTEGER NOT NULL ," +
			"Par INTEGER NOT NULL ," +
			"BlackY INTEGER NOT NULL ," +
			"GoldY INTEGER NOT NULL ," +
			"BlueY INTEGER NOT NULL ," +
			"WhiteY INTEGER NOT NULL ," +
			"RedY INTEGER NOT NULL );";
	
	public CustomCourseFairwayUtil(Context c) {
		super(c);
	}
	public CustomCourseFairwayUtil(Context c,DBFactory f,SQLiteDatabase db) {
		super(c,f,db);
	}
	/**
	 * 插入码数数据，没有事务处理，需要调用地方处理
	 */
	public Integer insertCustomCourseFairwayData(CustomCourseFairway fairway){
		Integer result = 0;
		ContentValues values = new ContentValues();
		values.put("CourtId", fairway.courtId);
		values.put("CId", fairway.cId);
		values.put("HoloNo", fairway.holeNo);
		values.put("Par", fairway.par);
		values.put("BlackY", fairway.blackY);
		values.put("GoldY", fairway.goldY);
		values.put("BlueY", fairway.blueY);
		values.put("WhiteY", fairway.whiteY);
		values.put("RedY", fairway.redY);
		result = insertDataNoTransaction(db, "CustomCourseFairway", null, values);
		return result;
	}
	/**
	 * 更新码数数据，没有事务处理，需要调用地方处理
	 */
	public boolean updateCustomCourseFairwayData(CustomCourseFairway fairway){
		// Updates one hole, selected by FId. A yardage of 0 or less leaves the stored value
		// unchanged, so a partly filled object overwrites only the colours it carries, while Par
		// is always written. For example, an object with only whiteY set to 350 changes WhiteY and
		// Par and keeps the other four yardages. Returns true when the update reports at least one
		// changed row.
		String where = "FId = "+fairway.fId;
		ContentValues value = new ContentValues();
		//黑码大于0
		if(fairway.blackY > 0){
			
			value.put("BlackY", fairway.blackY);
		}
		//金码大于0
		if(fairway.goldY > 0){
			
			value.put("GoldY", fairway.goldY);
		}
		//蓝码大于0
		if(fairway.blueY > 0){
			
			value.put("BlueY", fairway.blueY);
		}
		//白码大于0
		if(fairway.whiteY > 0){
			
			value.put("WhiteY", fairway.whiteY);
		}
		//红码大于0
		if(fairway.redY > 0){
			
			value.put("RedY", fairway.redY);
		}
		
		value.put("Par", fairway.par);
		int num = updateDataNoTransaction(db, "CustomCourseFairway", value, where, null);
		if(num > 0){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * 根据球道ID查询球洞所有ID
	 */
	public List<Integer> queryCustomFairwayIDByCourtID(int courtID){
		// Returns an empty list when the court has no holes.
		List<Integer> fairways = new ArrayList<Integer>();
		String[] columns = new String[]{
				"FId"
		};
		String selection = "CourtId = "+courtID;
		List<Map<String,String>> list;
		list = queryDataNoTransaction(db, "CustomCourseFairway", columns, selection, null, null, null, null);
		if(list != null && list.size() > 0){
			for(int i=0; i<list.size(); i++){
				fairways.add(stringToInteger(list.get(i).get(columns[0])));
			}
		}
		return fairways;
	}
	/**
	 * 根据球道ID集合查询码数对象
	 */
	public List<CustomCourseFairway> queryFairwayDataByCourtIDs(int[] courtID){
		List<CustomCourseFairway> fairways = new ArrayList<CustomCourseFairway>();
		// Builds the IN list by hand, so {3, 7} becomes (3,7); an empty array gives CourtId in ().
		// The values are ints, so no quoting is needed.
		StringBuffer tmp = new StringBuffer();
		tmp.append("(");
		for(int i=0; i<courtID.length; i++){
			tmp.append(courtID[i]);
			if(i != courtID.length-1){
				tmp.append(",");
			}
		}
		tmp.append(")");
		String selection = "CourtId in "+tmp.toString();
		// CourtId is not among the selected columns, so courtId is not filled in on the returned
		// objects and they cannot be grouped by court afterwards.
		String[] columns = new String[]{
				"FId",
				"CId",
				"HoloNo",
				"Par",
				"BlackY",
				"GoldY",
				"BlueY",
				"WhiteY",
				"RedY"
		};
		List<Map<String,String>> list;
		list = queryData("CustomCourseFairway", columns, selection, null, null, null, null);
		if(list != null && list.size() > 0){
			for(int i=0; i<list.size(); i++){
				CustomCourseFairway fairway = new CustomCourseFairway();
				fairway.fId = stringToInteger(list.get(i).get(columns[0]));
				fairway.cId = stringToInteger(list.get(i).get(columns[1]));
				fairway.holeNo = stringToInteger(list.get(i).get(columns[2]));
				fairway.par = stringToInteger(list.get(i).get(columns[3]));
				fairway.blackY = stringToInteger(list.get(i).get(columns[4]));
				fairway.goldY = stringToInteger(list.get(i).get(columns[5]));
				fairway.blueY = stringToInteger(list.get(i).get(columns[6]));
				fairway.whiteY = stringToInteger(list.get(i).get(columns[7]));
				fairway.redY = stringToInteger(list.get(i).get(columns[8]));
				fairways.add(fairway);
			}
		}
		return fairways;
	}
}
