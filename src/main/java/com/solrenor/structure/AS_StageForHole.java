/*
 * A stage with its tMatrix list. Each entry holds teams, aggregate win, draw and in-progress
 * counters, and AS_SMGroup groups.
 */
package com.solrenor.structure;

import java.util.List;

public class AS_StageForHole {
	public int                    matchStageId        ;
	public String                 stageName           ;
	public List<AS_TM_TMatrix>    tMatrix             ;
	public long                   lLastMartrixGameOn  ;
	
	public class AS_TM_TMatrix {
		public String             tMatrixNm   ;
		public long               lGameOn     ;
		public long               lLGameOn    ;
		public List<AS_STM_Team>  teams       ;
		/**
		 * These counters are stored as delivered; nothing recomputes them from sGroups.
		 */
		public int                inMatchingCount;
		public int                team1WinCount;
		public int                team2WinCount;
		public int                teamsDrawCount;
		
		public List<AS_SMGroup>   sGroups     ;
	}
	/**
	 * A team record holding identity, logo and short name only.
	 */
	public class AS_STM_Team {
		public int                 matchTeamId  ;
		public int                 stageTeamId  ;
		public int                 teamLogoId   ;
		public String              brevTName    ;
	}
}
