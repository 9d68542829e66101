package com.solrenor.structure;

import java.util.List;

public class CoachLists {
	public int pageSize;
	public int pageIndex; //  允许正确返回的最大页码
	public int totalCount; // all quantity
	public int totalPages; // all page number
	public List<CoachList> lists;
	
	/**
	 * CoachList is a non-static inner class, so each instance needs an enclosing CoachLists.
	 */
	public class CoachList {
		public String name;
		public String gender;
		public String addr1; //addr 1
		public String addr2; //addr 2
		public String listPrc;
		public String prcPH;
		public int picID; //default avatar pictID
		public int cQ;
		public int coachID;
	}
}
