/*
 * One buddy entry keyed by BID and BuddyID under CustID, with contact fields, avatar id, an
 * LCreatedOn long, a Deleted flag and Op and FType ints.
 */
package com.solrenor.structure;

public class DC_Buddy {
	public int BID;
	public int CustID;
	public String BuddyID;
	public String Name;
	public String EMail;
	public String Memo;
	public String Gender;
	public int Op;
	public int AvatarID;	
	public long LCreatedOn;
	public boolean Deleted;
	public int FType;
	public String Pwd;
}
