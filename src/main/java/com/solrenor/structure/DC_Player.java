/*
 * Same fields as DC_GrpPlayer but with capitalized names and DC_PlayerScore entries; DC_ScoreCard
 * holds a list of these.
 */
package com.solrenor.structure;

import java.util.List;

public class DC_Player {
	public int ProfileID;
	public int OpenedHoleNo;
	public int SID;
	public String Name;
	public String BuddyID;
	public String Gender; 
	public String SAlphaNm;
	public String FAlphaNm;

	public int TeeType;
	public List<DC_PlayerScore> PlayerScores;
}
