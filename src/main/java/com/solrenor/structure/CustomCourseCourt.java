/*
 * Links a court id to a course cId and keeps the court's alphaNm string.
 */
package com.solrenor.structure;

public class CustomCourseCourt {
	public int courtId;
	public int cId;
	public String alphaNm;
}
