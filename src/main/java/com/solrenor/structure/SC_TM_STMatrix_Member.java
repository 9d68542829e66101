/*
 * Same shape as SC_STMatrixGrp, but without matchBegun and not Serializable.
 */
package com.solrenor.structure;

import java.util.List;

public class SC_TM_STMatrix_Member {

    public int matchStageId;
    public String matrixName;
    public String pwd;
    public int uid;

    public List<SC_SMGroup> sGroups;
}
