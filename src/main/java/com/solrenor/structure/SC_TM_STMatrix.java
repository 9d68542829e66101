/*
 * Carries a stage's list of team matrices with uid, pwd and a matchBegun flag.
 */
package com.solrenor.structure;

import java.util.List;

public class SC_TM_STMatrix {
    public int matchStageId;
    public String pwd;
    public int uid;

    public List<SC_TM_TMatrix> tMatrix;

    public boolean matchBegun;
}
