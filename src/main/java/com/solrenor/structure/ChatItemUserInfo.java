/*
 * Display fields for one chat contact: icon, alias, gender, time, remark and distance.
 */
package com.solrenor.structure;

public class ChatItemUserInfo {
	public int icon;
	public String alias;
	public String gender;
	public int time;
	public String remark; // 备注
	public double distance; // 距离
}
