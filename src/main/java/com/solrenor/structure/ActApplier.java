/*
 * A serializable record of a user applying to an activity.
 */
package com.solrenor.structure;

import java.io.Serializable;

public class ActApplier implements Serializable{
	private static final long serialVersionUID = 1L;
	public int     uId        ;
	public String  alias      ;
	public int     avatarId   ;
	public String  realNm    ;
	public String  memo       ;
	public byte    mShip      ;
	/**
	 * Two time fields, applyOn and lApplyOn, coexist; the code does not tie them together.
	 */
	public long    applyOn    ;
	public long    lApplyOn   ;
	public int     handicap  ;
	public String  sex        ;

	
	/**是否已经被分组*/
	public boolean grouped    ;
}
