/*
 * One rating aimed at user ToUid, with an int Rating and a comment; DC_AppointRating lists these.
 */
package com.solrenor.structure;

public class DC_RatingFor {
	public int ToUid;
	public int Rating;
	public String Comment;
}
