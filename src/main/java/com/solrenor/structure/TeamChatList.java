package com.solrenor.structure;

import android.graphics.Bitmap;
import android.os.Bundle;

public class TeamChatList {
	public int msgId;
	public String msg;
	public String alias;
	public int avatarId;
	public byte[] b;
	
	public int fUId;
	public String fUAlias;
	public int fUAId;
	public int univId;
	public int cType;
	public int vId;
	public boolean isRead;
	public int picId;
	/**
	 * Keeps the pixel data in memory for as long as this entry is referenced.
	 */
	public Bitmap bitmap;
	public long sOn;
	
	//Give mark which chat message is local and send from myself
	public boolean isSend = true;
	//Give mark which chat message is myself.
	public boolean isMyself;
	public int mType;//消息类型
	public String formatTime;//格式化的时间
	public Bundle bundle;//额外的数据
	public boolean isChecked;//是否被选中
}
