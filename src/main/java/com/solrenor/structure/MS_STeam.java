/*
 * A serializable team in a match stage: its IDs, names, logo, captain and secretary user IDs, the
 * team roster, and a second player list of MS_SPlayer entries.
 */
package com.solrenor.structure;

import java.io.Serializable;
import java.util.List;

public class MS_STeam  implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	public int matchTeamId;
	public int teamId;
	public String brevTeamName; // 球队简名
	public String teamName;  // 球队名称
	public int logoId; 			// logo
	public int leaderUId; 	// 队长
	public int secretaryUId; 	// 秘书

	public boolean vTFlag;
	public int stageTeamId;
	public List<MS_TPlayer> tPlayers; // 队员
	
	/**
	 * Kept apart from tPlayers: MS_SPlayer carries a seqNo, MS_TPlayer carries a tag and a
	 * selection flag.
	 */
	public List<MS_SPlayer> sPlayers;
}
