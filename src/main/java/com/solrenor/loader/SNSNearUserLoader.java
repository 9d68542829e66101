/*
 * Loads UserLists for a given url via DataUtil.getNearUser with baseParams. It caches the result
 * so that onStartLoading can hand it straight back.
 */
package com.solrenor.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.solrenor.structure.UserLists;
import com.solrenor.utils.DataUtil;

public class SNSNearUserLoader extends AsyncTaskLoader<UserLists>{

	private DataUtil mDataUtil = new DataUtil();
	private UserLists userLists;
	private Bundle baseParams;
	private String url;
	
	public SNSNearUserLoader(Context context,String url,Bundle baseParams) {
		super(context);
		this.url = url;
		this.baseParams = baseParams;
	}

	@Override
	public UserLists loadInBackground() {
		return mDataUtil.getNearUser(url, baseParams);
	}

	@Override
	public void deliverResult(UserLists data) {
		// Cached before the started check, so a result that lands while the loader is not started
		// is redelivered on the next start.
		userLists = data;
        if (isStarted()){
           super.deliverResult(data);
        }
	}
	
	 @Override
    protected void onStartLoading() {
        if (userLists != null) {
            deliverResult(userLists);
        }

        if (takeContentChanged() || userLists == null) {
            forceLoad();
        }
    }
	 
	@Override
	protected void onStopLoading() {
		// Stopping cancels a load in flight.
		cancelLoad();
	}

}
