/*
 * Describes one buddy record, including pwd, a deleted flag and lCreatedOn as a long; every field
 * is public and unchecked.
 */
package com.solrenor.structure;

public class SC_Buddy {
    public int bID;
    public String buddyID;
    public String name;
    public String gender;
    public int custID;
    public int fType;
    public int avatarID;
    public String pwd;
    public String eMail;
    public String memo;
    public int op;
    public boolean deleted;
    public long lCreatedOn;
}
