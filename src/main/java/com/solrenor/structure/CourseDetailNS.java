package com.solrenor.structure;

import java.util.List;

public class CourseDetailNS{
	public String name;
	public String address1; //gps address under course name
	public String phoneNumber;
	
	public List<CoursePic> picList;
	
	public String shortDesc;  // key point
	public String desc;		// description
	/**
	 * Only the gPSLat/gPSLgt pair is here, not lat/lgt or sLat/sLgt.
	 */
	public double gPSLat, gPSLgt;
	
	public String address2;

	public String locDesc; // base location decsription

	public int courseID;
	
	public List<CourseCourt> courtList;
}
