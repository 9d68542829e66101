/*
 * Summary row of a conversation: icon, alias, messages, last chat time and unread flag.
 */
package com.solrenor.structure;

public class ChatMessage {
	public int icon; // 图标
	public String alias;
	public String message;
	public String lastMessage;
	public String lastChatTime;
	public boolean isunReadMsg;
}
