/*
 * Carries a ranking result as players split into ranked and unranked lists, plus the game rule,
 * course and activity fields they were ranked under and an errMsg string.
 */
package com.solrenor.structure;

import java.util.List;

public class RankList {

    public List<SCPlayer> rankedPlayers;
    public List<SCPlayer> unRankedPlayers;
    public String holesForPeoria;

    public int gameRule;
    public int gameSubRule;

    public int courseLogo;
    public String courseNm;
    public long lActivityOn;

    public int handcapComeFrom;
    public int actId;
    public String actNm;
    public String fAlphaNm,sAlphaNm;

    public boolean mustDetermingWin;

    public String teamNm;
    public String errMsg;

    /**
     * Non-static inner class, so each SCPlayer must be created from a RankList instance
     * (rankList.new SCPlayer()); calHandcap is a double while handcap is an int.
     */
    public class SCPlayer {
        public int rankNo;
        public int pId;
        public String name;
        public int netPar;
        public int calTotalScore;
        public double calHandcap;
        public int handcap;
        public int totalPar;
        public String buddyID;
    }

}
