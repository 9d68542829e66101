/*
 * One page of friend rows, with the paging counts for the full result.
 */
package com.solrenor.structure;

import java.util.List;

public class FriendLists{
	
	public List<FriendList> lists;
	public int totalPages;
	public int totalCount;
	public int pageIndex;
	public int pageSize;
}
