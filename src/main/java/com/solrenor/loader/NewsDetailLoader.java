/*
 * Loads a NewsDetail for a caller-supplied url and baseParams through DataUtil.getNewsDetail on a
 * worker thread. It caches the result so that repeated starts reuse it.
 */
package com.solrenor.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.solrenor.structure.NewsDetail;
import com.solrenor.utils.DataUtil;

public class NewsDetailLoader extends AsyncTaskLoader<NewsDetail>{
	private DataUtil mDataUtil;
	private NewsDetail detail;
	private Bundle baseParams;
	private String url;
	
	public NewsDetailLoader(Context context,String url,Bundle baseParams){
		super(context);
		this.baseParams = baseParams;
		mDataUtil = new DataUtil();
		this.url = url;
	}
	
	@Override
	public NewsDetail loadInBackground() {
		return mDataUtil.getNewsDetail(url, baseParams);
	}
	
	@Override
	public void deliverResult(NewsDetail data) {
		detail = data;
        if (isStarted()){
           super.deliverResult(data);
        }
	}
	
	 @Override
    protected void onStartLoading() {
        // A cached detail goes out at once; the fetch below runs only if there is none or content
        // changed, for example after onContentChanged was called while stopped.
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
