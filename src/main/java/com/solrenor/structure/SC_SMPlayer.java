/*
 * Holds one stage-group player with several team ids, names and a seqNo; Serializable at version
 * 1.
 */
package com.solrenor.structure;

import java.io.Serializable;

public class SC_SMPlayer implements Serializable{
    private static final long serialVersionUID = 1;
    public boolean vTFlag;
    public int avatarId,uId;
    public String name,teamNm;
    public int sTeamMatrixId,stageTeamId,teamId;
    public String tName;
    public int seqNo;
}
