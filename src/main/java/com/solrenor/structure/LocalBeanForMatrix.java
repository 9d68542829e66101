/*
 * A serializable group of teams for one match stage, with the stage ID and a matchRule code.
 */
package com.solrenor.structure;

import java.io.Serializable;
import java.util.List;

public class LocalBeanForMatrix  implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public int matchStageId;
	/**
	 * Compare against the MatchRuleEnum constants.
	 */
	public int matchRule;
	public List<LocalBeanForTeam> teamList;   // 参加本组的球队
}
