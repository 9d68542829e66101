/*
 * A pair of picture ids with no logic.
 */
package com.solrenor.structure;

public class AlbumPic {
	public int picId;
	public int uPicId;
}
