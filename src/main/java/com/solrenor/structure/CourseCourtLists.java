/*
 * All court entries of one course, with its courseID and courseName.
 */
package com.solrenor.structure;

import java.util.List;

public class CourseCourtLists {
	public int courseID;
	public String courseName;
	public List<CourseCourtList> courtList;
}
