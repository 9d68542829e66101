/*
 * One order or tee-time booking: its IDs and type, channel, totals and deposit amounts, payment,
 * deposit and order status codes, booking date and tee-time range, pay-by date, course, deal
 * prices, picture lists, and a list of timestamped notes. Serializable.
 */
package com.solrenor.structure;

import java.io.Serializable;
import java.util.List;

public class OrderList implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public int rType;
	public int orderId;
	public String orderMemo;
	public String attendee;
	
	public String channelName;
	public int channelId;
	
	public String listDesc; // 订单简短描述
	public double orderTotal;// 订单总额
	public double depositPerPeople;
	public double payOnlineTotal; // 在线支付
	public int paymentStatusId; // 见 PaymentStatusEnum
	/**
	 * A status code of its own, separate from paymentStatusId and orderStatusId.
	 */
	public int depositStatusId;
	public int orderStatusId; // 见 OrderStatusEnum
	public int quantities;
	
	public String resTitle;
	public	String strBookDate;
	/**
	 * teeTimeSt and teeTimeEd are ints for the range, and strTeeTime is the display text; nothing
	 * here keeps them in step.
	 */
	public	int 	teeTimeSt;
	public	int 	teeTimeEd;
	public	String strTeeTime;
	public	String strOrderDate;
	public	String contactName; 
	/**
	 * Kept both as a long and as text in strMsutPayDate.
	 */
	public	long	lMsutPayDate;
	public	String	strMsutPayDate;
	public	double totalDeposit;
	
	public boolean bDIsWeekendOrHoliday;
	public boolean isPayNow;
	
	public String  	shortDesc;
	public int courseID;
	public String courseName;
	
	/**
	 * dealPrice and dealPayOLPrice are set separately from orderTotal and payOnlineTotal.
	 */
	public	double 		dealPrice;
	public 	double		dealPayOLPrice;
	
	public List<PicInfo> aPicList;  // 头条图片
	public List<PicInfo> bPicList; // 正文图片
	public List<ONoteList> noteLists;
	
	/**
	 * A non-static inner class, so serializing a note also writes its enclosing OrderList; that
	 * works only because OrderList is itself Serializable.
	 */
	public class ONoteList implements Serializable{
		private static final long serialVersionUID = 1L;
		public long 	lCreatedOn;
		public String 	note;
	}
	public boolean isTeeTimeRes; 	// true-TeeTime预约 false-订单
	
}
