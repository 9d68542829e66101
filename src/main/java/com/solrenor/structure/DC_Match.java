/*
 * Describes a match: organizer, rule and description text, logo, course, LDateFrom, LDateTo and
 * LApplyDeadLine longs, MinReqAttendee and TeamsReqired, with Uid and Pwd.
 */
package com.solrenor.structure;

public class DC_Match {
	public int Uid;
	public int LogoId;
	public String Name;
	public int MatchId;
	public String Pwd;
	public String Orgnizer;
	public String MatchRule;
	public String Desc;
	public int CourseId;
	public long LDateFrom;
	public long LDateTo;
	public String CourseName;
	public long LApplyDeadLine;
	public int MinReqAttendee;
	public String TeamsReqired;
}
