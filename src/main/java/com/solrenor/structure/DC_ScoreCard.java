/*
 * A full score card keyed by ScoreCardID and SID: owner CustID, op code, game time and rule,
 * course and city, players with hole scores, created and updated longs, and ActId, ActGrpId and
 * memo.
 */
package com.solrenor.structure;

import java.util.List;

public class DC_ScoreCard {
	public String ScoreCardID;
	public int Op;
	public String Pwd;
	public int SID;
	public int CustID;
	public long LGameOn;
	public int GameRule;
	public List<DC_Player> Players;
	public int CourseID;
	public String CourseName;
	public String CityName;		
	public boolean SelfCreated;
	public long LCreatedOn;
	public long LUpdatedOn;
	
	public int ActId;
	public int ActGrpId;
	public String Memo;
}
