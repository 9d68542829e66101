/*
 * Reports a status flag for one scorecard, identified by scoreCardID and sID.
 */
package com.solrenor.structure;

public class SC_SCOpStatus {
    public String scoreCardID;
    public int sID;
    public boolean status;
}
