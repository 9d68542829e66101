/*
 * One player in a group score card: profileID, sID, name, buddyID, gender, openedHoleNo, two
 * alphaNm strings, teeType and the DC_GrpPScore entries in playerScores.
 */
package com.solrenor.structure;

import java.util.List;

public class DC_GrpPlayer {
	public int profileID;
	public int openedHoleNo;
	public int sID;
	public String name;
	public String buddyID;
	public String gender; 
	public String sAlphaNm;
	public String fAlphaNm;

	public int teeType;
	public List<DC_GrpPScore> playerScores;
}
