/*
 * Carries four int fields, op, sid, status and synced, with no logic.
 */
package com.solrenor.structure;

public class SC_Bean {
    public int op;
    public int sid;
    public int status;
    public int synced;
}
