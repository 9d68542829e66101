/*
 * Describes an appointment at a course: LActivityOn long, handicap and margin, unit price,
 * IsOpened flag, gender, memo and invited ReqUsers, with Uid and Pwd.
 */
package com.solrenor.structure;

import java.util.List;

public class DC_Appointment {
	public int Uid;
	public int CourseId;
	public String CourseName;
	public long LActivityOn;
	public int HandiCap;
	public int HandiCapMargin;
	public String Memo;
	public boolean IsOpened;
	public int UnitPrice;
	public List<DC_AppointReqUser> ReqUsers;
	public String Pwd;
	public String Gender;
}
