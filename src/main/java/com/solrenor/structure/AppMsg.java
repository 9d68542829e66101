package com.solrenor.structure;

import java.util.Map;

public class AppMsg {

	/**用户收到消息的类别, AppMsgType*/
	public int appMsgType;
	
	/**聊天信息,个数*/
	public int chatPersonCount; 
	/**聊天信息，字典，未读信息数量*/
	public Map<String, Integer> chatPersonList;
	/**聊天信息，活动聊天数量*/
	public int actChatCount;
	/**聊天信息，字典，未读信息数量*/
	public Map<String, Integer> actChatList;
	/**聊天信息, 一对一聊天数量*/
	public int oneToOneCount;
	/**聊天信息，字典型，未读信息数量*/
	public Map<String, Integer> oneToOneDicMap;
	/**聊天信息，字典型，未读信息数量*/
	public Map<String, Integer> activityDicMap;
	/**聊天信息，字典型，未读信息数量*/
	public Map<String, Integer> meetingDicMap;
	/**聊天信息，球队内部聊天*/
	public int teamChatCount;
	/**聊天信息，加入球队未确认信息*/
	public int teamListCount;
	/**未处理信息数量*/
	public Map<String, Integer> teamListDic;
	/**球管理信息, 申请，申请确认，活动，加入球队等个数*/
	public int teamManageCount;
	/**球管理信息, 球队，活动，洽谈等业务信息*/
	public int teamMessageCenter;
	/**球管理信息, 通知信息*/
	public int noticeCount;
	/**球管理信息, 活动信息*/
	public int actMessageCount;
	/**球管理信息，字典型，未读信息数量*/
	public Map<String, Integer> actMessageList;
	/**球管理信息, 约球信息*/
	public int meetingCount;
	/**球管理信息， 洽谈信息*/
	public int engagementMessageCount;
	/**邀约信息*/
	public int invitationCount;
	
}
