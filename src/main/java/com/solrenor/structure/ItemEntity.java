/*
 * A key and its values, with the initial letter and a list position.
 */
package com.solrenor.structure;

public class ItemEntity {
	public String key; 
	public String word; // 首字母
	public String values;
	public int position;	
}
