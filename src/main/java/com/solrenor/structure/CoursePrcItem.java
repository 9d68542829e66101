package com.solrenor.structure;

/**
 * Prices are float, with about seven significant digits, so 12345.67 may not come back exactly.
 * Each price has a String memo beside it.
 */
public class CoursePrcItem {
	public float memberPrice;
	public String memberPriceM; // member price memo
	public String prcItmTName;
	
	public float visitorPrice;
	public String visitorPriceM; // visitor price memo
	public float specialdayPrice;  // special price
	
	public String specialdayPriceM; // special price memo
	
	public float guestPrice;
	public String guestPriceM; // guest price memo
	
	public float memberNonamedPrice;
	public String memberNonamedPriceM;
	
	public float specialdayPrice2;  // special price
	public String specialdayPriceM2; // special price memo
	
}
