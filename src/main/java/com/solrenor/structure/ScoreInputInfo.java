/*
 * Holds one hole's entered values for a player, with recordID and profileID, plus par and yard.
 */
package com.solrenor.structure;

public class ScoreInputInfo {
    public String holeName;
    public int point;
    public int score;
    public int punalty;
    public boolean isFairwayHit;
    public int putts;

    public int recordID;
    public int profileID;
    public int holeIndex;
    public int par;
    public int yard;
}
