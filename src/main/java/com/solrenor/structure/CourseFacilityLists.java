/*
 * Facility entries of one course, with its courseID and courseName.
 */
package com.solrenor.structure;

import java.util.List;

public class CourseFacilityLists {
	public int courseID;
	public String courseName;
	public List<CourseFacility> facilityList;
}
