/*
 * One province with its value, its initial letter, and its list of districts.
 */
package com.solrenor.structure;

import java.util.List;

public class NewProvince {

	public String name; // 省
	public String value; 
	public String word; // 首字母
	public List<District> district;
	
	/**
	 * A non-static inner class, so each district needs an enclosing NewProvince instance.
	 */
	public class District {
		public String name; // 市
		public String value;
	}
}
