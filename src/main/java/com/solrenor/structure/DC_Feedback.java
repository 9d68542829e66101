/*
 * Holds feedback text with IDID, a phone number and an email.
 */
package com.solrenor.structure;

public class DC_Feedback {

	public String IDID;
	public String Feedback;
	public String PhoneNumber;
	public String EMail;
}
