/*
 * Serializable pair of ids, picId and uPicId; DC_User keeps a list of these.
 */
package com.solrenor.structure;

import java.io.Serializable;

public class DC_PicList implements Serializable {

	private static final long serialVersionUID = 1L;
	public int picId;
	public int uPicId;
	
}
