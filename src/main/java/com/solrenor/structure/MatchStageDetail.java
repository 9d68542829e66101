/*
 * Full detail of one match stage: its time window and nomination deadline as long values, rule
 * code, course, players per team, grouping flags, and lists of match teams and stage teams.
 */
package com.solrenor.structure;

import java.util.List;

public class MatchStageDetail {
	public long 	lDateFrom;
	public long 	lDateTo;
	public int 		matchStageId;
	public String 	desc;
	public int 		matchRule;
	public long 	lNominateDeadLine;
	public String 	name;
	public String 	fAlphaNm;
	public String 	sAlphaNm;
	public int 		fCourtId;
	public int 		sCourtId;
	/**
	 * The number of players each team puts into this stage.
	 */
	public int 		playersPerTeam;
	public int 		matchId;
	public int 		courseId;
	public String 	courseNm;
	public boolean 	hasGrouped; // 是否已分组
	public boolean 	hasSTMatrixed;
	public int 		courseLogoId;
	
	/**
	 * matchTeams holds MS_MTeam entries with names and logos only, while stageTeams holds MS_STeam
	 * entries with rosters and stage players.
	 */
	public List<MS_MTeam> matchTeams;
	
	public List<MS_STeam> stageTeams;
}
