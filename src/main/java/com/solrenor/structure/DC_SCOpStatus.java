/*
 * Pairs a card's SID and ScoreCardID with a boolean Status; DC_SCSyncAllInf lists these.
 */
package com.solrenor.structure;

public class DC_SCOpStatus {
	public int SID;
	public String ScoreCardID;
	public boolean Status;
}
