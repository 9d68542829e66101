/*
 * All membership card rows offered for one course, with its id and name.
 */
package com.solrenor.structure;

import java.util.List;

public class CourseMbrShipCardLists {
	public List<CourseMbrShipCardList> mbrShipCardList;
	
	public int courseID;
	public String courseName;
}
