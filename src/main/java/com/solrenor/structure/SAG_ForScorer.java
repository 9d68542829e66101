/*
 * Models a match as stages holding groups holding players, beside a separate scorer list;
 * SAG_ForLobby also uses the group type. The stage, group and player types are non-static inner
 * classes, so each instance is created from an enclosing SAG_ForScorer, for example scorer.new
 * SAG_Group().
 */
package com.solrenor.structure;

import java.io.Serializable;
import java.util.List;

public class SAG_ForScorer {
    public int matchId;
    public String matchName;

    public List<SAG_StageList> sGLists;
    public List<SAG_ScorerList> scorerLists;

    public class SAG_StageList implements Serializable {
        /**
         * Each nested type keeps its own serialVersionUID of 1; changing one makes instances
         * stored under the old value unreadable.
         */
        private static final long serialVersionUID = 1;
        public int matchRule;
        public int matchStageId;
        public int courseLogoId;
        public int fCourtId,sCourtId;
        public String courseName;
        public int courseId;

        public String stageName;
        public long lStageDateFrom;
        public long lStageDateTo;

        public List<SAG_Group> smGroups;
    }

    public class SAG_Group implements Serializable {
        private static final long serialVersionUID = 1;
        public int stageGroupId;
        public String sGName;
        public long lGameOn;
        public int openedHoleNo;

        public String sAlphaNm;
        public String fAlphaNm;

        public String scorerAlias;
        public String scorerCPhone;
        public int scorerUid;
        public List<SAG_Player> sGPlayers;
    }

    public class SAG_Player implements Serializable {
        private static final long serialVersionUID = 1;
        public int uId;
        public String name;
        public int avatorId;
        public int teamId;
        public String teamAbbrNm;
        public String scorer;

        /**
         * Repeats the id of its group, so a player can be matched back to a SAG_Group outside the
         * enclosing list; nothing here keeps the two values in step.
         */
        public int stageGroupId;
    }
}
