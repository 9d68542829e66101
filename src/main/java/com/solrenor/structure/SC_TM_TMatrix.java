/*
 * Holds one team matrix: name, two long game times, an mChanged flag and its teams; Serializable
 * at version 1.
 */
package com.solrenor.structure;

import java.io.Serializable;
import java.util.List;

public class SC_TM_TMatrix implements Serializable{
    private static final long serialVersionUID = 1;
    public String tMatrixNm;

    public long lGameOn;
    public long lLGameOn;
    public boolean mChanged;

    public List<SC_STM_Team> teams;
}
