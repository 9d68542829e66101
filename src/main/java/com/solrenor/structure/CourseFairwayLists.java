/*
 * Score-card data for a course: hole rows in fairwayList, a shortList, course, city and comment
 * text, and fields for up to two courts.
 */
package com.solrenor.structure;

import java.util.List;

public class CourseFairwayLists {
	public List<CourseFairwayList> fairwayList;
	public List<ShortFWList> shortList;
	
	public int iconID;
	public int courseID;
	public String courseName;
	public String comment;
	public String cityName;
	
	public int courtID;
	public String courtName;
	public String courtAlphaName;
	public int holeCnt;
	
	/**
	 * The fields ending in 2 repeat the court fields for a second court, with holeCnt2 counting
	 * its holes.
	 */
	public int courtID2;
	public String courtName2;
	public String courtAlphaName2;
	public int holeCnt2;
	
	public String createdOn;
	public String gameOn;
	
	public int sID; //score id
	public String scoreCardID;
	
	public boolean isCustom; //is custom score card
}
