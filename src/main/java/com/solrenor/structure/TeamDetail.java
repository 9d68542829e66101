/*
 * Describes one team with two user summaries, prefixed s and l, and its accepted member list.
 */
package com.solrenor.structure;

import java.util.List;

public class TeamDetail {
    public int teamId;
    public String name;
    public int logoId;
    public int membersCnt;
    public String slogon;
    public String sAlias;
    public int sUid;
    public int sAvatarId;
    public int sPId;
    public long lFoundOn;
    public String lAlias;
    public int lUid;
    public int lAvatarId;
    public List<AcceptedTeamMbr> members;
    public String shortDesc;

    public boolean appMbrPermit;
    public boolean aGuestToWInfo;
    /**
     * Non-static inner class needing a TeamDetail instance; memberShip is a byte, so it holds -128
     * through 127.
     */
    public class AcceptedTeamMbr {
        public byte memberShip;
        public String alias;
        public int userId;
        public int avatarId;
        public String realNm;
    }
}
