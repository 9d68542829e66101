/*
 * Loads AppointLists through DataUtil.getAllEngage, passing baseParams, pi and ps in that order.
 * It caches the result so that onStartLoading can redeliver it.
 */
package com.solrenor.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.solrenor.structure.AppointLists;
import com.solrenor.utils.DataUtil;

public class SNSCommunityLoader extends AsyncTaskLoader<AppointLists>{

	private DataUtil mDataUtil ;
	private AppointLists appointLists;
	private Bundle baseParams;
	private int pi;
	private int ps;
	
	/**
	 * The constructor takes ps before pi, the reverse of the order used in loadInBackground and in
	 * SNSMyApplyEngageLoader, so callers must match this parameter order.
	 */
	public SNSCommunityLoader(Context context, int ps, int pi,Bundle baseParams) {
		super(context);
		mDataUtil = new DataUtil();
		this.baseParams = baseParams;
		this.pi = pi;
		this.ps = ps;
	}

	@Override
	public AppointLists loadInBackground() {
		return mDataUtil.getAllEngage(baseParams, pi, ps);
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

        if (takeContentChanged() || appointLists == null) {
            forceLoad();
        }
    }
	 
	@Override
	protected void onStopLoading() {
		// Cancels a running load on stop.
		cancelLoad();
	}

}
