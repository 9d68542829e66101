/*
 * Holds a stage group's score data: op code, pwd, game time and rule, course, matchStageId and
 * openHoleNo, the DC_SGrpPlayer2 players, fairways and the score cards in sCards.
 */
package com.solrenor.structure;

import java.io.Serializable;
import java.util.List;

/**
 * DC_SGrpScoreCard is non-static. Each instance keeps a reference to its enclosing
 * DC_SCMatchGroupInf, and creating one needs such an instance.
 */
public class DC_SCMatchGroupInf {
	public int op;
	public String pwd;
	public int custID;
	public long lGameOn;
	public int gameRule;
	public List<DC_SGrpPlayer2> players;    
	public int courseID;
	public String courseName;
	public String memo;
	public long lCreatedOn;
	public long lUpdatedOn;
	public int matchStageId;
	public int openHoleNo;

	public List<DC_ActFairway> fairways; 
	
	/**
	 * Static, so instances can be built without an outer object; it is a separate type from
	 * DC_SCActInf.DC_ActFairway despite having the same fields.
	 */
	public static class DC_ActFairway implements Serializable{
		private static final long serialVersionUID = 1L;
		public int idx;
		public int holeNo;
		public String holeNm;
		public int par;
	}
	
	public class DC_SGrpScoreCard{
		public int sID;
		public String scoreCardID;
		public int stageGroupId;
		/**
		 * Reuses the top-level DC_GrpPlayer type, not DC_SGrpPlayer2, so card players and the
		 * outer players list have different shapes.
		 */
		public List<DC_GrpPlayer> players;
	}
	
	/**
	 * Static and Serializable while the outer class is not Serializable, so these entries can be
	 * serialized on their own.
	 */
	public static class DC_SGrpPlayer2 implements Serializable{

		private static final long serialVersionUID = 1L;
		public boolean vTFlag;
		public String tAbrvNm;
		public int uId;
		public int tId;
		public String name;
		public int avatarId;		
	}
	public List<DC_SGrpScoreCard> sCards;
	
}
