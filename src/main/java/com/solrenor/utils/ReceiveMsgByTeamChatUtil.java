/*
 * Runs one fetch per execute call on a new thread and hands non-empty results to the listener on
 * that thread. Each fetch ends with a delayed poll message to the handler, and the handler's owner
 * calls execute again. isRunning drops overlapping calls, and isFirst tracks whether a first fetch
 * has succeeded. Subclasses change only fetch, which builds the URL from id.
 */
package com.solrenor.utils;

import android.os.Bundle;
import android.os.Handler;

import com.solrenor.listener.ReceiveChatMsgListener;
import com.solrenor.structure.ChatLists;

/**
 * 轮询球队讨论组的新消息。execute(rumid)取ID在rumid之后的消息；第一次取最近的消息（显示进度：handler消息4显示、3关闭）。
 * 有消息时交给listener.groupChatMsg（在后台线程），每次完成后延时向handler发送消息6以进行下一次轮询。
 */
public class ReceiveMsgByTeamChatUtil {

	/**
	 * Message codes the owner's handler must recognise: poll again, hide progress, show progress.
	 */
	private static final int MSG_POLL = 6;
	private static final int MSG_HIDE_PROGRESS = 3;
	private static final int MSG_SHOW_PROGRESS = 4;
	/** 轮询间隔（毫秒） */
	private static final int POLL_DELAY = 5000;

	/** 球队ID（子类中为活动ID、约球ID） */
	protected int id;
	protected Bundle params;
	private ReceiveChatMsgListener listener;
	private Handler handler;
	private boolean isFirst = true;
	private boolean isRunning;

	public ReceiveMsgByTeamChatUtil(int teamId, Bundle params, ReceiveChatMsgListener listener,
			Handler handler) {
		this.id = teamId;
		this.params = params;
		this.listener = listener;
		this.handler = handler;
	}

	/** 取一次消息 */
	protected ChatLists fetch(boolean first, int rumid) {
		// Builds the team-group URL from the team ID, the first-fetch flag and the last received
		// message ID, then lets DataUtil download and parse it.
		String url = UriUtil.getChatMsgByTeamGroup(id, first, rumid);
		return new DataUtil().getChatMsgByTeamGroup(url, params);
	}

	/**
	 * @param rumid 已收到的最后一条消息的ID
	 */
	public synchronized void execute(final int rumid) {
		// A second call made while a fetch is still running is dropped, not queued, so at most one
		// fetch thread runs per instance.
		if (isRunning) {
			return;
		}
		isRunning = true;
		new Thread() {
			@Override
			public void run() {
				// The flag is copied once so that show and hide progress stay paired even after
				// isFirst changes during this run.
				boolean first = isFirst;
				try {
					if (first) {
						handler.sendEmptyMessage(MSG_SHOW_PROGRESS);
					}
					ChatLists lists = fetch(first, rumid);
					if (lists != null) {
						// isFirst is cleared only after a non-null result, so if the first fetch
						// fails the next poll counts as first again and shows progress again.
						isFirst = false;
						if (lists.lists != null && lists.lists.size() > 0) {
							// The listener runs on this background thread, not on the handler's
							// thread.
							listener.groupChatMsg(lists);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (first) {
						handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
					}
					// The finally block runs on success and on exception, so polling keeps going
					// after a failed fetch and the next execute is accepted.
					isRunning = false;
					handler.sendEmptyMessageDelayed(MSG_POLL, POLL_DELAY);
				}
			}
		}.start();
	}
}
