/*
 * Loads CourseLists for a given url and baseParams via DataUtil.getCourseLists. It keeps the last
 * result in orderYardslist, which onStartLoading redelivers before deciding whether to fetch
 * again.
 */
package com.solrenor.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.solrenor.structure.CourseLists;
import com.solrenor.utils.DataUtil;

public class OrderYardListLoader extends AsyncTaskLoader<CourseLists>{

	private DataUtil mDataUtil;
	private CourseLists orderYardslist;
	private Bundle baseParams;
	private String url;
	
	public OrderYardListLoader(Context context){
		super(context);

	}
	
	public OrderYardListLoader(Context context,String url,Bundle baseParams){
		super(context);
		this.url = url;
		this.baseParams = baseParams;
		mDataUtil = new DataUtil();
	}
	
	@Override
	public CourseLists loadInBackground() {
		return mDataUtil.getCourseLists(url, baseParams);
	}
	
	@Override
	public void deliverResult(CourseLists data) {
		orderYardslist = data;
        if (isStarted()){
           super.deliverResult(data);
        }
	}
	
	 @Override
    protected void onStartLoading() {
        if (orderYardslist != null) {
            deliverResult(orderYardslist);
        }

        // Example: a first start with nothing cached forces a load; a later start with a cached
        // list and no content change only redelivers it.
        if (takeContentChanged() || orderYardslist == null) {
            forceLoad();
        }
    }
	 
	@Override
	protected void onStopLoading() {
		// Cancels the running fetch when stopped.
		cancelLoad();
	}

}
