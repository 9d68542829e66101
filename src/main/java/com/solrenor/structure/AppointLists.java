/*
 * One page of AppointList summaries with paging counters. Each summary embeds its own AcceptedUser
 * list.
 */
package com.solrenor.structure;

import java.util.List;

public class AppointLists {
	public int                  pageIndex   ;
	public int                  pageSize    ;
	public int                  totalCount  ;
	public int                  totalPages  ;
	public List<AppointList>    lists       ;
	
	public class AppointList {
		public int     aId             ;
		public int     iUid            ;
		public String  alias           ;
		public int     avatarId        ;
		public int     handiCap        ;
		public int     handiCapMargin  ;
		public int     uPrc            ;
		public int     cId             ;
		public String  cName           ;
		public int     cLogoId         ;
		public String  memo            ;
		public long    lActivityOn     ;
		public String  gender          ;
		public boolean isOpened        ;
		public boolean finished        ;
		public long    lCreatedOn      ;
		/**
		 * This count is stored separately and is not derived from the size of acceptedUsers.
		 */
		public int     acceptedCnt     ;
		public boolean attended        ;
		public boolean rated           ;
		public List<AcceptedUser> acceptedUsers;
	}
	
	/**
	 * A lighter user shape than AppointUser: it lacks invited, reason and accepted.
	 */
	public class AcceptedUser {
		public int     userId   ;
		public String  alias    ;
		public int     avatarId ;
		public boolean isOwner  ;
	}
}
