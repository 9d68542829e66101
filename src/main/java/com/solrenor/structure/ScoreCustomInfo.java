/*
 * Pairs a hole name with its index and an isChecked flag.
 */
package com.solrenor.structure;

public class ScoreCustomInfo {
    public String courseHoleName;
    public int index;
    public boolean isChecked;
}
