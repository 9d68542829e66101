/*
 * Callback that receives a message change as an int type and a count.
 */
package com.solrenor.listener;

/**
 * 消息改变的监听
 */
public interface AppMsgChangeListener {
	public void appMsgChange(int type, int count);
}
