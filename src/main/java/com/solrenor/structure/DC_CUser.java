/*
 * Minimal user view: Uid, AvataId, alias, gender and an LDateOfBirth long.
 */
package com.solrenor.structure;

public class DC_CUser {
	public int Uid;
	public int AvataId;
	public String Alias;
	public String Gender;
	public long LDateOfBirth;
}
