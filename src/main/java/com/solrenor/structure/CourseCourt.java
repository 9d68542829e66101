/*
 * Detail for one court of a course. Hole, yard, par and putting-speed values are ints here,
 * whereas CDetail.Court holds them as strings.
 */
package com.solrenor.structure;

public class CourseCourt {
	public String name;
	public String desc;
	
	public int holeNumber;
	public int totalYard;
	public int totalPar;
	
	public String designStyle;
	public String fairwayGrass;
	public String fairwayStatus;
	public String puttingGreenGrass; // put green
	public String puttingGreenStatus; // put green status
	
	public int puttingGreenSpeed;
	
	public String designer;
	public String shortDesc;
	public String openDate; // open since
	public int area;
	/**
	 * courseID links the court back to its course; courseCourtID identifies the court itself.
	 */
	public int courseID;
	public int courseCourtID;
}
