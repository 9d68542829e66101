/*
 * Loads JoinedAptLists via DataUtil.getJoinedApt(pi, ps, baseParams) and caches the result in
 * joinedAptLists. onStartLoading redelivers that cached result before deciding whether another
 * fetch is needed.
 */
package com.solrenor.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.solrenor.structure.JoinedAptLists;
import com.solrenor.utils.DataUtil;

public class SNSMyApplyEngageLoader extends AsyncTaskLoader<JoinedAptLists>{

	private DataUtil mDataUtil ;
	private JoinedAptLists joinedAptLists;
	private int pi;
	private int ps;
	private Bundle baseParams;
	
	/**
	 * Takes pi before ps, matching the call in loadInBackground; SNSCommunityLoader uses the
	 * opposite constructor order.
	 */
	public SNSMyApplyEngageLoader(Context context,int pi,int ps,Bundle baseParams) {
		super(context);
		mDataUtil = new DataUtil();
		this.pi = pi;
		this.ps = ps;
		this.baseParams = baseParams;
	}

	@Override
	public JoinedAptLists loadInBackground() {
		return mDataUtil.getJoinedApt(pi, ps, baseParams);
	}

	@Override
	public void deliverResult(JoinedAptLists data) {
		joinedAptLists = data;
        if (isStarted()){
           super.deliverResult(data);
        }
	}
	
	 @Override
    protected void onStartLoading() {
        if (joinedAptLists != null) {
            deliverResult(joinedAptLists);
        }

        if (takeContentChanged() || joinedAptLists == null) {
            forceLoad();
        }
    }
	 
	@Override
	protected void onStopLoading() {
		// Stopping cancels a fetch in progress; the cached list survives for the next start.
		cancelLoad();
	}

}
