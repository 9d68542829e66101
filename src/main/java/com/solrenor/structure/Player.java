/*
 * One player on a course: name, profile ID and status, per-hole scores, two alpha names, tee type,
 * opened hole, sID, gender and buddy ID.
 */
package com.solrenor.structure;

import java.util.List;

public class Player {
	public String name;
	public int profileID;
	public List<PlayerScore> playerScores;
	public int profileStatus;
	public String fAlphaNm;
	public String sAlphaNm;
	public int teeType;
	public int openedHoleNo;
	public int sID;
	public String gender;
	/**
	 * A String here, while GrpScoreCardRecond stores buddyID as an int.
	 */
	public String buddyID;
	
}
