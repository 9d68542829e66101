/*
 * One page of the user's match applications, with the paging counts.
 */
package com.solrenor.structure;

import java.util.List;

public class MyMatchLists {
	public List<MyMatchList> lists;
	
	/**
	 * A non-static inner class, so each row needs an enclosing MyMatchLists instance.
	 */
	public class MyMatchList {
		public int 		matchId;
		public String 	name;
		public int 		logoId;
		public String 	orgnizer;
		public int 		applyId;
		public int 		approveStatus;
		public String 	reason;
		public String 	courseName;
		public long 	lDateFrom;
		public long 	lDateTo;
		
		/**
		 * The number of unread items for this row; 0 until set.
		 */
		public int 		noReadCount; 
	}
    
    public int totalPages;
	public int totalCount;
	public int pageIndex;
	public int pageSize;
}
