/*
 * Carries RDesc text and RPicId for MSId, with Uid and Pwd alongside.
 */
package com.solrenor.structure;

public class SC_MStageRDesc {
    public int MSId;
    public int Uid;
    public String Pwd;
    public String RDesc;
    public int RPicId; //团队赛事通告图ID
}
