/*
 * One page of driving-range rows, with the paging counts for the full result.
 */
package com.solrenor.structure;

import java.util.List;

public class DriverangeLists {

	public int totalPages;
	public int totalCount;
	public int pageIndex;
	public int pageSize;
	
	public List<DriverangeList> lists;
}
