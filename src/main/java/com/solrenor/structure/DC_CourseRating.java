/*
 * Holds six int rating parts, a double OverallRating and review text, with a nullable Integer
 * UserID.
 */
package com.solrenor.structure;

public class DC_CourseRating {
	public Integer UserID;
	public String IDID;
	public int Price;
	public int Service;
	public int Facility;
	public int Location;
	public int Quality;
	public int Difficult;
	public double OverallRating;
	public String Review;
}
