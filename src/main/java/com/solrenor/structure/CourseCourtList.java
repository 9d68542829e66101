/*
 * Court list entry with its alphaName, name and courseCourtID.
 */
package com.solrenor.structure;

public class CourseCourtList {
	public String alphaName;
	public String name;
	public int courseCourtID;
}
