/*
 * Holds one page of team activities with course, initiator and rule fields.
 */
package com.solrenor.structure;

import java.util.List;

public class TeamActivityLists {
    public int totalCount;
    public int pageIndex;
    public int pageSize;
    public int totalPages;

    public List<TeamActivityList> lists;

    /**
     * Non-static inner class, so each row needs a TeamActivityLists instance.
     */
    public class TeamActivityList {
        public int activityId;
        public long lActivityOn;
        public String name;
        public String shortDesc;
        public boolean isOrganizerManaged;

        public int attendeeCnt;
        public int initUId;
        public int courseLogoId;
        public String courseName;

        public int teamId;
        public String initNm;
        public int initAvatarId;

        /**
         * Stored as bytes, limiting values to -128 through 127, as in SCLists.
         */
        public byte gameRule;
        public byte subRule;
    }
}
