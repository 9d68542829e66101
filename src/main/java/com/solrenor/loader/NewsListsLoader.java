/*
 * Loads NewsLists for a given url and baseParams via DataUtil.getNewsLists. It keeps the last
 * result in lists so that onStartLoading can redeliver it and skip a new fetch.
 */
package com.solrenor.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.solrenor.structure.NewsLists;
import com.solrenor.utils.DataUtil;

public class NewsListsLoader extends AsyncTaskLoader<NewsLists>{
	private DataUtil mDataUtil;
	private NewsLists lists;
	private Bundle baseParams;
	private String url;
	

	public NewsListsLoader(Context context) {
		super(context);
		
	}

	public NewsListsLoader(Context context,String url,Bundle baseParams ){
		super(context);
		this.url = url;
		this.baseParams = baseParams;
		mDataUtil = new DataUtil();
	}
	
	@Override
	public NewsLists loadInBackground() {
		return mDataUtil.getNewsLists(url, baseParams);
	}
	
	@Override
	public void deliverResult(NewsLists data) {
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
		// Cancels any fetch in flight when stopped; the cached lists stay, so the next start shows
		// them and refetches only if they are null or content changed.
		cancelLoad();
	}

}
