/*
 * A serializable player record with id, name and team id.
 */
package com.solrenor.structure;

import java.io.Serializable;

public class AS_SMPlayer implements Serializable {
	private static final long serialVersionUID = 1L;
	public int        uId     ;
	public String     name    ;
	public int        teamId  ;
}
