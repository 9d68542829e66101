/*
 * Detail of one team's application to a match: the team's names and logo, the applier's name and
 * phone, memo, reason, approval status, and the players.
 */
package com.solrenor.structure;

import java.util.List;

public class MatchTeamDetail {
	public int matchId;
	public String memo;
	public String teamName;
	public String brevTeamName;
	public String applierName;
	public String applierCellPhone;
	public int logoId;
	public String reason;
	public int teamId;
	public int approveStatus;
	
	public List<TeamPlayer> players;
	/**
	 * A non-static inner class, so each player entry needs an enclosing MatchTeamDetail instance.
	 */
	public class TeamPlayer {
		public int uid;
		public int avatarId;
		public String rName;
		public String alias;
		public String gender;
	}
}
