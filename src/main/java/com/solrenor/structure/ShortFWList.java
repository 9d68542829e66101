/*
 * Holds one hole's diffIndex, holeNo, par and display string.
 */
package com.solrenor.structure;

public class ShortFWList {
    public int diffIndex, holeNo;
    public int par;
    public String holeNoDsp;
}
