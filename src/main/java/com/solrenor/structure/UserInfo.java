package com.solrenor.structure;

/**
 * 本机 userinfo 表中一个登录过的用户。
 */
public class UserInfo {
	public String userId;			// 手机号
	public String encryptPwd;		// 加密后的密码
	public int isRemember;			// 1 自动登录
	public String defaultCity;
	public String firstLoginDate;
	public String lastLoginDate;
}
