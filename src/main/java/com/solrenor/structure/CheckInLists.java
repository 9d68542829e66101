/*
 * One page of CheckInList records with page index, page size and totals.
 */
package com.solrenor.structure;

import java.util.List;

public class CheckInLists {
	public int totalPages;
	public int totalCount;
	public int pageIndex;
	public int pageSize;
	public List<CheckInList> lists;	
}
