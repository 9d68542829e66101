/*
 * One hole of a court: par, difficulty index, picture, tips and a yardage for each colour field.
 */
package com.solrenor.structure;

public class CourseFairwayList {
	public int black;
	public String courseCourtAlphaName;
	public String courseCourtName;
	public int courseCourtID;
	public int courseID;
	public String courseName;
	public int gold;
	public int blue;
	public int par;
	public int holeNo;
	/**
	 * A display string kept separately from the numeric holeNo.
	 */
	public String holeNoDsp;
	public int diffIndex;
    public int white;
    public int red;
    public int picID;
    public String tips;
    public int fairwayID;
}
