package com.solrenor.loader;

import android.content.Context;

import com.solrenor.base.BaseAsyncTaskLoader;
import com.solrenor.db.SNSChatMessageUtil;
import com.solrenor.structure.NearChatListEntity;

import java.util.List;

/**
 * 本地保存的一对一聊天，每个聊天对象一条
 */
public class NearChatLoader extends BaseAsyncTaskLoader<List<NearChatListEntity>> {

	private int myselfID;

	public NearChatLoader(Context context, int myselfID) {
		super(context);
		this.myselfID = myselfID;
	}

	@Override
	public List<NearChatListEntity> loadInBackground() {
		return new SNSChatMessageUtil(context).findAllChat(myselfID);
	}
}
