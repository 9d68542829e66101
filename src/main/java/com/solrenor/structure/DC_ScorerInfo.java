package com.solrenor.structure;

import java.util.List;

/**
 * Lists the users in Scorers for match MatchId, with Uid and Pwd.
 */
public class DC_ScorerInfo {
	public int Uid;
	public int MatchId;
	public String Pwd;
	public List<DC_ScorerList> Scorers;
}
