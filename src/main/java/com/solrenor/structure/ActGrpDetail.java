/*
 * An activity group's detail with two user lists, accepted and others, built from the nested
 * GroupUser type. The outer class is not Serializable, but GroupUser is.
 */
package com.solrenor.structure;

import java.io.Serializable;
import java.util.List;

public class ActGrpDetail {
	public String  actNm             ;
	public int     actGrpId          ;
	public String  actGrpNm          ;
	public String  memo              ;
	public int     courseLogoId      ;
	public String  courseNm          ;
	public boolean frozenSC          ;
	public int     initUId           ;
	public long    lActivityOn       ;
	public List<GroupUser>  acceptedUsers    ;
	public List<GroupUser>  otherUsers       ;
	
	public class GroupUser implements Serializable{
		private static final long serialVersionUID = 1L;
		public int     uId             ;
		public String  alias           ;
		public int     avatarId        ;
		public boolean invited         ;
		public String  reason          ;
		/**
		 * Accepted is an int, not a boolean, so more than two states can be stored.
		 */
		public int     accepted        ;
		public boolean isOwner         ;
		public boolean attended        ;
	}
}
