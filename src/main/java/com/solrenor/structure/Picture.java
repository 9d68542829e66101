/*
 * Wraps a single picture ID.
 */
package com.solrenor.structure;

public class Picture {
	public int pictureId;

}
