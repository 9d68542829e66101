/*
 * Gathers what is shared for one scorecard: player names, exactly four score list fields, tee
 * indexes and the two modify flags.
 */
package com.solrenor.structure;

import java.util.List;

public class ShareInfo {
    public List<String> playerList;
    public List<PlayerScore> scoreList1;
    public List<PlayerScore> scoreList2;
    public List<PlayerScore> scoreList3;
    public List<PlayerScore> scoreList4;
    public boolean mCanModify;
    public boolean isModify;
    public String courseName;
    public int scoreCardID;
    public String playDate;
    public int[] mTeeIndex;
}
