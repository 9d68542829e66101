/*
 * One page of AdList entries with the usual paging counters.
 */
package com.solrenor.structure;

import java.util.List;

public class AdLists {
	public int            pageIndex   ;
	public int            pageSize    ;
	public int            totalCount  ;
	public int            totalPages  ;
	public List<AdList>   lists       ;
}
