/*
 * A match's stages, together with the match's own dates, deadline, name, ID and course.
 */
package com.solrenor.structure;

import java.util.List;

public class MatchStageLists {
	public List<MatchStageList> lists;
	
	public long lDateFrom;
	public long lDateTo;
	public long lApplyDeadLine;
	
	/**
	 * A long here, while MatchDetail declares minPCnt as an int.
	 */
	public long minPCnt;
	public String name;		// 比赛名
	public int matchId;		// 比赛Id
	public String courseNm;	// 比赛球场名
	public int courseId;	// 比赛球场Id
	
	/**
	 * A non-static inner class, so each stage entry needs an enclosing MatchStageLists instance.
	 */
	public class MatchStageList {
		public String 	stageName;
		public String 	status;
		public long 	lDateFrom;
		public long 	lDateTo;
		public long 	lNominateDeadLine;
		
		public int 		matchRule;
		public int 		matchStageId;
		public int 		matchId;
		/**
		 * An int list position, separate from matchStageId.
		 */
		public int 		position;
		public String 	matchName;
	}
}
