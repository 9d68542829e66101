/*
 * Order status codes, spaced 10 apart from 10 to 60, that orderStatusId is compared against.
 */
package com.solrenor.structure;

public class OrderStatusEnum {

	/**
	 * Three codes mark cancellation: CANCEL (40), CANCELLEDBYADMIN (50) and CANCELLEDBYSYSTEM
	 * (60).
	 */
	public static final int PENDING				= 10;			// 审核中订单
	public static final int PROCESSING			= 20;
	public static final int COMPLETE			= 30;
	public static final int CANCEL 				= 40;
	public static final int CANCELLEDBYADMIN	= 50;           // 球场取消订单
	public static final int CANCELLEDBYSYSTEM	= 60;
}
