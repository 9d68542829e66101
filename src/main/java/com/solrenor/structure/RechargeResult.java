/*
 * Pairs an int orderId with the transNumber string, with no logic.
 */
package com.solrenor.structure;

public class RechargeResult {
    public int orderId;
    public String transNumber;
}
