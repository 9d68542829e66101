package com.solrenor.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.solrenor.structure.ResourceLists;
import com.solrenor.utils.DataUtil;

/**
 * Loads course tourism lists off the main thread. It keeps the last result so a restart can hand
 * it back without a new request.
 */
public class TourismListLoader extends AsyncTaskLoader<ResourceLists> {

	private String url = null;
	private Bundle baseParams = null;
	private DataUtil mDataUtil = null;
	private ResourceLists lists = null;

	public TourismListLoader(Context context, String url, Bundle baseParams) {
		super(context);
		this.url = url;
		this.baseParams = baseParams;
		mDataUtil = new DataUtil();
	}

	@Override
	public ResourceLists loadInBackground() {
		return mDataUtil.getCourseTourismLists(url, baseParams);
	}

	@Override
	public void deliverResult(ResourceLists data) {
		// Kept even while stopped, so onStartLoading can deliver it later.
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

		// A null result is never kept, so after a failed load every start requests again.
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
