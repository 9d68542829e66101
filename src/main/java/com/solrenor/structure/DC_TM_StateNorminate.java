/*
 * Lists the DC_TM_TPlayer players of team TeamId for stage MatchStageId, with Uid and Pwd.
 */
package com.solrenor.structure;

import java.util.List;

public class DC_TM_StateNorminate {
	public int MatchStageId;
	public int TeamId;
	public List<DC_TM_TPlayer> Players;
	public int Uid;
	public String Pwd;
}
