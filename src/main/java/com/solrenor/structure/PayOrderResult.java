/*
 * A payment method ID and the transaction number for a payment.
 */
package com.solrenor.structure;

public class PayOrderResult {
	public int pMId;
	public String transNumber; // tn
}
