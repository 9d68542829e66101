package com.solrenor.structure;

import java.io.Serializable;

/**
 * Serializable single comment: author id, alias, user picture id, creation time and text.
 */
public class CourseComment implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public int customerID; 
	public String aliasName;
	public int userPic;
	public String createdOn;
	public String comment;
}
