package com.solrenor.structure;

import java.util.List;

/**
 * 建球队赛记分卡所需的赛段、球场和分组数据。
 */
public class TeamMatchSCLocalBean {
	public int matchStageId;
	public int stageGroupId;
	public int matchRule;
	public int courseId;
	public String courseName;
	public int fCourtId, sCourtId;
	public String fAlphaNm;
	public String sAlphaNm;
	public String sGName;
	public List<SGL_Player> sGPlayers;
}
