/*
 * A serializable picture reference: ID, size, width and height.
 */
package com.solrenor.structure;

import java.io.Serializable;

public class PicInfo implements Serializable{
	
	private static final long serialVersionUID = 1L;

	public int picId;
	public int size;
	public int w;
	public int h;
	
}
