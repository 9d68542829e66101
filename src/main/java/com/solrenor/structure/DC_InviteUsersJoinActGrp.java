/*
 * Lists the users in ReqUsers for activity group ActGrpId, with Uid and Pwd.
 */
package com.solrenor.structure;

import java.util.List;

public class DC_InviteUsersJoinActGrp {
	public int Uid;
	public int ActGrpId;
	public List<DC_ReqUser> ReqUsers;
	public String Pwd;

}
