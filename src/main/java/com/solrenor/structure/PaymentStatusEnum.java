/*
 * Payment status codes for paymentStatusId.
 */
package com.solrenor.structure;

public class PaymentStatusEnum {
	/**
	 * They are declared out of numeric order; in ascending order they run 10, 15, 20, 30, 35, 40,
	 * 50, 60.
	 */
	public static final int PENDING				= 10;			// 支付待审核状态
	public static final int PAID				= 30;			// 已支付
	public static final int NEEDPAY				= 15;			// 需要支付
	public static final int WAITINGPAY			= 20;			// 已审核待支付
	public static final int REFUNDED 			= 40;			// 已退款
	public static final int VOIDED				= 50;			// 无效
	public static final int PARTIALLYREFUNDED	= 35;			// 部份退款
	public static final int NO_NEEDONLINEPAY	= 60;			// 不需要在线支付
}
