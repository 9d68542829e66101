/*
 * Single boolean result stating whether team membership holds.
 */
package com.solrenor.structure;

public class CheckIfMyTeam {
	public boolean belongToTeam;
}
