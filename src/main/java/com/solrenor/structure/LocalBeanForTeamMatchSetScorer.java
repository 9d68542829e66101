/*
 * One scorer's user ID, alias and phone, paired with a list of SAG_ForScorer.SAG_Player entries.
 */
package com.solrenor.structure;

import java.util.List;

public class LocalBeanForTeamMatchSetScorer {
	
	public int scorerUid;
	public String scorerAlias;
	public String scorerCPhone;
	
	public List<SAG_ForScorer.SAG_Player> sGPlayers;
}
