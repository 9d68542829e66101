/*
 * Groups the players of one scorecard under ScoreCardID, SID and ActGrpId.
 */
package com.solrenor.structure;

import java.util.List;

public class SC_GrpScoreCard {
    public String ScoreCardID;
    public int SID;

    public int ActGrpId;
    public List<SC_GrpPlayer> Players;
}
