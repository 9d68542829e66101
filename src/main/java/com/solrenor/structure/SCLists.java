/*
 * Holds the hole records of a scorecard together with the match and course details it belongs to.
 */
package com.solrenor.structure;

import java.util.List;

public class SCLists {
    public List<Record> records;

    //记分卡相关的赛事信息记录
    public String actNm;//赛事描述
    public String fAlphaNm,sAlphaNm;//赛事球场比赛
    public long lActivityOn;//比赛赛事时间
    public int fCourtId,sCourtId;//赛事球场编号

    //记分卡相关
    public byte gameRule;
    public byte subRule;
    public byte handcapCF;

    //球场
    public int courseID;
    public String courseName;

    public String holesForPeoria;

    /**
     * Non-static inner class; a Record needs an SCLists instance to be created.
     */
    public class Record {
        public int diffIndex,holeNo,toPar,par;
        public String holeNoDsp;
        public int stdPar;
        public int yard;
    }


}
