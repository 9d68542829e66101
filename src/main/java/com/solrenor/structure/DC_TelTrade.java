/*
 * Records IDID, PhoneCalled, CustId, the RID and RType pair, UnivId and TradeType.
 */
package com.solrenor.structure;

public class DC_TelTrade {
	public String IDID;
	public String PhoneCalled;
	public int CustId;
	public int RID;
	public int RType;
	public int UnivId;
	public int TradeType;
}
