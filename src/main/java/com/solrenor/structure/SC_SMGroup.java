/*
 * Holds a stage group's id, name and players; Serializable, and its SC_SMPlayer elements are too.
 */
package com.solrenor.structure;

import java.io.Serializable;
import java.util.List;

public class SC_SMGroup implements Serializable{
    private static final long serialVersionUID = 1;
    public int stageGroupId;
    public String sGName;
    public List<SC_SMPlayer> sGPlayers;
}
