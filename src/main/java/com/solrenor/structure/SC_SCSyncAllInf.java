/*
 * Collects status lists for scorecards and buddies, plus the newSCards and newBuddies lists.
 */
package com.solrenor.structure;

import java.util.List;

public class SC_SCSyncAllInf {
    public List<SC_SCOpStatus> sCOpStatus;
    public List<SC_BDOpStatus> bDOpStatus;
    public List<ScoreCard> newSCards;
    public List<SC_Buddy> newBuddies;
}
