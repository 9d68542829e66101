/*
 * Same fields as SAG_ForScorer.SAG_Player minus scorer and stageGroupId, and top-level, so no
 * enclosing instance.
 */
package com.solrenor.structure;

import java.io.Serializable;

public class SGL_Player implements Serializable {
    private static final long serialVersionUID = 1;
    public int uId;
    public String name;
    public int avatorId;
    public int teamId;
    public String teamAbbrNm;
}
