/*
 * Holds an rDesc string and an rPicId for stage mSId, an isEnd flag, and uid and pwd.
 */
package com.solrenor.structure;

public class DC_MStageRDesc {
	 public int uid;
	 public int mSId;
	 public int rPicId;
	 public String rDesc;
	 public String pwd;
	 public boolean isEnd;
}
