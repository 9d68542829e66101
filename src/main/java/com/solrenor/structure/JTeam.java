/*
 * A team reduced to its ID, name and logo picture ID.
 */
package com.solrenor.structure;

public class JTeam {
	public int tId;
	public String name;
	public int logoId;
}
