package com.solrenor.structure;

/**
 * totalPage is carried on every entry, not on a wrapper.
 */
public class NearChatListEntity {

	public int userId; // 用户id
	public int noRead; // 未读信息数量
	public int MsgId;
	
	public String distanceTime; // 时间差|距离
	public String  alias; // 用户名字
	public long updatedOn; // 时间
	public long createdOn; // 时间
	public int  avatarId; // 头像ID
	public long   dTime; //时差毫秒
	public int totalPage; // 总页数
	
	public boolean isBuddy;
	
	public String lastMsg; // 最后一条消息
}
