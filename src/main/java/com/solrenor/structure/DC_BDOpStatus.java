/*
 * Pairs BID and BuddyID with an Op code and a boolean Status; DC_Buddies and DC_SCSyncAllInf hold
 * lists of it.
 */
package com.solrenor.structure;

public class DC_BDOpStatus {
	public int BID;
	public String BuddyID;
	public int Op;
	public boolean Status;
}
