/*
 * Polls the group chat of an appointment by reusing the team-chat polling loop and replacing only
 * the fetch step; the no-argument execute always starts from message ID 0.
 */
package com.solrenor.utils;

import android.os.Bundle;
import android.os.Handler;

import com.solrenor.listener.ReceiveChatMsgListener;
import com.solrenor.structure.ChatLists;

/**
 * 轮询约球群聊的新消息，轮询方式同ReceiveMsgByTeamChatUtil：第一次取最近的消息，之后只取新消息。
 */
public class ReceiveMsgByGroupChatUtil extends ReceiveMsgByTeamChatUtil {

	public ReceiveMsgByGroupChatUtil(int appointId, Bundle params, ReceiveChatMsgListener listener,
			Handler handler) {
		super(appointId, params, listener, handler);
	}

	public void execute() {
		execute(0);
	}

	@Override
	protected ChatLists fetch(boolean first, int rumid) {
		// Only the ID and the first-fetch flag go into the URL; rumid is not passed on. DataUtil
		// parses the group-chat response into a ChatLists.
		String url = UriUtil.getGroupChatMsg(id, first);
		return new DataUtil().getGroupChatMsg(url, params);
	}
}
