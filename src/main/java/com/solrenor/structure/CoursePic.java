/*
 * Serializable wrapper holding a single picture id for a course.
 */
package com.solrenor.structure;

import java.io.Serializable;

public class CoursePic implements Serializable{
	private static final long serialVersionUID = 1L;
	public int picID;
}
