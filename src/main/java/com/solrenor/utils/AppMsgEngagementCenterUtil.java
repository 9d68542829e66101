package com.solrenor.utils;

import android.content.Context;

import com.solrenor.structure.AppMsg;
import com.solrenor.structure.AppMsgControllerType;
import com.solrenor.structure.AppMsgType;
import com.solrenor.structure.JpushExtra;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 约球（社区）频道的消息中心：统计登录用户未读的一对一聊天、约球群聊和约球活动消息，
 * 保存在AppMsgEngagementXmlUtil的xml中，每次变化都通知观察者（参数为appMsg）。
 */
public class AppMsgEngagementCenterUtil extends Observable {

	private AppMsgEngagementXmlUtil xmlUtil;
	private String uid;
	public AppMsg appMsg;

	public AppMsgEngagementCenterUtil(Context context) {
		xmlUtil = new AppMsgEngagementXmlUtil(context);
		appMsg = newAppMsg();
	}

	@Override
	public synchronized void addObserver(Observer observer) {
		super.addObserver(observer);
	}

	@Override
	public synchronized void deleteObserver(Observer observer) {
		super.deleteObserver(observer);
	}

	@Override
	public void notifyObservers(Object data) {
		super.setChanged();
		super.notifyObservers(data);
	}

	/**
	 * 用户登录后读取他保存的未读消息
	 */
	public synchronized void initLogin(String uid) {
		this.uid = uid;
		appMsg = newAppMsg();
		Object userObj = xmlUtil.readerXml().get(uid);
		if (userObj instanceof Map) {
			Map<?, ?> userMap = (Map<?, ?>) userObj;
			readCounts(userMap.get(AppMsgEngagementXmlUtil.ONE_TO_ONE), appMsg.oneToOneDicMap);
			readCounts(userMap.get(AppMsgEngagementXmlUtil.MEETING_CHAT), appMsg.meetingDicMap);
			readCounts(userMap.get(AppMsgEngagementXmlUtil.ACTIVITY), appMsg.activityDicMap);
		}
		refresh(false);
	}

	/**
	 * 收到约球频道的推送消息（MT小于52）
	 */
	public synchronized void updateMsg(JpushExtra extra) {
		if (uid == null) {
			return;
		}
		switch (extra.MT) {
		case AppMsgType.Chat_O2O:
			add(appMsg.oneToOneDicMap, extra.FUID + "");
			break;
		case AppMsgType.GroupChat_O2All:
			add(appMsg.meetingDicMap, extra.AID + "");
			break;
		default:
			add(appMsg.activityDicMap, extra.AID + "");
			break;
		}
		refresh(true);
	}

	/**
	 * 清除某个约球活动的消息
	 */
	public synchronized void cleanActivity(String aid) {
		appMsg.activityDicMap.remove(aid);
		refresh(true);
	}

	public synchronized void cleanAllOneToOne() {
		appMsg.oneToOneDicMap.clear();
		refresh(true);
	}

	public synchronized void cleanAllMeetingChat() {
		appMsg.meetingDicMap.clear();
		refresh(true);
	}

	private AppMsg newAppMsg() {
		AppMsg msg = new AppMsg();
		msg.appMsgType = AppMsgControllerType.SINCE_Engagement;
		msg.oneToOneDicMap = new HashMap<String, Integer>();
		msg.meetingDicMap = new HashMap<String, Integer>();
		msg.activityDicMap = new HashMap<String, Integer>();
		return msg;
	}

	/**
	 * 重新计算各数量；save为true时保存到xml。最后通知观察者
	 */
	private void refresh(boolean save) {
		appMsg.oneToOneCount = sum(appMsg.oneToOneDicMap);
		appMsg.meetingCount = sum(appMsg.meetingDicMap);
		appMsg.engagementMessageCount = appMsg.oneToOneCount + appMsg.meetingCount
				+ sum(appMsg.activityDicMap);
		if (save && uid != null) {
			Map<String, Object> map = xmlUtil.readerXml();
			Map<String, Object> userMap = new HashMap<String, Object>();
			userMap.put(AppMsgEngagementXmlUtil.ENGAGEMENT_MSG_CENTER, appMsg.engagementMessageCount);
			userMap.put(AppMsgEngagementXmlUtil.ONE_TO_ONE, appMsg.oneToOneDicMap);
			userMap.put(AppMsgEngagementXmlUtil.MEETING_CHAT, appMsg.meetingDicMap);
			userMap.put(AppMsgEngagementXmlUtil.ACTIVITY, appMsg.activityDicMap);
			map.put(uid, userMap);
			xmlUtil.writeXml(map);
		}
		notifyObservers(appMsg);
	}

	private static void add(Map<String, Integer> map, String key) {
		Integer count = map.get(key);
		map.put(key, count == null ? 1 : count + 1);
	}

	private static int sum(Map<String, Integer> map) {
		int count = 0;
		Iterator<Integer> iterator = map.values().iterator();
		while (iterator.hasNext()) {
			count += iterator.next();
		}
		return count;
	}

	/**
	 * xml中读出的数量（文字）放入map
	 */
	private static void readCounts(Object source, Map<String, Integer> target) {
		if (source instanceof Map) {
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) source).entrySet()) {
				try {
					target.put(entry.getKey().toString(), Integer.parseInt(entry.getValue().toString().trim()));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
