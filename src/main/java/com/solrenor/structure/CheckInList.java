/*
 * One check-in record: who checked in, their rating, comment, time and check-in count, plus the
 * picture and the target it refers to.
 */
package com.solrenor.structure;

public class CheckInList {
	public int checkInID;
	public int customerID;
	public String alias;
	public int overallRating;	
	public String checkedInOn;
	public String comment;
	public int checkInTimes;	
	public int avatarID;	

	public int pictureID;
	public String targetName;
	public int targetID;
	public int targetType;
}
