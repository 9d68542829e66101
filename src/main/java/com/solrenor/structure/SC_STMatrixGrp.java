/*
 * Holds a stage's groups under a matrixName with uid, pwd and matchBegun; Serializable, and
 * SC_SMGroup elements are too.
 */
package com.solrenor.structure;

import java.io.Serializable;
import java.util.List;

public class SC_STMatrixGrp implements Serializable{
    private static final long serialVersionUID = 1;
    public int matchStageId;
    public String matrixName;
    public String pwd;
    public int uid;

    public List<SC_SMGroup> sGroups;

    public boolean matchBegun;
}
