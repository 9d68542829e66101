/*
 * The score-card records of one activity group, linked to a small-course ID, the activity, the
 * group's name and ID, and a score-card ID. Serializable.
 */
package com.solrenor.structure;

import java.io.Serializable;
import java.util.List;

public class GrpScoreCard implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public int sID; // 小球场ID
	public int actID;
	public String actGrpNm;
	public int actGrpId;
	public String scoreCardID;
	
	/**
	 * Usually one record per player in the group.
	 */
	public List<GrpScoreCardRecond> grpSCRList;
}
