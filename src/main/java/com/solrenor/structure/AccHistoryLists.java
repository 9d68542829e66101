/*
 * One page of account-history records with paging counters. Each record keeps amounts, fee and
 * dates as preformatted strings, so arithmetic or sorting needs parsing first.
 */
package com.solrenor.structure;

import java.io.Serializable;
import java.util.List;

public class AccHistoryLists {
	public class AccHistoryList implements Serializable {
		private static final long serialVersionUID = 1L;
		public int           accHistoryId    ;
		/**
		 * A type code kept as an int; nothing here restricts it to a known set.
		 */
		public int           iOTypeId        ;
		public String        sDate           ;
		public String        sDateTime       ;
		public String        sAmount         ;
		public String        sHFee           ;
		public String        sDesc           ;
		public String        inOutName       ;
		public String        inOutAccNo      ;
		public int           inOutUId        ;
		public String        optInfo         ;
		public String        orderMemo       ;
		public int           orderId         ;
	}
	public int                    pageIndex   ;
	public int                    pageSize    ;
	public int                    totalCount  ;
	public int                    totalPages  ;
	public List<AccHistoryList>   lists       ;
}
