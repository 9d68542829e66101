/*
 * Payment method codes as int constants: account balance is 0, bank card is 5.
 */
package com.solrenor.structure;

public class PaymentMethodEnum {
	public static final int ACCPAY			= 0;			// 账户余额支付
	public static final int UNIONPAY		= 5;			// 银联支付
	
}
