/*
 * The full serializable detail of an activity: identity, rule, course and court fields, organiser
 * ids and flags. It also holds three lists: appliers, groups and available members. It has public
 * fields only; nothing checks that the group members are drawn from appliers or avMembers.
 */
package com.solrenor.structure;

import java.io.Serializable;
import java.util.List;

public class ActDetail implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public int     actId             ;
	public int     tId               ;
	public String  name              ;
	public String  tNm               ;
	/**
	 * The rule and sub-rule are raw ints, with no constants for them in the code.
	 */
	public int     gameRule          ;
	public int     subRule           ;
	public int     fCourtId          ;
	public int     sCourtId          ;
	public String  courseNm          ;
	public int     courseLogoId      ;
	public int     courseId          ;
	public long    lActivityOn       ;
	public boolean isEnd             ;
	public int     lUid              ;
	public int     sUid              ;
	public int     handcapCF         ;
	public String  initAlias         ;
	public int     initUId           ;
	public String  fAlphaNm          ;
	public String  sAlphaNm          ;
	public String  shortDesc         ;
	/**
	 * Kept as a single string; any structure inside it is parsed elsewhere.
	 */
	public String  holesForPeoria    ;
	public boolean sCCreated         ;
	/**是否允许活动创建者管理组信息*/
	public boolean isOrganizerManaged;
	/**是否必须赢彼此*/
	public boolean mustDWin          ;
	
	public List<ActApplier>         appliers         ;
	public List<ActGrpList>         grpList          ;
	public List<TeamMbr>            avMembers        ;
}
