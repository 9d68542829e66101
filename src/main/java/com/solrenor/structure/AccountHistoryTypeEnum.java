/*
 * Integer codes for account-history types, grouped with gaps between them. A code outside this
 * list matches none of them.
 */
package com.solrenor.structure;

public class AccountHistoryTypeEnum {
	/**
	 * Plain int constants rather than a Java enum, so any int can be passed where one is expected.
	 */
	public static final int DepositeFromBankAccount = 10 ;
	public static final int TransferFrom9015User    = 20 ;
	public static final int TransferFromGolfTeam    = 30 ;
	public static final int  PayOrderBySelfAccount  = 50 ;
	public static final int  TransferTo9015User    = 60 ;
	public static final int  WithdrawToBankAccount  = 70 ;
	public static final int  WithdrawRollBack       = 71 ;
	public static final int  PayOrderByUPMP         = 80 ;
	
}
