/*
 * A pair of name and value strings.
 */
package com.solrenor.structure;

public class District {
	public String name;
	public String value;
}
