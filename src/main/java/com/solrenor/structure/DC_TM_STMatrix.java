/*
 * Holds stage MatchStageId's list of DC_TM_TMatrix entries with Uid and Pwd.
 */
package com.solrenor.structure;

import java.util.List;

public class DC_TM_STMatrix {
	public int Uid;
	public int MatchStageId;
	public List<DC_TM_TMatrix> TMatrix;
	public String Pwd;
}
