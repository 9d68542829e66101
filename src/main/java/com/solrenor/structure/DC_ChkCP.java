/*
 * Bundles a list of DC_CPList entries with UId and Pwd.
 */
package com.solrenor.structure;

import java.util.List;

public class DC_ChkCP {
	public int UId;
	public List<DC_CPList> CPLists;
	public String Pwd;
}
