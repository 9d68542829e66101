package com.solrenor.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.solrenor.structure.WorkshopDetail;
import com.solrenor.utils.DataUtil;

/**
 * Fetches one workshop's detail. The last result is cached so a restart redelivers it without a
 * new request.
 */
public class WorkShopDetailLoader extends AsyncTaskLoader<WorkshopDetail> {

	private String url = null;
	private Bundle baseParams = null;
	private DataUtil mDataUtil = null;
	private WorkshopDetail detail = null;

	public WorkShopDetailLoader(Context context, String url, Bundle baseParams) {
		super(context);
		this.url = url;
		this.baseParams = baseParams;
		mDataUtil = new DataUtil();
	}

	@Override
	public WorkshopDetail loadInBackground() {
		return mDataUtil.getWorkShopDetail(url, baseParams);
	}

	@Override
	public void deliverResult(WorkshopDetail data) {
		// Stored even while stopped, so the next onStartLoading can hand it over.
		detail = data;
		if (isStarted()) {
			// If the Loader is currently started, we can immediately
			// deliver its results.
			super.deliverResult(data);
		}
	}

	@Override
	protected void onStartLoading() {
		if (detail != null) {
			deliverResult(detail);
		}

		// A null detail leaves nothing cached, so every start after a failed fetch requests again.
		if (takeContentChanged() || detail == null) {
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
