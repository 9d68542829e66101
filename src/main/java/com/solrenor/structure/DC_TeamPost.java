package com.solrenor.structure;

public class DC_TeamPost {
	public int Uid;
	public int DspNo;
	public int TeamId;
	public String ShortDesc;
	public String Pwd;
	
	/**
	 * Every new post starts with DspNo 10 rather than Java's default of 0.
	 */
	public DC_TeamPost(){
		DspNo = 10;
	}
}
