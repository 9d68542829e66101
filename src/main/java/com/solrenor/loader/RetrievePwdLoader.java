/*
 * Requests a JasonResult for a given url and baseParams through DataUtil.getJasonResult. It caches
 * the reply in jsonResult so that a restart redelivers the earlier reply rather than sending the
 * request again.
 */
package com.solrenor.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.solrenor.structure.JasonResult;
import com.solrenor.utils.DataUtil;

public class RetrievePwdLoader extends AsyncTaskLoader<JasonResult>{

	private DataUtil dataUtil;
	private JasonResult jsonResult;
	private Bundle baseParams;
	private String url;
	
	public RetrievePwdLoader(Context context,String url,Bundle baseParams){
		super(context);
		this.url = url;
		this.baseParams = baseParams;
		dataUtil = new DataUtil();
	}
	
	@Override
	public JasonResult loadInBackground() {
		return dataUtil.getJasonResult(url, baseParams);
	}
	@Override
	public void deliverResult(JasonResult data) {
		jsonResult = data;
        if (isStarted()){
           super.deliverResult(data);
        }
	}
	
	 @Override
    protected void onStartLoading() {
        if (jsonResult != null) {
            deliverResult(jsonResult);
        }

        // The request repeats only when no reply is cached, for example after a null result, or
        // when content was marked changed.
        if (takeContentChanged() || jsonResult == null) {
            forceLoad();
        }
    }
	 
	@Override
	protected void onStopLoading() {
		cancelLoad();
	}

}
