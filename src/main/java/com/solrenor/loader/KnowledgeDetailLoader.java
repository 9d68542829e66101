/*
 * Fetches one KnowledgeDetail off the main thread. It builds the address with
 * UriUtil.getKnowledgeDetail from the first argument 1 and knowledgeid, then passes that address
 * with baseParams to DataUtil.getKnowledgeDetail. The result is cached in detail so that later
 * starts redeliver it.
 */
package com.solrenor.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.solrenor.structure.KnowledgeDetail;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.UriUtil;

public class KnowledgeDetailLoader extends AsyncTaskLoader<KnowledgeDetail>{

	private DataUtil mDataUtil;
	private KnowledgeDetail detail;
	private Bundle baseParams;
	private int knowledgeid;
	

	public KnowledgeDetailLoader(Context context,int knowledgeid,Bundle baseParams){
		super(context);
		this.knowledgeid = knowledgeid;
		this.baseParams  = baseParams;
		mDataUtil = new DataUtil();
	}
	
	/**
	 * Runs on a worker thread.
	 */
	@Override
	public KnowledgeDetail loadInBackground() {
		// The url is rebuilt on each load, so a forced reload uses the same knowledgeid that was
		// given at construction.
		String url = UriUtil.getKnowledgeDetail(1, knowledgeid);
		return mDataUtil.getKnowledgeDetail(url, baseParams);
	}

	@Override
	public void deliverResult(KnowledgeDetail data) {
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
		cancelLoad();
	}

}
