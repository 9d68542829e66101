/*
 * Loads a ResourceDetail for a caller-built url through DataUtil.getCourseResourceDetail, with
 * baseParams. It caches the result in detail so that a restarted loader redelivers it without
 * fetching.
 */
package com.solrenor.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.solrenor.structure.ResourceDetail;
import com.solrenor.utils.DataUtil;

public class OrderYardDetailLoader extends AsyncTaskLoader<ResourceDetail>{

	private DataUtil mDataUtil;
	private ResourceDetail detail;
	private Bundle baseParams;
	private String url;
	
	public OrderYardDetailLoader(Context context,String url,Bundle baseParams){
		super(context);
		this.url = url;
		this.baseParams = baseParams;
		mDataUtil = new DataUtil();
	}
	
	@Override
	public ResourceDetail loadInBackground() {
		return mDataUtil.getCourseResourceDetail(url, baseParams);
	}
	@Override
	public void deliverResult(ResourceDetail data) {
		// Cached before the started check, so a result arriving while the loader is not started is
		// not lost and goes out on the next onStartLoading.
		detail = data;
        if (isStarted()){
           super.deliverResult(data);
        }
	}
	 @Override
	    protected void onStartLoading() {
	        if (detail != null) {
	            deliverResult(detail);
	        }

	        if (takeContentChanged() || detail == null) {
	            forceLoad();
	        }
	    }
		 
		@Override
		protected void onStopLoading() {
			// Stopping cancels the fetch; detail keeps any earlier result.
			cancelLoad();
		}

}
