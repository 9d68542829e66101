/*
 * Carries an Accepted flag and a reason for JUid, plus UnivId, Uid and Pwd.
 */
package com.solrenor.structure;

public class DC_TeamAprOrDnInfo {
	public int Uid;
	public int JUid;		//申请加入Id
	public boolean Accepted;
	public String Reason;
	public String Pwd;
	public int UnivId;
}
