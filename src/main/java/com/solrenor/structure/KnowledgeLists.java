/*
 * One page of knowledge rows, each holding an ID, a title and a creation time as text, plus the
 * paging counts.
 */
package com.solrenor.structure;

import java.util.List;

public class KnowledgeLists {
	public List<KnowledgeList> lists;
	public int totalPages;
	public int totalCount;
	public int pageIndex;
	public int pageSize;
	
	public class KnowledgeList {
		public int knowledgeID;
		public String title;
		public String createdOn;
	}
}
