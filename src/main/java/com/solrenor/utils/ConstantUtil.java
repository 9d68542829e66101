package com.solrenor.utils;

/**
 * 全局常量与运行时状态：推送到达时据此判断用户是否正处在对应的聊天界面
 */
public class ConstantUtil {

	/** 客户端渠道标识，随每个请求以"CCF"参数发送 */
	public static final String CCF = "0";

	/** 是否在应用外显示推送消息窗体 */
	public static boolean IS_SHOW_WINDOW = true;

	/** 当前正在一对一聊天的对方用户ID，0表示不在聊天界面 */
	public static int CURRENT_FUID = 0;

	/** 当前正在群聊的约球ID，0表示不在群聊界面 */
	public static int CURRENT_AID = 0;

	/** 当前正在聊天的球队活动ID，0表示不在活动聊天界面 */
	public static int CURRENT_ACTID = 0;

	/** 是否正处在球队讨论组界面 */
	public static boolean IS_LOCATE_TEAM_CHAT = false;
}
