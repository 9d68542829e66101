/*
 * Holds title as an int, with sponsor, a date string and an icon id.
 */
package com.solrenor.structure;

public class TeamGameLiveIn {
	public int title;
	public String sponsor;
	public String date;
	public int iconId;
}
