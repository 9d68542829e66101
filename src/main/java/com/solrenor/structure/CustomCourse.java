/*
 * Serializable holder for a city, a course name, a nullable Integer cId and two boolean flags.
 */
package com.solrenor.structure;

import java.io.Serializable;

public class CustomCourse implements Serializable{
	
	private static final long serialVersionUID = 1L;
	public String cityName;
	public String courseName;
	public Integer cId;
	public boolean isChecked;
	public boolean isTwo;
}
