/*
 * Serializable team entry with TeamId, MatchTeamId, two names, a logo id and the IsSelected and
 * VTFlag booleans.
 */
package com.solrenor.structure;

import java.io.Serializable;

public class DC_ET_Team implements Serializable{
	private static final long serialVersionUID = 1L;
	public int TeamId;
	public String TeamName;
	public int MatchTeamId;
	public boolean IsSelected;
	public int LogoId;
	public String TeamName2;
	public boolean VTFlag;
}
