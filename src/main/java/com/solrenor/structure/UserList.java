package com.solrenor.structure;

/**
 * 附近或搜索到的用户。
 */
public class UserList {
	public int uid;
	public String alias;
	public int avatarId;
	public String sex;			// "M" 男, "F" 女
	public long lDateOfBirth;
	public long lLastOn;		// 最后上线时间
	public String dist;			// 距离
	public String sign;			// 个人签名
}
