/*
 * A serializable team in a match stage: the match-team, stage-team and team IDs, the team name,
 * the club name, a colour as text, and its players.
 */
package com.solrenor.structure;

import java.io.Serializable;
import java.util.List;

public class LocalBeanForTeam     implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public int 		matchTeamId;
	public int 		stageTeamId;
	public int 		teamId;
	public String 	teamNm;
	public String 	tName; // 俱乐部名称
	public String color;
	public List<LocalBeanForPlayer> playerList;
	/**
	 * A plain flag; nothing in this class sets or reads it.
	 */
	public boolean vTFlag;
}
