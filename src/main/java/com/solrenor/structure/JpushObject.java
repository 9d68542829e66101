/*
 * A client push token with the user ID and password it belongs to, plus a boolean that marks the
 * token's kind.
 */
package com.solrenor.structure;

public class JpushObject {
	public String CToken;
	public String Pwd;
	public int Uid;
	public boolean TokenForSamsung;
}
