/*
 * One page of order rows, with the paging counts.
 */
package com.solrenor.structure;

import java.util.List;

public class OrderLists {
	public List<OrderList> lists;
	public int totalPages;
	public int totalCount;
	public int pageIndex;
	public int pageSize;
}
