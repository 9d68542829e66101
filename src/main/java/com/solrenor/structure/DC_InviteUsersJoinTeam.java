/*
 * Lists the users in ReqUsers for team TeamId, with Uid and Pwd.
 */
package com.solrenor.structure;

import java.util.List;

public class DC_InviteUsersJoinTeam {
	public int Uid;
	public int TeamId;
	public List<DC_ReqUser> ReqUsers;
	public String Pwd;
}
