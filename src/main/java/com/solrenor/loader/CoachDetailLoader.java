/*
 * Loads a CoachDetail from the given url and Bundle through DataUtil.getCoachDetail on a
 * background thread. The last result is cached: a start redelivers it and reloads only when
 * content changed or the cache is still null. onStopLoading cancels any load in progress.
 */
package com.solrenor.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.solrenor.structure.CoachDetail;
import com.solrenor.utils.DataUtil;

public class CoachDetailLoader extends AsyncTaskLoader<CoachDetail> {
	private Bundle baseParams;
	private CoachDetail detail;
	private String url;
	private DataUtil mDataUtil;

	public CoachDetailLoader(Context context,String url,
			Bundle baseParams) {
		super(context);
		this.url = url;
		this.baseParams = baseParams;
		this.mDataUtil = new DataUtil();
	}

	@Override
	public CoachDetail loadInBackground() {
		return mDataUtil.getCoachDetail(url, baseParams);
	}

	@Override
	public void deliverResult(CoachDetail detail) {
		// The result is kept even while the loader is stopped, so onStartLoading can hand it over
		// later.
		this.detail = detail;
		if (isStarted()) {
			super.deliverResult(detail);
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
