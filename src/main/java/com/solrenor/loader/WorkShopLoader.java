package com.solrenor.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.solrenor.structure.WorkshopLists;
import com.solrenor.utils.DataUtil;

/**
 * Fetches the workshop lists. The last result is cached so a restart redelivers it without a new
 * request.
 */
public class WorkShopLoader extends AsyncTaskLoader<WorkshopLists> {

	private String url = null;
	private Bundle baseParams = null;
	private DataUtil mDataUtil = null;
	private WorkshopLists workshops = null;

	public WorkShopLoader(Context context, String url, Bundle baseParams) {
		super(context);
		this.url = url;
		this.baseParams = baseParams;
		mDataUtil = new DataUtil();
	}

	@Override
	public WorkshopLists loadInBackground() {
		return mDataUtil.getWorkShop(url, baseParams);
	}

	@Override
	public void deliverResult(WorkshopLists data) {
		// Kept even while stopped, so onStartLoading can deliver it later.
		workshops = data;
		if (isStarted()) {
			// If the Loader is currently started, we can immediately
			// deliver its results.
			super.deliverResult(data);
		}
	}

	@Override
	protected void onStartLoading() {
		if (workshops != null) {
			deliverResult(workshops);
		}

		// A null list leaves the cache empty, so each start after a failed load fetches again.
		if (takeContentChanged() || workshops == null) {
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
