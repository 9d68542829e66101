package com.solrenor.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.solrenor.structure.JasonResult;

/**
 * 在后台发送一条聊天消息，结果发给handler：what 1成功、2失败，arg1为消息在列表中的位置。
 * type：1一对一聊天 2约球群聊 3球队讨论组 4球队活动群聊 5球队成员私信
 */
public class AsyncChatMsgUtil {

	private Handler handler;
	private int teamId;

	/**
	 * 创建即发送
	 */
	public AsyncChatMsgUtil(Handler handler, Bundle params, byte[] b, int type, int position, int teamId) {
		this.handler = handler;
		this.teamId = teamId;
		sendMsg(params, b, type, position);
	}

	public void sendMsg(final Bundle params, final byte[] b, final int type, final int position) {
		new Thread() {
			@Override
			public void run() {
				JasonResult result = null;
				try {
					DataUtil dataUtil = new DataUtil();
					switch (type) {
					case 1:
						result = dataUtil.postChatMsgByOneToOne(params, b);
						break;
					case 2:
						result = dataUtil.postChatMsgByGroupChat(params, b);
						break;
					case 3:
						result = dataUtil.postChatMsgByTeamGroup(params, b);
						break;
					case 4:
						result = dataUtil.postChatMsgByTeamActivityGroup(params, b);
						break;
					case 5:
						result = dataUtil.postSendMsgForTeamPrivateChat(params, b, teamId);
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message msg = handler.obtainMessage(result != null && result.Code == 0 ? 1 : 2);
				msg.arg1 = position;
				handler.sendMessage(msg);
			}
		}.start();
	}
}
