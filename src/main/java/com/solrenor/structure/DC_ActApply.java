/*
 * Data holder for an activity ActId with a Uid, a Pwd and a memo.
 */
package com.solrenor.structure;

public class DC_ActApply {
	public int ActId;
	public int Uid;
	public String Pwd;
	public String Memo;
}
