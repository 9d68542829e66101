package com.solrenor.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.solrenor.db.SNSBuddyUtil;
import com.solrenor.db.SNSChatMessageUtil;
import com.solrenor.listener.ReceiveChatMsgListener;
import com.solrenor.structure.ChatList;
import com.solrenor.structure.ChatLists;
import com.solrenor.structure.UserDetail;

/**
 * 轮询一对一聊天的未读消息。每次execute在后台取一次，有消息时交给listener.newMsg（在后台线程），
 * 然后延时向handler发送消息6，由调用方决定是否继续下一次轮询。
 */
public class ReceiveChatMsgThreadUtil {

	/** handler中进行下一次轮询的消息 */
	private static final int MSG_POLL = 6;

	private Context context;
	private ReceiveChatMsgListener listener;
	private Bundle params;
	/** 为true时由本类把收到的消息（未读）和发送人存入数据库 */
	private boolean isSave;
	private Handler handler;
	/** 与服务器的时间差（秒），加到消息时间上 */
	private long tD;
	private boolean isRunning;

	public ReceiveChatMsgThreadUtil(Context context, ReceiveChatMsgListener listener, Bundle params,
			boolean isSave, Handler handler, long tD) {
		this.context = context;
		this.listener = listener;
		this.params = params;
		this.isSave = isSave;
		this.handler = handler;
		this.tD = tD;
	}

	/**
	 * 取一次未读消息，完成后过delay毫秒再发送轮询消息。上一次还没完成时不重复请求
	 */
	public synchronized void execute(final int delay) {
		if (isRunning) {
			return;
		}
		isRunning = true;
		new Thread() {
			@Override
			public void run() {
				try {
					ChatLists lists = new DataUtil().getAllNoReadMsg(params);
					if (lists != null && lists.lists != null && lists.lists.size() > 0) {
						for (ChatList entity : lists.lists) {
							entity.sOn += tD;
							entity.isMyself = false;
						}
						if (isSave) {
							save(lists);
						}
						listener.newMsg(lists);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					isRunning = false;
					handler.sendEmptyMessageDelayed(MSG_POLL, delay);
				}
			}
		}.start();
	}

	private void save(ChatLists lists) {
		new SNSChatMessageUtil(context).insert(lists.lists);
		SNSBuddyUtil buddyUtil = new SNSBuddyUtil(context);
		for (ChatList entity : lists.lists) {
			if (!buddyUtil.isExist(entity.fUId) && StringUtil.isNotNull(entity.fUAlias)) {
				UserDetail user = new UserDetail();
				user.uid = entity.fUId;
				user.alias = entity.fUAlias;
				user.avatarId = entity.fUAId;
				buddyUtil.insert(user);
			}
		}
	}
}
