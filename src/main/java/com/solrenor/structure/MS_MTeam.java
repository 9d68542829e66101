/*
 * A serializable team in a match: its match-team ID, team ID, full and short names, and logo
 * picture ID.
 */
package com.solrenor.structure;

import java.io.Serializable;

public class MS_MTeam  implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public int matchTeamId;
	public int teamId;
	public String teamName; 		// 球队名
	public String brevTeamName; 	// 简名
	public int logoId; 			// logo
}
