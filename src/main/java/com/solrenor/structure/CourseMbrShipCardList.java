/*
 * Membership card list row: card id, name, period, price, annual fee and provider contact.
 */
package com.solrenor.structure;

public class CourseMbrShipCardList {
	
	public int cardId;
	public String name;
	
	public String periodDesc;
	public String dspPrice;
	
	public String phoneNumber;
	public String providerName;
	
	public String dspAnnualFee;
	
}
