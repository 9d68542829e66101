/*
 * One row of a driving-range listing: contact details, address lines, opening hours, an icon
 * picture ID and a distance held as preformatted text. Serializable.
 */
package com.solrenor.structure;

import java.io.Serializable;

public class DriverangeList implements Serializable {

	private static final long serialVersionUID = 1L;
	public int drvRangeID;
	public String dRName;
	public String cName;
	
	public	String name;			// 名称
	public	String phoneNumber;		// 电话
	public	String address1;		// 地址1
	public String address2;			// 地址2
	public String openDate;			// 营业时间
	public int icon150PicID;
	
	/**
	 * Kept as a String, so any sorting by distance has to parse it first.
	 */
	public String distance;
}
