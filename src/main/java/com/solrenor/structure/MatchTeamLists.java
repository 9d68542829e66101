/*
 * Despite the plural name, one match-team row: its IDs, names, applier, memo and approval status,
 * plus two local flags.
 */
package com.solrenor.structure;

public class MatchTeamLists {
	
	public int matchTeamId;
	public int teamId;
	public boolean vtFlag; // 本地操作用
	public int matchId;
	public int logoId;
	public String teamName;
	public String brevTeamName;
	public String applierName;
	public String applierCellPhone;
	public String memo;
	public int approveStatus;
	
	/**
	 * Defaults to false.
	 */
	public boolean	isSelected;//是否被选中
}
