/*
 * Holds a single picture id.
 */
package com.solrenor.structure;

public class AvatorPic{
	public int pictureId;
}
