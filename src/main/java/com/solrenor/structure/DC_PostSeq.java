/*
 * Pairs a PId with a DspNo int; DC_TPostOrder carries a list of these.
 */
package com.solrenor.structure;

public class DC_PostSeq {
	public int DspNo;
	public int PId;
}
