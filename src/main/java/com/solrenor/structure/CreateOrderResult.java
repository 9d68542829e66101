/*
 * Carries a created order's int id and an account balance held as a double.
 */
package com.solrenor.structure;

public class CreateOrderResult {
	public int orderId;
    public double accBalance;
}
