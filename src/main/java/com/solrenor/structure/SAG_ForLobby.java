/*
 * Describes one match stage and its groups, reusing SAG_ForScorer's inner group type, which needs
 * a SAG_ForScorer instance to create.
 */
package com.solrenor.structure;

import java.util.List;

public class SAG_ForLobby {
    public int matchRule;
    public int matchStageId;
    public int courseLogoId;
    public int fCourtId,sCourtId;
    public String courseName;
    public int courseId;

    public String stageName;
    public long lStageDateFrom;
    public long lStageDateTo;

    public List<SAG_ForScorer.SAG_Group> groupLists;

}
