/*
 * One friend link from userId to fUserId, with alias, signature, a status byte, created and
 * last-seen times as longs, a deleted flag, location and avatar ID.
 */
package com.solrenor.structure;

public class FriendList 
{
	public int 		userId;
	public int 		fUserId;
	public String 	alias; // 备注
	public String 	sign; // 个人签名
	public byte 	status;
	public long 	lCreatedOn;
	public long 	lLastOn;
	public boolean 	deleted;
	
	public double lgt;
	public double lat;
	
	public int avatarId;
}
