/*
 * One facility name and a flag saying whether the course has it.
 */
package com.solrenor.structure;

public class CourseFacility {
	public String fcName;
	public boolean hasIt;
}
