/*
 * A response envelope: encryption and zip flags, an MD5 string, a code, two messages, and Data as
 * a string.
 */
package com.solrenor.structure;

public class JasonResult {
	public boolean Crypted;
	public boolean IsZipped;
	public String IMessage;
	public String MD5;
	public int Code;
	public String Message;
	public String Data;
}
