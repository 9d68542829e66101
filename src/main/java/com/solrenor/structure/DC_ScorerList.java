/*
 * Wraps one Uid as an element of DC_ScorerInfo.Scorers.
 */
package com.solrenor.structure;

public class DC_ScorerList {
	public int Uid;
}
