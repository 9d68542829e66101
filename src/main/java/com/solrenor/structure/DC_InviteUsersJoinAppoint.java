/*
 * Lists the DC_AppointReqUser users in ReqUsers for AId, with Uid and Pwd.
 */
package com.solrenor.structure;

import java.util.List;

public class DC_InviteUsersJoinAppoint {
	public int Uid;
	public int AId;
	public List<DC_AppointReqUser> ReqUsers;
	public String Pwd;
}
