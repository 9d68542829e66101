/*
 * Holds one score entry with capitalised field names, unlike PlayerScore's lower-case fields for
 * similar values; Serializable at version 1.
 */
package com.solrenor.structure;

import java.io.Serializable;

public class SC_GrpPScore implements Serializable {

    private static final long serialVersionUID = 1;
    public String HoleNm;
    public int Par;
    public int Score;
    public int Putts;
    public int Punalty;
    public int RecordID;
    public boolean HitOnFairway;
    public int ProfileID;
}
