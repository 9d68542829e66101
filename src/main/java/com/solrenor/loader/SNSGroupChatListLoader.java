/*
 * Loads AChatLists with only baseParams through DataUtil.getGroupChat and caches the result. Each
 * start redelivers the cached result and refetches only when none is cached or content changed.
 */
package com.solrenor.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.solrenor.structure.AChatLists;
import com.solrenor.utils.DataUtil;

public class SNSGroupChatListLoader extends AsyncTaskLoader<AChatLists>{

	private DataUtil mDataUtil;
	private AChatLists lists;
	private Bundle baseParams;
	
	public SNSGroupChatListLoader(Context context,Bundle baseParams) {
		super(context);
		this.baseParams = baseParams;
		mDataUtil = new DataUtil();
	}

	@Override
	public AChatLists loadInBackground() {
		return mDataUtil.getGroupChat(baseParams);
	}

	@Override
	public void deliverResult(AChatLists data) {
		// Stored whether or not the loader is started, so a late result is delivered on the next
		// start.
		lists = data;
        if (isStarted()){
           super.deliverResult(data);
        }
	}
	
	 @Override
    protected void onStartLoading() {
        if (lists != null) {
            deliverResult(lists);
        }

        if (takeContentChanged() || lists == null) {
            forceLoad();
        }
    }
	 
	@Override
	protected void onStopLoading() {
		cancelLoad();
	}

}
