/*
 * One page of promotion rows, with the paging counts.
 */
package com.solrenor.structure;

import java.util.List;

public class NewsLists {
	public List<NewsList> lists;
	public int totalPages;
	public int totalCount;
	public int pageIndex;
	public int pageSize;
	
	/**
	 * A non-static inner class, so each row needs an enclosing NewsLists instance.
	 */
	public class NewsList {
		public int promoteId;
		public int iconId;
		public String title;
		public String shortDesc;
		public String listDesc;
		public String dspPrice;
		
	}
}
