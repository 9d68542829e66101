/*
 * Holds one group scorecard player with their SC_GrpPScore list; Serializable at version 1, and
 * its list elements are Serializable as well.
 */
package com.solrenor.structure;

import java.io.Serializable;
import java.util.List;

public class SC_GrpPlayer implements Serializable{
    private static final long serialVersionUID = 1;
    public String Gender;
    public int ProfileID;
    public String BuddyID;
    public int TeeType;
    public int OpenedHoleNo;
    public String Name;
    public List<SC_GrpPScore> PlayerScores;
    public String SAlphaNm, FAlphaNm;
    public int SID;
}
