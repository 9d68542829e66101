/*
 * Holds one page of matches, each with stages, each stage with groups, and each group with
 * SGL_Player entries, mirroring the nesting in SAG_ForScorer. The three nested types are
 * non-static inner classes, so each needs an SGMatchLists instance to create.
 */
package com.solrenor.structure;

import java.util.List;

public class SGMatchLists {
    public int pageIndex;
    public int pageSize;
    public int totalCount;
    public int totalPages;
    public List<SGMatchList> matchLists;

    public class SGMatchList {
        public int matchId;
        public String matchName;
        public long lMatchDateFrom;
        public long lMatchDateTo;
        public List<StageList> sGLists;
    }

    public class StageList {
        public int matchStageId;
        public int matchRule;
        public int courseLogoId;
        public int fCourtId,sCourtId;
        public String courseName;
        public int courseId;

        public String stageName;
        public long lStageDateFrom;
        public long lStageDateTo;

        public List<SGL_Group> smGroups;
    }

    /**
     * Unlike SAG_Group this type is not Serializable, and its players are the top-level
     * SGL_Player.
     */
    public class SGL_Group {
        public int stageGroupId;
        public String sGName;
        public long lGameOn;
        public int openedHoleNo;

        public String sAlphaNm;
        public String fAlphaNm;

        public String scorerAlias;
        public String scorerCPhone;
        public int scorerUid;
        public List<SGL_Player> sGPlayers;
    }
}
