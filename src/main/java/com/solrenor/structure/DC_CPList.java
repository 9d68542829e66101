/*
 * One CPNo entry with a name, UId and an IsMbr flag; DC_ChkCP holds a list of these.
 */
package com.solrenor.structure;

public class DC_CPList {
	public int UId;
	public String CPNo;
	public String Nm;
	public boolean IsMbr;
}
