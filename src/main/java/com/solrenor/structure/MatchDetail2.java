/*
 * A lighter form of match detail: no team list and no stage list, but with readyGo and hasStage
 * flags.
 */
package com.solrenor.structure;

public class MatchDetail2 {
	public String name;
	public String desc;
	public String orgnizer;
	public String courseName;
	public long lDateFrom; 			// 比赛开始时间
	public long lDateTo; 			// 比赛结束时间
	public long lApplyDeadLine; 		// 申报截止时间
	
	public int minPCnt; 		// 组场最小队员数
	public int logoId;
	public int matchId;
	public int courseId;
	public String teamsReqired; 	// 队员要求
	/**
	 * Defaults to false until set.
	 */
	public boolean readyGo;
	public boolean hasStage; 		// 是否有比赛阶段
	public String matchRule;
}
