package com.solrenor.structure;

import java.io.Serializable;

/**
 * 活动里可分组的球队成员。
 */
public class TeamMbr implements Serializable {
	private static final long serialVersionUID = 1L;
	public int     uId        ;
	public String  alias      ;
	public int     avatarId   ;
	public String  realNm     ;
	public String  memo       ;
	public boolean isChecked  ;
}
