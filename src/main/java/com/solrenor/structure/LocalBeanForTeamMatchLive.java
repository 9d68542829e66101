/*
 * The match stage, course name, rule code and stage group that a live team-match view works on.
 * Serializable.
 */
package com.solrenor.structure;

import java.io.Serializable;

public class LocalBeanForTeamMatchLive  implements Serializable{
	
	private static final long serialVersionUID = 1L;

	public int matchStageId;
	public String courseName;
	public int matchRule;
	public int stageGroupId;
	
}
