/*
 * Holds a single alias string.
 */
package com.solrenor.structure;

public class AliasInfo {
	public String alias;
}
