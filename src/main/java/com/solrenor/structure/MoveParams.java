/*
 * What is being moved, its group number, team ID, and a flag for whether new groups can be added.
 */
package com.solrenor.structure;

public class MoveParams {

	public String 	tag;		// 移动对象
	
	public int 		groupItem; // 移动对象所在组编号
	
	public int 		teamId;
	
	public boolean 	isCanAdd;  // 是否能够添加新组
	
	/**
	 * Typed as Object, so readers have to cast it to whatever type the caller put in.
	 */
	public Object otherParams;
}
