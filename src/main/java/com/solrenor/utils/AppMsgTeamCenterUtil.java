package com.solrenor.utils;

import android.content.Context;

import com.solrenor.structure.AppMsg;
import com.solrenor.structure.AppMsgControllerType;
import com.solrenor.structure.AppMsgType;
import com.solrenor.structure.JpushExtra;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 球队频道的消息中心：按球队统计登录用户未读的球队讨论组、成员私信、活动聊天、活动管理和入队管理消息，
 * 以及球队邀请和当前球队以外各球队的消息（teamListDic）。数据保存在AppMsgTeamXmlUtil的xml中，
 * 每次变化都通知观察者（参数为appMsg）。appMsg中各球队内的数量都是当前球队teamId的。
 */
public class AppMsgTeamCenterUtil extends Observable {

	private AppMsgTeamXmlUtil xmlUtil;
	private String uid;
	/** 当前用户保存的数据，结构见AppMsgTeamXmlUtil */
	private Map<String, Object> userMap = new HashMap<String, Object>();
	/** 当前球队ID */
	public String teamId = "";
	public AppMsg appMsg;

	public AppMsgTeamCenterUtil(Context context) {
		xmlUtil = new AppMsgTeamXmlUtil(context);
		refresh(false);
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
	public synchronized void initLogin(int uid) {
		this.uid = uid + "";
		userMap = xmlUtil.readerXml().get(this.uid);
		if (userMap == null) {
			userMap = new HashMap<String, Object>();
		}
		refresh(false);
	}

	/**
	 * 切换当前球队
	 */
	public synchronized void initTeam(String teamId) {
		this.teamId = teamId;
		refresh(false);
	}

	/**
	 * 收到球队频道的推送消息（MT 52到99），UnivId为球队ID，AID为活动ID，FUID为发送人
	 */
	public synchronized void updateMessages(JpushExtra extra) {
		if (uid == null) {
			return;
		}
		String tid = extra.UnivId + "";
		String countKey = null;
		String dicKey = null;
		String key = null;
		switch (extra.MT) {
		case AppMsgType.GolfTeam_InviteToJoinTeam:
			userMap.put(AppMsgTeamXmlUtil.INVITATION, getCount(userMap, AppMsgTeamXmlUtil.INVITATION) + 1);
			break;
		case AppMsgType.GolfTeam_ApproveJoinedTeamember:
			add(getDic(userMap, AppMsgTeamXmlUtil.TEAM_LIST), tid);
			break;
		case AppMsgType.GolfTeam_FireTeamMember:
			removeTeam(tid);
			break;
		case AppMsgType.GolfTeam_AcceptOrDenyInviteToTeam:
		case AppMsgType.GolfTeam_ApplyToJoinTeam:
			countKey = AppMsgTeamXmlUtil.TEAM_MANAGE;
			break;
		case AppMsgType.GolfTeam_NewTeamMessage:
			countKey = AppMsgTeamXmlUtil.TEAM_CHAT;
			break;
		case AppMsgType.GolfTeam_NewTeamActivityMessage:
			dicKey = AppMsgTeamXmlUtil.ACT_CHAT;
			key = extra.AID + "";
			break;
		case AppMsgType.GolfTeam_NewPrivateMessage:
			dicKey = AppMsgTeamXmlUtil.CHAT_PERSON;
			key = extra.FUID + "";
			break;
		case AppMsgType.GolfTeam_CreateTeamActivity:
		case AppMsgType.GolfTeam_UpdateTeamActivity:
		case AppMsgType.GolfTeam_CancelTeamActivity:
		case AppMsgType.GolfTeam_InviteToJoinActivityGroup:
		case AppMsgType.GolfTeam_DeleteActivityGroup:
		case AppMsgType.GolfTeam_ApplyToJoinActivityGroup:
		case AppMsgType.GolfTeam_ApproveJoinedActGrpUser:
		case AppMsgType.GolfTeam_AcceptOrDenyInvitedToActGrp:
		case AppMsgType.GolfTeam_CancelJoinedActGrp:
			dicKey = AppMsgTeamXmlUtil.ACT_MESSAGE;
			key = extra.AID + "";
			break;
		default:
			return;
		}
		if (countKey != null || dicKey != null) {
			Map<String, Object> team = getTeam(tid, true);
			if (countKey != null) {
				team.put(countKey, getCount(team, countKey) + 1);
			} else {
				add(getDic(team, dicKey), key);
			}
			// 不是当前球队的消息，在球队列表中提示
			if (!tid.equals(teamId)) {
				add(getDic(userMap, AppMsgTeamXmlUtil.TEAM_LIST), tid);
			}
		}
		refresh(true);
	}

	/** 清除当前球队讨论组的消息 */
	public synchronized void cleanTeamChat() {
		getTeam(teamId, true).remove(AppMsgTeamXmlUtil.TEAM_CHAT);
		refresh(true);
	}

	/** 清除当前球队入队管理的消息 */
	public synchronized void cleanTeamManage() {
		getTeam(teamId, true).remove(AppMsgTeamXmlUtil.TEAM_MANAGE);
		refresh(true);
	}

	/** 清除球队邀请的消息 */
	public synchronized void cleanInvitedCount() {
		userMap.remove(AppMsgTeamXmlUtil.INVITATION);
		refresh(true);
	}

	/** 清除某球队的全部消息（如退出该球队） */
	public synchronized void cleanTeam(String tid) {
		removeTeam(tid);
		refresh(true);
	}

	/** 清除当前球队中某成员的私信 */
	public synchronized void cleanPrivateMessage(String fuid) {
		getDic(getTeam(teamId, true), AppMsgTeamXmlUtil.CHAT_PERSON).remove(fuid);
		refresh(true);
	}

	/** 清除球队列表中某球队的提示 */
	public synchronized void cleanTeamListByTID(String tid) {
		getDic(userMap, AppMsgTeamXmlUtil.TEAM_LIST).remove(tid);
		refresh(true);
	}

	/** 清除当前球队中这些活动的管理消息 */
	public synchronized void cleanActManageArray(List<Integer> actIds) {
		Map<String, Integer> dic = getDic(getTeam(teamId, true), AppMsgTeamXmlUtil.ACT_MESSAGE);
		for (Integer actId : actIds) {
			dic.remove(actId + "");
		}
		refresh(true);
	}

	/** 清除当前球队中某活动的管理消息 */
	public synchronized void cleanActManageByAID(String aid) {
		getDic(getTeam(teamId, true), AppMsgTeamXmlUtil.ACT_MESSAGE).remove(aid);
		refresh(true);
	}

	/** 清除当前球队中某活动的聊天消息 */
	public synchronized void cleanActChatByAID(String aid) {
		getDic(getTeam(teamId, true), AppMsgTeamXmlUtil.ACT_CHAT).remove(aid);
		refresh(true);
	}

	private void removeTeam(String tid) {
		getDic(userMap, AppMsgTeamXmlUtil.TEAM_LIST).remove(tid);
		Map<String, Object> teams = getTeams();
		teams.remove(tid);
	}

	/**
	 * 由保存的数据重新生成appMsg；save为true时保存到xml。最后通知观察者
	 */
	private void refresh(boolean save) {
		AppMsg msg = new AppMsg();
		msg.appMsgType = AppMsgControllerType.SINCE_TEAM;
		Map<String, Object> team = getTeam(teamId, false);
		msg.teamChatCount = getCount(team, AppMsgTeamXmlUtil.TEAM_CHAT);
		msg.teamManageCount = getCount(team, AppMsgTeamXmlUtil.TEAM_MANAGE);
		msg.chatPersonList = new HashMap<String, Integer>(getDic(team, AppMsgTeamXmlUtil.CHAT_PERSON));
		msg.chatPersonCount = sum(msg.chatPersonList);
		msg.actChatList = new HashMap<String, Integer>(getDic(team, AppMsgTeamXmlUtil.ACT_CHAT));
		msg.actChatCount = sum(msg.actChatList);
		msg.actMessageList = new HashMap<String, Integer>(getDic(team, AppMsgTeamXmlUtil.ACT_MESSAGE));
		msg.actMessageCount = sum(msg.actMessageList);
		msg.invitationCount = getCount(userMap, AppMsgTeamXmlUtil.INVITATION);
		msg.teamListDic = new HashMap<String, Integer>(getDic(userMap, AppMsgTeamXmlUtil.TEAM_LIST));
		msg.teamListCount = msg.invitationCount + sum(msg.teamListDic);
		msg.teamMessageCenter = msg.teamListCount + msg.teamChatCount + msg.teamManageCount
				+ msg.chatPersonCount + msg.actChatCount + msg.actMessageCount;
		appMsg = msg;
		if (save && uid != null) {
			Map<String, Map<String, Object>> map = xmlUtil.readerXml();
			map.put(uid, userMap);
			xmlUtil.writeXml(map);
		}
		notifyObservers(appMsg);
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> getTeams() {
		Map<String, Object> teams = (Map<String, Object>) userMap.get(AppMsgTeamXmlUtil.TEAM);
		if (teams == null) {
			teams = new HashMap<String, Object>();
			userMap.put(AppMsgTeamXmlUtil.TEAM, teams);
		}
		return teams;
	}

	/**
	 * 某球队保存的数据；没有时create为true则新建，否则返回空Map
	 */
	@SuppressWarnings("unchecked")
	private Map<String, Object> getTeam(String tid, boolean create) {
		Map<String, Object> team = (Map<String, Object>) getTeams().get(tid);
		if (team == null) {
			team = new HashMap<String, Object>();
			if (create) {
				getTeams().put(tid, team);
			}
		}
		return team;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Integer> getDic(Map<String, Object> owner, String key) {
		Map<String, Integer> dic = (Map<String, Integer>) owner.get(key);
		if (dic == null) {
			dic = new HashMap<String, Integer>();
			owner.put(key, dic);
		}
		return dic;
	}

	private static int getCount(Map<String, Object> owner, String key) {
		Object count = owner.get(key);
		return count == null ? 0 : (Integer) count;
	}

	private static void add(Map<String, Integer> map, String key) {
		Integer count = map.get(key);
		map.put(key, count == null ? 1 : count + 1);
	}

	private static int sum(Map<String, Integer> map) {
		int count = 0;
		for (Integer value : map.values()) {
			count += value;
		}
		return count;
	}
}
