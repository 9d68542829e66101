package com.solrenor.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.solrenor.structure.WeatherLists;
import com.solrenor.utils.DataUtil;

/**
 * Fetches weather lists for the url. The last result is cached so a restart redelivers it without
 * a new request.
 */
public class WeatherLoader extends AsyncTaskLoader<WeatherLists>{
	
	private String url = null;
	private Bundle baseParams = null;
	private DataUtil mData = null;
	private WeatherLists lists = null;

	public WeatherLoader(Context context,String url,
			Bundle baseParams) {
		super(context);
		this.url = url;
		this.baseParams = baseParams;
		mData = new DataUtil();
	}

	@Override
	public WeatherLists loadInBackground() {
		return mData.getWeatherLists(url, baseParams);
	}

	@Override
	public void deliverResult(WeatherLists data) {
		// Cached even when not started, so onStartLoading can deliver it later.
		lists = data;
		if (isStarted()) {
			// If the Loader is currently started, we can immediately
			// deliver its results.
			super.deliverResult(data);
		}
	}

	@Override
	protected void onStartLoading() {
		if (lists != null) {
			deliverResult(lists);
		}

		// A null result is never cached, so each start after a failed load requests again.
		if (takeContentChanged() || lists == null) {
			// If the data has changed since the last time it was loaded
			// or is not currently available, start a load.
			forceLoad();
		}
	}

	@Override
	protected void onStopLoading() {
		// Attempt to cancel the current load task if possible.
		cancelLoad();
	}


}
