/*
 * Describes one team with matchTeamId, stageTeamId, logo, names and childItem; Serializable at
 * version 1.
 */
package com.solrenor.structure;

import java.io.Serializable;

public class SC_STM_Team implements Serializable{
    private static final long serialVersionUID = 1;
    public int matchTeamId,stageTeamId;
    public int logoId;
    public String brevTName,teamName;
    public int childItem;
}
