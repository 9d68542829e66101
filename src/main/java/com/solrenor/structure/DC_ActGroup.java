/*
 * Describes a group in activity ActivityId by name and memo, listing users in ReqUsers, with Uid
 * and Pwd.
 */
package com.solrenor.structure;

import java.util.List;

public class DC_ActGroup {
	public int Uid;
	public int ActivityId;
	public String Name;
	public String Memo;
	public List<DC_ReqUser> ReqUsers;
	public String Pwd;
}
