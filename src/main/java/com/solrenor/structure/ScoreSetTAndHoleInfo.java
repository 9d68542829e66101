/*
 * Holds tee and hole choices as names and indexes plus a holeTypes array.
 */
package com.solrenor.structure;

public class ScoreSetTAndHoleInfo {
    public String[] holeTypes;
    public int playerIndex;
    public int holeIndex;
    public String teeName;
    public String holeName;
    public int teeIndex;
}
