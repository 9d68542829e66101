/*
 * One page of info rows, plus a separate headline item and the paging counts.
 */
package com.solrenor.structure;

import java.util.List;

public class InfoLists {
	public List<InfoList> lists;
	public HLine headLine;
	public int totalPages;
	public int totalCount;
	public int pageIndex;
	public int pageSize;
}
