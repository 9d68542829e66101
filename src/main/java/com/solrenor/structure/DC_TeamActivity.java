/*
 * Describes a team activity: name and text, an LActivityOn long, a course with two court id and
 * AlphaNm pairs, two boolean flags, HandcapComeFrom, GameRule and SubRule ints, and Uid and Pwd.
 */
package com.solrenor.structure;

public class DC_TeamActivity {
	public int Uid;
	public int TeamId;
	public int ActivityId;
	public int CourseId;
	public String Name;
	public String ShortDesc;
	public long LActivityOn;
	public int SCourtId;
	public String SAlphaNm;
	public int FCourtId;
	public String FAlphaNm;
	public boolean MustDetermingWin;
	public boolean IsOrganizerManaged;
	public String Pwd;
	public String CourseNm;
	public int HandcapComeFrom;
	public int GameRule;
	public int SubRule;
}
