/*
 * Polls the chat of a team activity by reusing the team-chat polling loop and replacing only the
 * fetch step, so progress messages, listener delivery and rescheduling all come from the
 * superclass.
 */
package com.solrenor.utils;

import android.os.Bundle;
import android.os.Handler;

import com.solrenor.listener.ReceiveChatMsgListener;
import com.solrenor.structure.ChatLists;

/**
 * 轮询球队活动群聊的新消息，轮询方式同ReceiveMsgByTeamChatUtil。
 */
public class ReceiveMsgByTeamActivityChatUtil extends ReceiveMsgByTeamChatUtil {

	public ReceiveMsgByTeamActivityChatUtil(int activityId, Bundle params, ReceiveChatMsgListener listener,
			Handler handler) {
		super(activityId, params, listener, handler);
	}

	@Override
	protected ChatLists fetch(boolean first, int rumid) {
		// The URL carries the activity ID, the first-fetch flag and rumid, so later polls can ask
		// only for messages after the last one received.
		String url = UriUtil.getChatMsgByTeamActivityGroup(id, first, rumid);
		return new DataUtil().getChatMsgByTeamActivityGroup(url, params);
	}
}
