/*
 * Five int fields, each 0 until set; the object is serializable.
 */
package com.solrenor.structure;

import java.io.Serializable;

/**
 * 用于推送通知中心用户通知、赞和评论信息结构体
 */
public class JpushExtra implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public int FUID; // 他人ID
	public int TUId; // 自己的ID
	
	public int AID;  // 消息Id
	public int MT;   // 消息类型
	public int UnivId;
}
