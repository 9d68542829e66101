/*
 * Int deposit status codes 0, 20, 30 and 40, not a Java enum, so the compiler accepts any other
 * int.
 */
package com.solrenor.structure;

public class DepositStatusEnum {
	public static final int UNPAID = 0; 
	public static final int FROZEN = 20;
	public static final int REFUND = 30;
	public static final int PENALTY = 40;
}
