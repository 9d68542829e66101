/*
 * Loads AppointLists for a given url through DataUtil.getMyInvite with baseParams. It keeps the
 * result in appointLists for redelivery on later starts.
 */
package com.solrenor.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.solrenor.structure.AppointLists;
import com.solrenor.utils.DataUtil;

public class SNSMyInviteLoader extends AsyncTaskLoader<AppointLists>{

	private DataUtil mDataUtil ;
	private AppointLists appointLists;
	private Bundle baseParams;
	private String url;
	
	/**
	 * Takes baseParams before url, unlike the other url-based loaders here, which take url first.
	 */
	public SNSMyInviteLoader(Context context,Bundle baseParams,String url) {
		super(context);
		this.url = url;
		mDataUtil = new DataUtil();
		this.baseParams = baseParams;
	}

	@Override
	public AppointLists loadInBackground() {
		return mDataUtil.getMyInvite(url, baseParams);
	}

	@Override
	public void deliverResult(AppointLists data) {
		appointLists = data;
        if (isStarted()){
           super.deliverResult(data);
        }
	}
	
	 @Override
    protected void onStartLoading() {
        if (appointLists != null) {
            deliverResult(appointLists);
        }

        // Only a missing cache, including a null result, or a content change starts a fetch.
        if (takeContentChanged() || appointLists == null) {
            forceLoad();
        }
    }
	 
	@Override
	protected void onStopLoading() {
		cancelLoad();
	}

}
