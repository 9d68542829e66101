/*
 * Pairs a phone number with an alias and a user id.
 */
package com.solrenor.structure;

public class CheckCellphoneData {
	public String alias;
	public int uid;
	public String phoneNumber;
}
