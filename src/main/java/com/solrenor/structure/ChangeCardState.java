/*
 * Request payload naming a card and a user, with a password for the state change.
 */
package com.solrenor.structure;

public class ChangeCardState {
	public int CardID;
	public int UserID;
	public String Password;
}
