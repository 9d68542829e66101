package com.solrenor.structure;

import java.io.Serializable;

/**
 * Serializable course summary holding the id, icon, pictures, linked workshop, coach, club,
 * driving range and card ids with their counts, plus name, phone and coordinates.
 */
public class CourseOverview implements Serializable{
	/**
	 * course detail base class.
	 */
	private static final long serialVersionUID = 1L;
	
	public int courseID;
	
	public int iconID; //default

	/**
	 * Uses the top-level CoursePic, not CDetail's inner type.
	 */
	public CoursePic[] picList;
	
	public int dat;
	
	public int workshopID;
	public int coachID;
	public int clubID;
	public int drvRangeID;
	public int cardId;
	
	public int dRCnt;
	public int wSCnt;
	public int cCCnt;
	public int mCCnt;
	
	public String name;
	public String phoneNumber;

	public boolean isTwoCourtCourse;
	public double lgt, lat;
	public double sLgt, sLat;
	public String wCode;
	
	/**
	 * Every new instance starts with targetType 1 unless it is reassigned.
	 */
	public int targetType = 1;
}
