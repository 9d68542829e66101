/*
 * Groups a course name and ID with a list of CoursePrcItem entries, a justHasSpecialDay1 flag and
 * two sets of special-day strings.
 */
package com.solrenor.structure;

import java.util.List;

public class CoursePrcItemLists {
	public String courseName;
	public int courseID;
	public boolean justHasSpecialDay1;
	public List<CoursePrcItem> priceList;
	
	public String specialDayMemo1;
	public String specialDayMemo2;
	public String specialDayNm1;
	public String specialDayNm2;
	public String specialDayOn1;
	public String specialDayOn2;
}
