/*
 * Groups PlayerScore entries under one hole name and par.
 */
package com.solrenor.structure;

import java.util.List;

public class ScoreKeyInfo {
    public String holeNm;
    public int par;
    public List<PlayerScore> scoreList;
}
