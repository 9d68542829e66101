/*
 * One named matrix of DC_STM_Team teams with LGameOn and LLGameOn longs and an MChanged flag.
 */
package com.solrenor.structure;

import java.util.List;

public class DC_TM_TMatrix {
	public String TMatrixNm;
	public List<DC_STM_Team> Teams;
	public long LGameOn;
	public long LLGameOn;
	public boolean MChanged;
}
