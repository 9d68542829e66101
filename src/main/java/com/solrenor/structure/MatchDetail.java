/*
 * Full detail of a match: descriptive text, course, time window and deadline as long values, the
 * creating team, the participating teams, and the match's stages.
 */
package com.solrenor.structure;

import java.util.List;

public class MatchDetail {
	public String name;
	public String desc;
	public String orgnizer;
	public String courseName;
	public long lDateFrom; 			// 比赛开始时间
	public long lDateTo; 			// 比赛结束时间
	public long lApplyDeadLine; 	// 申报截止时间
	
	public int minPCnt; 			// 组场最小队员数
	public int teamId; 				// 创建者队
	public int adminStatus;
	public String teamNm; 		// 创建者队名
	public int matchId;
	public int courseId;
	public int logoId; 		// 队标
	public String teamsReqired; 	// 队员要求
	/**
	 * A String here, unlike the int matchRule on the stage classes.
	 */
	public String matchRule;
	
	public List<MD_MTeam> teams;
	/**
	 * A non-static inner class, so each team entry needs an enclosing MatchDetail instance.
	 */
	public class MD_MTeam {
		public int teamId;
		public String name;
		public String slogon; // 口号
		public int logoId; 		// 队标
	}
	
	/**
	 * MatchStageList is an inner class of MatchStageLists, so each entry also needs an enclosing
	 * MatchStageLists instance.
	 */
	public List<MatchStageLists.MatchStageList> stageLists;
}
