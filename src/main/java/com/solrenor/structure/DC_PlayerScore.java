/*
 * One hole's detailed record keyed by RecordID with Idx, ProfileID and FairwayID: score, par,
 * putts, driving, yard, chip counts, punalty, GIR and fairway flags, Point, Tips and PicId.
 */
package com.solrenor.structure;

public class DC_PlayerScore {
	public int RecordID;
	public int Idx;
	public int Score;
	public int Driving;
	public int Par;
	public int Putts;
	public String HoleNm;
	public boolean GIR;
	public int Yard;
	public int SandChips;
	public int GrassChips;
	public int Punalty;
	public boolean HitOnFairway;
	public int ProfileID;
	public int FairwayID;
	public int Point;
	public String Tips;
	public int PicId;
}
