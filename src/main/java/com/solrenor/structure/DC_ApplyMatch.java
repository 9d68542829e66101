/*
 * Holds a match application's organizer, applier, phone, name and description, with LDateFrom and
 * LDateTo longs and MatchId.
 */
package com.solrenor.structure;

public class DC_ApplyMatch {
	public int Uid;
	public String Pwd;
	public String Orgnizer;
	public String Applier;
	public String CellPhone;
	public String Desc;
	public String Name;
	public long LDateFrom;
	public long LDateTo;
	public int MatchId;
}
