/*
 * One hole's number and par, five int fields named by color, and fId, courtId and cId ids.
 */
package com.solrenor.structure;

public class CustomCourseFairway {
	public int holeNo;
	public int blackY;
	public int blueY;
	public int fId;
	public int goldY;
	public int par;
	public int redY;
	public int whiteY;
	public int courtId;
	public int cId;
}
