/*
 * Carries ratings for AId: each DC_RatingFor in Mbrs targets one user, sent with Uid and Pwd.
 */
package com.solrenor.structure;

import java.util.List;

public class DC_AppointRating {
	public int Uid;
	public int AId;
	public List<DC_RatingFor> Mbrs;
	public String Pwd;
}
