/*
 * Like SC_SCActInf but keyed by MatchStageId, holding stage-group scorecards and no fairway list.
 */
package com.solrenor.structure;

import java.util.List;

public class SC_SCMatchGroupInf {
    public String Pwd;
    public int CustID;

    public List<SC_SGrpScoreCard> SCards;

    public int Op, CourseID, GameRule,OpenHoleNo;
    public int MatchStageId; //赛事分区编号
    public long LCreatedOn, LGameOn, LUpdatedOn;
    public String CourseName, Memo;

}
