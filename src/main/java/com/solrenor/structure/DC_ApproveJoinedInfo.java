/*
 * Records an Accepted flag and a reason for user JUid on AId, with Uid and Pwd.
 */
package com.solrenor.structure;

public class DC_ApproveJoinedInfo {
	public int Uid;
	public int JUid;
	public int AId;
	public boolean Accepted;
	public String Reason;
	public String Pwd;
}
