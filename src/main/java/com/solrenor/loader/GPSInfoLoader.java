package com.solrenor.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.solrenor.structure.GPSLists;
import com.solrenor.utils.DataUtil;

public class GPSInfoLoader extends AsyncTaskLoader<GPSLists> {
	private GPSLists mGPSLists;
	private DataUtil mDataUtil;
	private String url;
	private Bundle baseParams;

	public GPSInfoLoader(Context context, String url, Bundle baseParams) {
		super(context);
		this.url = url;
		this.baseParams = baseParams;
		mDataUtil = new DataUtil();
	}

	@Override
	public GPSLists loadInBackground() {
		return mDataUtil.getGPSResult(url, baseParams);
	}

	@Override
	public void deliverResult(GPSLists data) {
		mGPSLists = data;
		// While the loader is stopped, the result waits in mGPSLists until the next onStartLoading
		// delivers it.
		if (isStarted())
			super.deliverResult(data);
	}

	@Override
	protected void onStartLoading() {
		if (mGPSLists != null)
			deliverResult(mGPSLists);
		if (takeContentChanged() || mGPSLists == null)
			forceLoad();
	}

	@Override
	protected void onStopLoading() {
		cancelLoad();
	}
}
