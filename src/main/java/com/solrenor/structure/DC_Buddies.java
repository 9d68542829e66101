/*
 * Groups a customer's DC_Buddy list with a DC_BDOpStatus list and a Pwd.
 */
package com.solrenor.structure;

import java.util.List;

public class DC_Buddies {
	public int CustID;
	public String Pwd;
	public List<DC_Buddy> Buddies;
	public List<DC_BDOpStatus> BDOpStatus;
}
