package com.solrenor.structure;

import java.util.List;

/**
 * Plain holder; every field keeps Java's default (null, 0, 0.0 or false) until assigned.
 */
public class BaseCourseDetail {
	public String name;
	public String address1; //gps address under course name
	public String phoneNumber;
	
	public int icon150PicID;
	public List<CoursePic> picList;
	
	public String shortDesc;  // key point
	public String desc;		// description
	public double lat;
	public double lgt; // gps
	
	public String address2;

	public String openDate; // open since
	public int holeNumber;
	public int totalYard;
	public int totalPar;
	public int area;
	public String fairwayGrass;
	public String puttingGreenGrass; // put green
	public String designer;
	public String designStyle;
	
	/**
	 * sLat/sLgt is a separate pair from lat/lgt and gPSLat/gPSLgt; keep each latitude with its own
	 * longitude.
	 */
	public double sLat, sLgt; // front desk GPS
	public double gPSLat, gPSLgt;
	
	public String dspPrc;
	public String dspPrcMemo;
	public String prcTypeMemo;
	public String opStatus;
	public boolean isTwoCourtCourse;
	public List<CourseCourt> courtList;
	public String locDesc; // base location decsription
	
	public int courseID;
	public boolean isSpcDay;
	public String spcDayName;
}
