/*
 * Pairs a brevTName string with a user id; serializable so it can be passed whole.
 */
package com.solrenor.structure;

import java.io.Serializable;

public class BrevTNameAndUid implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public String brevTName;
	public int uid;
}
