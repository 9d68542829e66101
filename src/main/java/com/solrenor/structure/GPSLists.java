/*
 * Wraps a list of course rows under a single field, lists.
 */
package com.solrenor.structure;

import java.util.List;

public class GPSLists {
	public List<GPSList> lists;
}
