package com.solrenor.structure;

/**
 * Like BaseCourseDetail, but without picList, courtList, prcTypeMemo, opStatus and the gPS
 * coordinate pair.
 */
public class CourseDetail {
	public String name;
	public String address1; //gps address under course name
	public String phoneNumber;
	
	public int icon150PicID;
	
	public String shortDesc;  // key point
	public String desc;		// description
	public double lat;
	public double lgt; // gps
	
	public String address2;
	public String locDesc; // base location decsription

	public String openDate; // open since
	public int holeNumber;
	
	public int totalYard;
	public int totalPar;
	public int area;
	
	public String fairwayGrass;
	public String puttingGreenGrass; // put green
	public String designer;
	public String designStyle;
	
	public double sLat, sLgt; // front desk GPS
	
	public String dspPrc;
	public String dspPrcMemo;
	
	public boolean isSpcDay;
	public String spcDayName;

	public int courseID;

	public boolean isTwoCourtCourse;
}
