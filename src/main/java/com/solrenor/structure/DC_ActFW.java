/*
 * Pairs Uid, ActId and Pwd with a list of DC_FWList hole entries and a CorrectType int.
 */
package com.solrenor.structure;

import java.util.List;

public class DC_ActFW {
	public int Uid;
	public int ActId;
	public List<DC_FWList> FWList;
	public int CorrectType;
	public String Pwd;
}
