/*
 * A phone number with the current and the new password for a password change.
 */
package com.solrenor.structure;

public class PasswordInfo {
	public String CellPhone;
	public String Password;
	public String NewPassword;
}
