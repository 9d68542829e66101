/*
 * Fetches KnowledgeLists for one categoryid: the address comes from UriUtil.getKnowledgeLists(1,
 * categoryid) and is passed with baseParams to DataUtil.getKnowledgeLists. The last delivered list
 * is cached so that a restarted loader hands it back at once.
 */
package com.solrenor.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.solrenor.structure.KnowledgeLists;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.UriUtil;

public class KnowledgeRoleLoader extends AsyncTaskLoader<KnowledgeLists>{

	private DataUtil mDataUtil;
	private KnowledgeLists knowledges;
	private int categoryid;
	private Bundle baseParams;
	

	public KnowledgeRoleLoader(Context context,int categoryid,Bundle baseParams){
		super(context);
		this.categoryid = categoryid;
		this.baseParams  = baseParams;
		mDataUtil = new DataUtil();
	}
	
	@Override
	public KnowledgeLists loadInBackground() {
		
		String url = UriUtil.getKnowledgeLists(1, categoryid);
		return mDataUtil.getKnowledgeLists(url, baseParams);
	}

	@Override
	public void deliverResult(KnowledgeLists data) {
		// Stored before the started check, so data that arrives while the loader is not started is
		// kept and redelivered by onStartLoading.
		knowledges = data;
        if (isStarted()){
           super.deliverResult(data);
        }
	}
	
	 @Override
    protected void onStartLoading() {
        if (knowledges != null) {
            deliverResult(knowledges);
        }

        if (takeContentChanged() || knowledges == null) {
            forceLoad();
        }
    }
	 
	@Override
	protected void onStopLoading() {
		cancelLoad();
	}

}
