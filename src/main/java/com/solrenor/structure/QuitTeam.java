/*
 * Carries jTids as one string beside the int cTid, with no parsing or checks.
 */
package com.solrenor.structure;

public class QuitTeam {
    public String jTids;
    public int cTid;
}
