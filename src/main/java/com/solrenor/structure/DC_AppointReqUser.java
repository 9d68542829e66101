/*
 * Wraps one Uid; it is the element type of ReqUsers in DC_Appointment and
 * DC_InviteUsersJoinAppoint.
 */
package com.solrenor.structure;

public class DC_AppointReqUser {
	public int Uid;
}
