/*
 * Match-rule codes as plain int constants rather than a Java enum, so the compiler accepts any int
 * where a rule is expected.
 */
package com.solrenor.structure;

public class MatchRuleEnum {

	public static final int PAR_1111 		= 1;
	/**
	 * The values do not follow the order of declaration: PAR_4P2B is 3 but PAR_4P4B is 2.
	 */
	public static final int PAR_4P2B 		= 3;
	public static final int PAR_4P4B 		= 2;
	public static final int HOLE_4P4B 		= 8;
	public static final int HOLE_4P2B 		= 9;
	public static final int HOLE_P_4T4P4B 	= 12;
	public static final int HOLE_P_2T4P4B 	= 14;
	
}
