/*
 * Loads InfoLists in the background by handing lastMsgId and baseParams to DataUtil.getInfoLists.
 * It keeps the last result so that a restart redelivers it instead of fetching again.
 */
package com.solrenor.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.solrenor.structure.InfoLists;
import com.solrenor.utils.DataUtil;

public class InfosListLoader extends AsyncTaskLoader<InfoLists>{

	private DataUtil mDataUtil;
	private InfoLists lists;
	private Bundle baseParams;
	private int lastMsgId;
	
	public InfosListLoader(Context context,int lastMsgId,Bundle baseParams){
		super(context);
		this.lastMsgId  = lastMsgId;
		this.baseParams = baseParams;
		mDataUtil = new DataUtil();
	}
	
	@Override
	public InfoLists loadInBackground() {
		// A null return leaves the cache null, so the next onStartLoading fetches again.
		return mDataUtil.getInfoLists(lastMsgId, baseParams);
	}
	
	@Override
	public void deliverResult(InfoLists data) {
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

        // Refetches only when content was marked changed or nothing is cached yet.
        if (takeContentChanged() || lists == null) {
            forceLoad();
        }
    }
	 
	@Override
	protected void onStopLoading() {
		cancelLoad();
	}

}
