/*
 * Summary row for one course in a list: name, phone, picture, designer, distance, status, rating,
 * yardage, par, hole count, price and special-day fields.
 */
package com.solrenor.structure;

import android.os.Parcel;
import android.os.Parcelable;

public class CourseList implements Parcelable{
	public String name;
	public String phoneNumber;

	public int courseID;
	
	public int icon150PictureID;
	
	public String designer;
	
	public String distance; 
	
	/**
	 * Status is held both as this string and as the int iOpStatus.
	 */
	public String opStatus;
	
	/**
	 * A float here, while CDetail keeps r_Overall as a double.
	 */
	public float overallRating;

	public int totalYard;
	public int totalPar;
	public int iOpStatus;
	
	public String dspPrc;
	public String dspPrcMemo;
	
	public boolean isSpcDay;
	public String spcDayName;
	
	public int holeNumber;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel arg0, int arg1) {
		
	}
}
