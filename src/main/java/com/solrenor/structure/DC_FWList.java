/*
 * One hole's number, HoleNoDsp string, par and DiffIndex; DC_ActFW carries a list of these.
 */
package com.solrenor.structure;

public class DC_FWList {
	public int HoleNo;
	public String HoleNoDsp;
	public int Par;
	public int DiffIndex;
}
