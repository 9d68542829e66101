/*
 * A serializable correction report: the target's type and ID, the kind of correction, the
 * reporter's ID and password, a location, review text and an image type.
 */
package com.solrenor.structure;

import java.io.Serializable;

public class ErrorInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	public String 	Pwd;
	/**
	 * Boxed Integer starting at 0, so it stays non-null unless something assigns null.
	 */
	public Integer 	Uid 			= 0;
	public int 		CorrectType;  // 纠错类型
	public int 		TargetType; // 纠错目标类型
	public double 	LocGPS_Lat 		= 0;
	public double 	LocGPS_Lgt 		= 0;
	public String 	Review 			= "";
	/**
	 * Stays the text jpeg unless the caller sets another image type.
	 */
	public String 	imgtype 		= "jpeg";
	public int 		TargetID;  // 纠错目标ID
}
