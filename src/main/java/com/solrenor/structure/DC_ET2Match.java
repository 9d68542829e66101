/*
 * Ties team TeamId to match MatchId with a memo, a DC_TM_TPlayer list, a BrevTName string, Uid and
 * Pwd.
 */
package com.solrenor.structure;

import java.util.List;

public class DC_ET2Match {
	public int Uid;
	public int MatchId;
	public int TeamId;
	public String Memo;
	public List<DC_TM_TPlayer> Players;
	public String Pwd;
	public String BrevTName;
}
