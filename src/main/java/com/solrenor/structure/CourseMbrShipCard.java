/*
 * Membership card detail: picture, name, period, price, annual fee, description, consumption rule
 * and profit text.
 */
package com.solrenor.structure;

public class CourseMbrShipCard{
	
	public int picID; 
	
	public String name;
	public String periodDesc;
	
	public String dspPrice;
	public String desc;
	
	public String dspAnnualFee;
	
	public String consumeRule;
	public String profit;
	
}
