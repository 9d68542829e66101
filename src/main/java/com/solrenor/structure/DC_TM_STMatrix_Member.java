/*
 * Names a matrix for a stage and lists its DC_SMGroup groups, with Uid and Pwd.
 */
package com.solrenor.structure;

import java.util.List;

public class DC_TM_STMatrix_Member {
	public int Uid;
	public int MatchStageId;
	public String MatrixName;
	public List<DC_SMGroup> SGroups;
	public String Pwd;
}
