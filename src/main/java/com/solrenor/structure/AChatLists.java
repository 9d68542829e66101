/*
 * One page of chat-list results: the paging counters plus a list of AChatList entries. It has
 * public fields only, with no logic, and is filled by whatever deserialises the response.
 */
package com.solrenor.structure;

import java.util.List;

public class AChatLists {
	public int              pageIndex    ;
	public int              pageSize     ;
	public int              totalCount   ;
	public int              totalPages   ;
	public List<AChatList>  lists        ;
	
	/**
	 * A non-static inner class, so creating one directly needs an enclosing AChatLists instance.
	 * Its time fields are raw longs with no unit stated in the code.
	 */
	public class AChatList {
		public int       aId        ;
		public int       vId        ;
		public int       fUId       ;
		public String    fUAlias    ;
		public int       fUAId      ;
		public int       fUAvatarId ;
		public byte      cType      ;
		public byte      mType      ;
		public int       cLogoId    ;
		public String    cNm        ;
		public long      lAOn       ;
		public String    msg        ;
		public int       msgId      ;
		public long      lMsgOn     ;
		public int       picId      ;
	}
}
