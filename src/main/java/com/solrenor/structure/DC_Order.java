/*
 * Order request fields: RType and RID, a booking date, TeeTimeSt and TeeTimeEd ints, quantity and
 * trade type, AdId, UnivId and PaymentMethodID, with Pwd.
 */
package com.solrenor.structure;

public class DC_Order {
	public int Uid;		//UserId
	public int RType;
	public int RID;
	public String ContactName;	//联系人
	public String Attendee;		 //参与人
	public long LBookDate;		//预订比赛日期
	public int TeeTimeSt;
	public int TeeTimeEd;
	public String OrderMemo;  //订单备注
	public int AdId;
	public int Quantities;		//数量
	public int TradeType;		//交易类型
	public int UnivId;
	public int PaymentMethodID;
	public String Pwd;
}
