/*
 * One page of match rows, with the paging counts, a matchId, and an apply count and a match count.
 */
package com.solrenor.structure;

import java.util.List;

public class MatchLists {
	public List<MatchList> lists;
	public int matchId;
	public int totalPages;
	public int totalCount;
	public int pageIndex;
	public int pageSize;
	
	public int applyCnt;
	public int matchCnt;
	
	/**
	 * A non-static inner class, so each row needs an enclosing MatchLists instance.
	 */
	public class MatchList {
		public String name;
		public String orgnizer;
		public int courseId;
		public String courseName;
		public long lDateFrom;
		public long lDateTo;
		public long lApplyDeadLine;
		public int logoId;
		public int matchId;
		public int bannerId;
		
		public boolean hasStage;
	}
}
