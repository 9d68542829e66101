/*
 * Holds a CellPhone, an AuthCode and a NewPwd, with no user id.
 */
package com.solrenor.structure;

public class DC_UserResetPwd {
	public String CellPhone;
	public String AuthCode;
	public String NewPwd;
}
