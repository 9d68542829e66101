/*
 * Serializable team entry for a matrix, with match and stage team ids, a BrevTName and a team
 * name.
 */
package com.solrenor.structure;

import java.io.Serializable;

public class DC_STM_Team implements Serializable{
	private static final long serialVersionUID = 1L;
	public int MatchTeamId;
	public String BrevTName;
	public String TeamName;
	public int StageTeamId;
}
