package com.solrenor.structure;

/**
 * 转账下单后服务器给的订单ID。
 */
public class TransferResult {
    public int orderId;
}
