/*
 * One page of join records for an appointment, with the paging counts for the full result.
 */
package com.solrenor.structure;

import java.util.List;

public class JoinedAptLists {
	public int totalPages;
	public int totalCount;
	public int PageIndex;
	public int pageSize;
	
	/**
	 * A non-static inner class, so creating a row needs an enclosing JoinedAptLists instance, and
	 * each row keeps a reference to it.
	 */
	public class JoinedAptList {
		public int aId;
		public int cId;
		public String cName;
		public int uId;
		public String alias;
		public int avatarId;
		public boolean attended;
		public boolean rated;
		public boolean finished;
		public boolean invited;
		public String reason;
		/**
		 * An int, kept apart from the text state in aOrDOn; the two are separate fields and
		 * nothing here keeps them in step.
		 */
		public int accepted;
		public String aOrDOn; // accepted:通过 rejected: 拒绝 pending：申请 cancelled: 取消 expired: 过期
		public String joinedOn;
		public String sJoinedOn;
		/**
		 * sJoinedOn and sAOrDOn are text companions of joinedOn and aOrDOn.
		 */
		public String sAOrDOn;
		public int iAvatarId;
		
	}
	public List<JoinedAptList> lists;
}
