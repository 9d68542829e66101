/*
 * Bundles a customer's buddies, score cards in NewSCards and SCards, their op-status lists, three
 * FSetup flags and a Pwd.
 */
package com.solrenor.structure;

import java.util.List;

public class DC_SCSyncAllInf {
	public int CustID;
	public boolean FSetup;
	public boolean FSetup4BD;
	public boolean FSetup4SC;
    public List<DC_BDOpStatus> BDOpStatus;
    public List<DC_SCOpStatus> SCOpStatus;
    public List<DC_Buddy> Buddies;
	public List<DC_ScoreCard> NewSCards;
	public List<DC_ScoreCard> SCards;
	public String Pwd; 
}
