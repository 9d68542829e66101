/*
 * Holds a scorecard's course, dates, rule, input settings and sync state with its Player list.
 * Several times appear twice, as a long and as a string, and nothing here keeps each pair in step.
 */
package com.solrenor.structure;

import java.util.List;

//  Holding Court's Info n Actual Scroe
public class ScoreCard {
    public String scoreCardID;
    public int status;

    public int actId;
    public int actGrpId;
    public long lCreatedOn;
    public String createdOn;
    public int customerID;
    public int gameRule;

    public int sID;
    public int iconID;
    public String cityName;
    public long lUpdatedOn;
    public String courseName;
    public int courseID;

    public int firstCourtID;
    public String memo;

    public long lGameOn;
    public String updatedOn;
    public String gameOn;

    public int iptStyle;
    public int iptMethod;
    public boolean selfCreated;

    public List<Player> players;

    public String password;
    public String firstPlayer;
    public String syncedTo;
    public String syncBy;

    public int op;
    public int secondCourtID;
    public boolean synced;

    /**
     * Not derived from players here, so it keeps whatever was last set even after their scores
     * change.
     */
    public int firstPlayerTotalScore;
}
