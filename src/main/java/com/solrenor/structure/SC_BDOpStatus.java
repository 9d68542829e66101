/*
 * Reports a status flag for one op on one buddy, keyed by buddyID and bID.
 */
package com.solrenor.structure;

public class SC_BDOpStatus {
    public String buddyID;
    public int bID;
    public int op;
    public boolean status;
}
