/*
 * Holds an activity's score data: op code, pwd, game time and rule, course and city, sync strings,
 * fairways and the group score cards in sCards.
 */
package com.solrenor.structure;

import java.util.List;

public class DC_SCActInf {
	public int op;
	public String pwd;
	public int custID;
	public long lGameOn;
	public int actId;
	public int gameRule;
	public int courseID;
	public String courseName;
	public String cityName;		
	public String memo;
	public boolean selfCreated;
	public long lCreatedOn;
	public long lUpdatedOn;
	public String syncBy;
	public String syncedTo;

	public List<DC_ActFairway> fairways;
	
	/**
	 * Non-static, so a DC_ActFairway can only be created through an enclosing DC_SCActInf
	 * instance, unlike the static class of the same name in DC_SCMatchGroupInf.
	 */
	public class DC_ActFairway{
		public int idx;
		public int holeNo;
		public String holeNm;
		public int par;
	}
	
	public List<DC_GrpScoreCard> sCards;


}
