/*
 * Login phone and password, with two doubles, G and A, and a long, TD.
 */
package com.solrenor.structure;

public class LoginInfo {
	public String CellPhone;
	public String Password;
	public double G;
	public double A;
	public long TD;
	
}
