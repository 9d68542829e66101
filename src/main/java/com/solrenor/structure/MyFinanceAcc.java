/*
 * The account balance, the orders that need payment and their count, an order count, and tier
 * lists and a minimum balance for withdrawals.
 */
package com.solrenor.structure;

import java.util.List;

public class MyFinanceAcc {
	public int needPayNum;
	public double accBalance;
	/**
	 * wD_Tier and wD_HFee_Tier are separate lists of Integer values.
	 */
	public List<Integer> wD_Tier;
	public List<Integer> wD_HFee_Tier;
	public int wD_MinAccBalance;
	public List<OrderList> needPayList;
	public int orderNum;
}
