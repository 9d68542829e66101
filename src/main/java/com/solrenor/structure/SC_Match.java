/*
 * Describes one match with course, dates, organizer and requirements; teamsReqired and matchRule
 * are strings while minReqAttendee is an int.
 */
package com.solrenor.structure;

public class SC_Match {
    public int uid;
    public String pwd;

    public int matchId;
    public int courseId;
    public String courseName;
    public int logoId;

    public String name;
    public long lDateFrom;
    public long lDateTo;
    public long lApplyDeadLine;
    public String orgnizer;
    public String desc;

    public String teamsReqired;
    public String matchRule;
    public int minReqAttendee;

}
