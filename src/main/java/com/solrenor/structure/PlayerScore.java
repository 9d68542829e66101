/*
 * Carries a player's score figures together with hole data such as par, yard and tee, as public
 * fields with no logic, so any value can be written and no range or consistency between fields
 * such as score and toPar is checked.
 */
package com.solrenor.structure;

import java.io.Serializable;

// Holding all player related score
public class PlayerScore implements Serializable{
    /**
     * Fixed at 1; changing it makes Java serialization reject instances written under the old
     * value.
     */
    private static final long serialVersionUID = 1;
    public int score;
    public int addScore;
    public int putts;
    public String holeNm;
    public int driving;
    public int sandChips;//挖起球次数
    public int grassChips;//草地切球次数
    public int punalty;
    public String name;
    public int toPar;
    public int profileID;
    public int recordID;
    public int picId; //头像图标
    public int buddyId;
    public int idx;

    public int teeTypeID;
    public int par;
    public boolean hitOnFairway;
    public boolean vTFlag;
    public int yard;
    public boolean gIR;
    public int driveResult;
    public int openHoleNo;
    public boolean bunkerHit;
    public boolean isShow;
    public int point;
    public String tips;
    public int fairwayID;
}
