/*
 * Matches SC_GrpScoreCard except it is keyed by StageGroupId instead of ActGrpId.
 */
package com.solrenor.structure;

import java.util.List;

public class SC_SGrpScoreCard {
    public String ScoreCardID;
    public int SID;

    public int StageGroupId;
    public List<SC_GrpPlayer> Players;
}
