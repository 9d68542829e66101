/*
 * Serializable course detail record covering identity, pictures, descriptions, location, layout
 * statistics, display price, status, per-court data and two resource lists. Court and CoursePic
 * are inner classes, so each instance carries a reference to its enclosing CDetail.
 */
package com.solrenor.structure;

import java.io.Serializable;
import java.util.List;

public class CDetail implements Serializable {
	/**
	 * course detail base class.
	 */
	private static final long serialVersionUID = 1L;
	
	public int courseID;
	
	public int icon150PicID; //default

	/**
	 * Inside CDetail the simple name CoursePic means the inner CDetail.CoursePic, not the
	 * package-level CoursePic class.
	 */
	public List<CoursePic> picList;
	
	public String name;
	public String nameAbbr;
	
	public String shortDesc;  // key point
	public String desc;		// description
	public String phoneNumber;

	public double lat;
	public double lgt; // gps
	
	public String address1;
	public String address2;
	public String locDesc; // base location decsription
	
	public String openDate; // open since
	public int holeNumber;
	public int bHourSpan;
	
	public int totalYard;
	public int totalPar;
	
	public int area;
	
	public String fairwayGrass;
	public String puttingGreenGrass; // put green
	
	public String designer;
	public String designStyle;
	
	/**
	 * Front-desk coordinates, held apart from lat/lgt so the clubhouse position can differ from
	 * the course position.
	 */
	public double sLat, sLgt; // front desk GPS
	
	public double r_Overall;
	
	public String dspPrc;
	public String dspPrcMemo;
	public String prcTypeMemo;
	
	public boolean isSpcDay;
	public String spcDayName;
	
	/**
	 * opStatus is an int here but a String in BaseCourseDetail, so any copying between the two
	 * must convert it.
	 */
	public int opStatus;

	public boolean isTwoCourtCourse;
	/**
	 * Holds the inner Court type, not the top-level CourseCourt.
	 */
	public List<Court> courtList;
	
	public List<ResourceList> rList;
	public List<ResourceList> tList;
	public String wCode;
	
	public class Court implements Serializable
	{
		private static final long serialVersionUID = 1L;
		public String area;
		public int courseCourtID;
		public int courseID;
		public String name;
		public String desc;
		public String designer;
		public String designStyle;
		public String fairwayGrass;
		public String fairwayStatus;
		/**
		 * Court keeps holeNumber, totalPar and totalYard as strings, unlike the outer int fields,
		 * so they must be parsed before any arithmetic.
		 */
		public String holeNumber;
		public String openDate;
		public String puttingGreenGrass;
		public String puttingGreenSpeed;
		public String puttingGreenStatus;
		public String shortDesc;
		public String totalPar;
		public String totalYard;
	}
	
	public class CoursePic implements Serializable {
		public int picID;
	}
}
