/*
 * Carries an int Amount, bank and card fields and a memo, with Uid and Pwd.
 */
package com.solrenor.structure;

public class DC_Withdraw {
	public int Uid;
	public int Amount;
	public String Pwd;
	public String BankName;
	public String CardNumber;
	public String NameOnCard;
	public String Memo;
}
