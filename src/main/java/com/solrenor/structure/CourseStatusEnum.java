/*
 * Int constants 0 to 2 for course status rather than a Java enum, so the compiler does not
 * restrict values to these.
 */
package com.solrenor.structure;

public class CourseStatusEnum {
	public static final int IN_OPERATION = 0;
	public static final int PAUSE_OPERATION = 1;
	public static final int WINTER_PAUSE = 2;
}
