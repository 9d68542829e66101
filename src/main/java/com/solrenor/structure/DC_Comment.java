/*
 * Holds comment text with a user id and IDID; its only constructor takes all three values, so Java
 * supplies no no-argument constructor.
 */
package com.solrenor.structure;

public class DC_Comment {
	public int UserID;
	public String IDID;
	public String Comment;

	public DC_Comment(int userID, String iDID, String comment){
		this.UserID = userID;
		this.IDID = iDID;
		this.Comment = comment;
	}
}
