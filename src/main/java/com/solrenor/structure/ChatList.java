package com.solrenor.structure;

import android.graphics.Bitmap;
import android.os.Bundle;

public class ChatList {
	public int univId;
	public int vId;
	public String alias;
	public int cType;
	
	public int aId;
	public String msg; // 消息
	
	public int mType; // msg type, text/img/system
	public int picId;
	public int tUId; // to user id
	public String fUAlias; // from user alisa
	
	public int fUId;
	public int fUAId; // from user avatar Id
	
	public boolean isRead;
	/**
	 * Defaults to true for every new instance, the only flag here that does not start false.
	 */
	public boolean isSend = true;
	public boolean isChecked;

	/**
	 * sOn is a long, so values past 2,147,483,647 still fit.
	 */
	public long sOn;
	public boolean isMyself; // a boolean noting the message was sent by this user or received.  
	
	public Bundle bundle;
	public Bitmap bitmap;
	public byte[] b;
	
	public String formatTime;
	
	public int avatarId;
	public int msgId;
}
