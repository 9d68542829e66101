/*
 * A stage ranked by par: the stage fields plus a team list, where each team carries totals, a rank
 * and its own player list. The nested classes are Serializable but the outer class is not.
 */
package com.solrenor.structure;

import java.io.Serializable;
import java.util.List;

public class AS_StageForPar {
	public int                 matchId             ;  
	public int                 matchStageId        ;
	public String              stageName           ;
	public List<AS_PAR_Team>   teams               ;
	public long                lLastMartrixGameOn  ;

	
	/**
	 * A non-static inner class, so each instance holds a reference to an enclosing AS_StageForPar.
	 */
	public class AS_PAR_Team implements Serializable{
		private static final long serialVersionUID = 1L;
		public int                  matchTeamId       ;
		public int               stageTeamId       ;
		public int               teamId            ;
		public String            teamName          ;
		public String            brevTeamName      ;
		public int               rankNo            ;
		/**
		 * The totals and rankNo are stored as delivered; no code here derives rank from totalPar.
		 */
		public int               totalPar          ;
		public int               logoId            ;
		public boolean           unCompletedScore  ;
		public List<AS_PAR_SPlayer> sPlayers       ;
	}
	/**
	 * A player entry tied to a group by sGroupId, with its own total, rank and incomplete-score
	 * flag.
	 */
	public class AS_PAR_SPlayer implements Serializable{
		private static final long serialVersionUID = 1L;
		public int         sGroupId          ;
		public int         uId               ;
		public String      name              ;
		public int         avatarId          ;
		public int         totalPar          ;
		public int         rankNo            ;
		public boolean     unCompletedScore  ;
	}
}
