/*
 * Loads ChatLists for a given url and baseParams via DataUtil.getGroupChatMsg and caches them in
 * chatList for redelivery on restart.
 */
package com.solrenor.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.solrenor.structure.ChatLists;
import com.solrenor.utils.DataUtil;

public class SNSGroupChatLoader extends AsyncTaskLoader<ChatLists>{

	/**
	 * Created with the instance, so it exists before the constructor body runs and for each
	 * loadInBackground call.
	 */
	private DataUtil mDataUtil = new DataUtil();
	private ChatLists chatList;
	private Bundle baseParams;
	private String url;
	
	public SNSGroupChatLoader(Context context,String url,Bundle baseParams) {
		super(context);
		this.baseParams = baseParams;
		this.url = url;
	}

	@Override
	public ChatLists loadInBackground() {
		return mDataUtil.getGroupChatMsg(url, baseParams);
	}

	@Override
	public void deliverResult(ChatLists data) {
		chatList = data;
        if (isStarted()){
           super.deliverResult(data);
        }
	}
	
	 @Override
    protected void onStartLoading() {
        if (chatList != null) {
            deliverResult(chatList);
        }

        // Fetches again if nothing is cached, including after a null result, or if content
        // changed.
        if (takeContentChanged() || chatList == null) {
            forceLoad();
        }
    }
	 
	@Override
	protected void onStopLoading() {
		cancelLoad();
	}

}
