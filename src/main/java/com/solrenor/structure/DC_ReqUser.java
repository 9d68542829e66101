/*
 * Wraps one Uid; it is the element type of ReqUsers in DC_ActGroup, DC_InviteUsersJoinActGrp and
 * DC_InviteUsersJoinTeam.
 */
package com.solrenor.structure;

public class DC_ReqUser {
	public int Uid;
}
