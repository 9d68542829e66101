/*
 * Fetches a ResourceLists page. loadInBackground builds the address with
 * UriUtil.getUriResourceList from courseID, pargerindex and data, with 1 as the first argument,
 * then hands it with baseParams to DataUtil.getCourseResourceLists. The last result is cached so
 * that restarts redeliver it.
 */
package com.solrenor.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.solrenor.structure.ResourceLists;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.UriUtil;

public class OrderYardChannelLoader extends AsyncTaskLoader<ResourceLists> {

	private DataUtil mDataUtil;
	private int pargerindex;
	private ResourceLists lists;
	private Bundle baseParams;
	private String data,courseID;
	
	public OrderYardChannelLoader(Context context,int pargerindex,
			String data, String courseID, Bundle baseParams) {
		super(context);
		
		this.pargerindex= pargerindex;
		this.data = data;
		this.courseID = courseID;
		this.baseParams = baseParams;
		mDataUtil = new DataUtil();
	}

	@Override
	public ResourceLists loadInBackground() {
		String url = UriUtil.getUriResourceList(1, courseID, pargerindex, data);
		return mDataUtil.getCourseResourceLists(url, baseParams);
	}
	@Override
	public void deliverResult(ResourceLists data) {
	  	// Inside this method, data means the parameter, which shadows the string field of the same
	  	// name; the field stays untouched.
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

        // A missing cached page or a content change triggers a fetch.
        if (takeContentChanged() || lists == null) {
            forceLoad();
        }
    }
	 
	 @Override
	 protected void onStopLoading() {
		 cancelLoad();
	 }

}
