/*
 * Describes a match with its course, long date fields and organizer, and nests team entries that
 * each carry their own list of players.
 */
package com.solrenor.structure;

import java.util.List;

public class ReadyGoDetail {
    public int matchId;
    public String name;
    public int logoId;
    public long lDateFrom;
    public long lDateTo;
    public long lApplyDeadLine;
    public int courseId;
    public String courseName;
    public String orgnizer;
    public int minPCnt;

    public List<RG_MTeam> teams;
    public boolean readyGo;

    /**
     * Non-static inner class; each RG_MTeam needs an enclosing ReadyGoDetail, and its players are
     * RG_Player objects of the same outer class, which need one too.
     */
    public class RG_MTeam {
        public int logoId;
        public int matchTeamId;
        public String brevTeamName;
        public String teamName;
        public int teamId;

        public int applierUid;
        public int attendeeCnt;
        public String cellPhone;

        public String applierName;
        public List<RG_Player> players;
    }

    public class RG_Player {
        public int uId;
        public String name;
        public int avatarId;
    }
}
