/*
 * Lists a stage's players as ranked and uncompleted RankList entries.
 */
package com.solrenor.structure;

import java.util.List;

public class SMatchRanking {
    public int matchId;
    public String matchName;
    public int matchStageId;
    public String stageName;

    public List<RankList> rankedPlayers;
    public List<RankList> unCompletedPlayers;

    /**
     * Separate from the top-level RankList in this package; inside this file the name resolves to
     * this inner class, which needs an SMatchRanking instance.
     */
    public class RankList {
        public int avatorId;
        public int uid;
        public String rName;
        public int rankNo;
        public int sGroupId;
        public String teamAbbrevNm;

        public int totalPar;
    }
}
