/*
 * Fetches VerInfo through DataUtil.checkVersion on a background thread. No result is cached and
 * onStartLoading always calls forceLoad, so every start of the loader sends a new request.
 */
package com.solrenor.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.solrenor.structure.VerInfo;
import com.solrenor.utils.DataUtil;

public class CheckVersionLoader extends AsyncTaskLoader<VerInfo> {
	private Bundle baseParams;
	private String url;
	private DataUtil mDataUtil;

	public CheckVersionLoader(Context context,String url,
			Bundle baseParams) {
		super(context);
		this.url = url;
		this.baseParams = baseParams;
		this.mDataUtil = new DataUtil();
	}

	@Override
	public VerInfo loadInBackground() {
		return mDataUtil.checkVersion(url,baseParams);
	}

	@Override
	protected void onStartLoading() {
		forceLoad();
	}

}
