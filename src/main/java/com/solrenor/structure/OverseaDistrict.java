/*
 * An overseas district given by a name and an int ID.
 */
package com.solrenor.structure;

public class OverseaDistrict {
	public String name;
	public int id;
}
