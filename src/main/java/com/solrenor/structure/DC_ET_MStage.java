/*
 * Describes one match stage: name and description, LDateFrom, LDateTo and LNominateDeadLine longs,
 * a course with two court id and alphaNm pairs (S and F), the teams in MustHaveTeams, MatchRule
 * and PlayersPerTeam ints, and Uid and Pwd.
 */
package com.solrenor.structure;

import java.util.List;

public class DC_ET_MStage {
	public int Uid;
	public int MatchId;
	public int MatchStageId;
	public String Desc;
	public long LDateFrom;
	public long LDateTo;
	public int CourseId;
	public String CourseNm;
	public int SCourtId;
	public String SAlphaNm;
	public int FCourtId;
	public String FAlphaNm;
	public String Pwd;
	public String Name;
	public long LNominateDeadLine;
	public int CourseLogoId;
	public List<DC_ET_Team> MustHaveTeams;
	public int MatchRule;
	public int PlayersPerTeam;
}
