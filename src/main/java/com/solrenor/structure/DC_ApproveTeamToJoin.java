/*
 * Carries a team id, a match id, an int ApproveStatus and a reason, with Uid and Pwd.
 */
package com.solrenor.structure;

public class DC_ApproveTeamToJoin {
	public int Uid;
	public int TeamId;
	public int MatchId;
	public int ApproveStatus;
	public String Reason;
	public String Pwd;
}
