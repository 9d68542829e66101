/*
 * Carries Uid and Pwd with two double fields, A and G.
 */
package com.solrenor.structure;

public class DC_GPS {
	public int Uid;
	public String Pwd;
	public double A;
	public double G;
}
