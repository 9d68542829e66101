/*
 * Holds a card listing's contact, name, price and description as strings, plus four extra term
 * strings; IsSellNotBuy is a Boolean and may be null, and with no no-argument constructor every
 * instance goes through one of the two constructors.
 */
package com.solrenor.structure;

public class DC_SndHandCard {
	public int UserID;
	public String PhoneNumber;
	public String IDID;
	public String Name;
	public String Price;
	public Boolean IsSellNotBuy;
	public String Desc;
	
	public String Profit;
    public String ConsumeRule ;
    public String AnnualMgrFee;
    public String PeriodDesc;
	
	
	/**
	 * Sets the seven common fields and leaves Profit, ConsumeRule, AnnualMgrFee and PeriodDesc
	 * null; isSellNotBuy comes before price here.
	 */
	public DC_SndHandCard(int userID, String phoneNumber, String iDID,String name,Boolean isSellNotBuy,String price, String desc){
		this.UserID = userID;
		this.PhoneNumber = phoneNumber;
		this.IDID = iDID;		
		this.Name = name;
		this.IsSellNotBuy = isSellNotBuy;
		this.Price = price;
		this.Desc = desc;
	}
	/**
	 * Sets all eleven fields; desc is still the last argument, after periodDesc, while profit
	 * follows price.
	 */
	public DC_SndHandCard(int userID, String phoneNumber, String iDID,String name,Boolean isSellNotBuy,String price,String profit,
			String consumeRule, String annualMgrFee,String periodDesc, String desc){
		this.UserID = userID;
		this.PhoneNumber = phoneNumber;
		this.IDID = iDID;		
		this.Name = name;
		this.IsSellNotBuy = isSellNotBuy;
		this.Price = price;
		this.Profit = profit;
		this.ConsumeRule = consumeRule;
		this.AnnualMgrFee = annualMgrFee;
		this.PeriodDesc = periodDesc;
		this.Desc = desc;
	}
	
	
}
