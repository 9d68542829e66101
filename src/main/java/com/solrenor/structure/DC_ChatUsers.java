/*
 * Holds Uid and Pwd with a list of DC_CUser entries.
 */
package com.solrenor.structure;

import java.util.List;

public class DC_ChatUsers {
	public int Uid;
	public String Pwd;
	public List<DC_CUser> Users;
}
