/*
 * A nested data shape for a stage: the stage holds tMatrix entries, each entry holds teams and
 * sGroups, and each group holds sGPlayers. It has public fields only, with no logic or validation,
 * and is filled by whatever deserialises the response.
 */
package com.solrenor.structure;

import java.util.List;

public class AS_P_StageForHole {
	public int                    matchId             ;  
	public int                    matchRule           ;
	public int                    matchStageId        ;
	public String                 stageName           ;
	public List<AS_P_TM_TMatrix>  tMatrix             ;
	public long                   lLastMartrixGameOn  ;

	
	/**
	 * Each entry pairs its teams with the groups playing under it, plus two long time fields whose
	 * units the code does not state.
	 */
	public class AS_P_TM_TMatrix{
		public String                 tMatrixNm  ;
		public long                   lGameOn    ;
		public long                   lLGameOn   ;
		public List<AS_P_STM_Team>    teams      ;
		public List<AS_P_SMGroup>     sGroups    ;
	}
	/**
	 * Per-team counters sit next to the identity and logo ids. Nothing here keeps them consistent
	 * with the groups.
	 */
	public class AS_P_STM_Team{
		public int                matchTeamId    ;
		public int                stageTeamId    ;
		public int                teamLogoId     ;
		public String             brevTName      ;
		public int                matchWinCount  ;
		public int                matchEaqueCount;
		public int                inMatchingCount;

	}
	/**
	 * Besides the group identity and player list, this holds two status/remaining-hole pairs and
	 * four separate Up counters, kept as plain ints.
	 */
	public class AS_P_SMGroup{
		public int                 stageGroupId   ;    
		public String              sGName         ; 
		public int                 openHoleNo     ;
		public List<AS_P_SMPlayer> sGPlayers      ;
		public int                 sID            ;

		public int                 tFRemHoleCnt   ;
		public int                 tFMatchStatus  ;
		public int                 oTMatchStatus  ;
		public int                 oTRemHoleCnt   ;
		public int                 oneUp          ;
		public int                 twoUp          ;
		public int                 threeUp        ;
		public int                 fourUp         ;
	}
	/**
	 * A plain player record. teamId is not checked against the teams list.
	 */
	public class AS_P_SMPlayer{
		public int        uId     ;
		public String     name    ;
		public int        teamId  ;
	}
}
