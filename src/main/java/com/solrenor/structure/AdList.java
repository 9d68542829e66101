/*
 * A single advert record with public fields only and no behaviour.
 */
package com.solrenor.structure;

public class AdList {
	public int      adId    ;
	public String   name    ;
	public int      rType   ;
	public String   toURL   ;
	public int      cId     ;
	public int      pId     ;
	public int      univId  ;
	public int      w       ;
	public int      h       ;
	/**
	 * A double, unlike the int ids around it.
	 */
	public double   vNo     ;
	public int      cTime   ;
	public boolean  isExist ;
	
}
