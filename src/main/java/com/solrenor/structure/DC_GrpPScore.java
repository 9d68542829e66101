/*
 * One hole's result in a group card: score, par, putts, punalty, a hitOnFairway flag and recordID,
 * tied to a player by profileID.
 */
package com.solrenor.structure;

public class DC_GrpPScore {
	public int recordID;
	public int score;
	public int par;
	public int putts;
	public String holeNm;
	public int punalty;
	public boolean hitOnFairway;
	
	public int profileID;
}
