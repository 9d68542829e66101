package com.solrenor.structure;

/**
 * 本地记下的球队赛推送：比赛ID和未读条数。
 */
public class TeamMatchInfo {
	public int matchId;
	public int count;
}
