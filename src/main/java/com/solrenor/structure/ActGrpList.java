/*
 * A serializable activity group: id, name, memo, creator id and member list.
 */
package com.solrenor.structure;

import java.io.Serializable;
import java.util.List;

public class ActGrpList implements Serializable {
	private static final long serialVersionUID = 1L;
	public int                  actGrpId  ;
	public String               actGrpNm  ;
	public String               memo      ;
	public int                  initUId   ;
	public List<TeamMbr>        mbrList   ;
}
