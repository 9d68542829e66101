/*
 * Holds Uid and Pwd with an intro, a RealNm, a RealAvatorId and a team id.
 */
package com.solrenor.structure;

public class DC_ApplyerInfo {
	public int Uid;
	public String Pwd;
	public String Intro;
	public int RealAvatorId;
	public String RealNm;
	public int TeamId;
}
