/*
 * One team member in a match: match-team link, club name and position code, team ID, user ID, name
 * and avatar. Serializable.
 */
package com.solrenor.structure;

import java.io.Serializable;

public class LocalBeanForPlayer    implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public int matchTeamId;
	public String tName;
	public int tPosition; // 职务
	
	public int teamId;
	public int uId;
	public String name;
	public int avatarId;
}
