/*
 * A serializable team-member record with identity, avatar, birth and membership fields, plus two
 * boolean flags. It has public fields only.
 */
package com.solrenor.structure;

import java.io.Serializable;

public class AcceptedTeamMbr implements Serializable {
	private static final long serialVersionUID = 1L;
	public int     uId        ;
	public String  alias      ;
	public String  sex        ;
	public int     avatarId   ;
	public String  realNm    ;
	public int     mShip      ;
	public long    lBirth    ;
	public boolean isChecked     ;
	public boolean isSettingRName;
}
