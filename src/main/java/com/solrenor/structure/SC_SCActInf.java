/*
 * Bundles an activity's fairways and group scorecards with course, long time fields, sync strings
 * and a SelfCreated flag.
 */
package com.solrenor.structure;

import java.util.List;

public class SC_SCActInf {
    public String Pwd;
    public int CustID;

    public List<DC_ActFairway> Fairways;
    public List<SC_GrpScoreCard> SCards;

    public int ActId, CourseID, Op, GameRule;
    public long LCreatedOn, LGameOn, LUpdatedOn;
    public String CourseName, Memo, SyncedTo, SyncBy, CityName;
    public boolean SelfCreated;

    /**
     * Non-static inner class; a DC_ActFairway needs an SC_SCActInf instance to create.
     */
    public class DC_ActFairway {
        public int Idx;
        public String HoleNm;
        public int Par;
        public int HoleNo;
    }


}
