package com.solrenor.structure;

/**
 * 请求手机验证码的结果：是否成功和服务器的提示。
 */
public class Validmin {
	public boolean isSuccess;
	public String message;
	/** 验证码的有效时间（秒） */
	public int validmin;
}
