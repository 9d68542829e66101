/*
 * Two ChatLists callbacks: newMsg for new messages and groupChatMsg for group chat.
 */
package com.solrenor.listener;

import com.solrenor.structure.ChatLists;

public interface ReceiveChatMsgListener {
	public void newMsg(ChatLists msg);
	
	public void groupChatMsg(ChatLists msg);
}
