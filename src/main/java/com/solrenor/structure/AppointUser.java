/*
 * A participant in an appointment, with owner, invitation and acceptance fields. Accepted is an
 * int.
 */
package com.solrenor.structure;

public class AppointUser {
	public int     userId   ;
	public String  alias    ;
	public int     avatarId ;
	public boolean isOwner  ;
	public boolean invited  ;
	public String  reason   ;
	public int     accepted ;
}
