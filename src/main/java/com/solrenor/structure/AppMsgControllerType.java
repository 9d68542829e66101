package com.solrenor.structure;

/**
 * 用户在不同的入口点查看消息
 */
public class AppMsgControllerType {
	
	/**球管理 Tab 用户点进来的*/
	public static final int SINCE_TEAM = 1;
	
	/**洽谈 Tab 用户点进来的*/
	public static final int SINCE_Engagement = 2;
	
	
}
