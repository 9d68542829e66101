/*
 * Gives team TId a list of DC_PostSeq entries, each pairing a PId with a DspNo, plus Uid and Pwd.
 */
package com.solrenor.structure;

import java.util.List;

public class DC_TPostOrder {
	public int TId;
	public List<DC_PostSeq> PList;
	public int Uid;
	public String Pwd;
}
