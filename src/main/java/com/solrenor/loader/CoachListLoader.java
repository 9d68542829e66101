/*
 * Loads CoachLists from the given url and Bundle through DataUtil.getCoachLists on a background
 * thread. The cached coachlists is redelivered on each start, and forceLoad runs only after
 * takeContentChanged reports a change or when nothing has been cached yet. Stopping the loader
 * cancels its current load.
 */
package com.solrenor.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.solrenor.structure.CoachLists;
import com.solrenor.utils.DataUtil;

public class CoachListLoader extends AsyncTaskLoader<CoachLists> {
	private Bundle baseParams;
	private CoachLists coachlists;
	private String url;
	private DataUtil mDataUtil;

	public CoachListLoader(Context context,String url,
			Bundle baseParams) {
		super(context);
		this.url = url;
		this.baseParams = baseParams;
		this.mDataUtil = new DataUtil();
	}

	@Override
	public CoachLists loadInBackground() {
		return mDataUtil.getCoachLists(url, baseParams);
	}

	@Override
	public void deliverResult(CoachLists coachlists) {
		// Cache first, then deliver only while started; a null result leaves the cache empty, so
		// the next start reloads.
		this.coachlists = coachlists;
		if (isStarted()) {
			super.deliverResult(coachlists);
		}
	}

	@Override
	protected void onStartLoading() {
		if (coachlists != null) {
			deliverResult(coachlists);
		}
		if (takeContentChanged() || coachlists == null) {
			forceLoad();
		}
	}

	@Override
	protected void onStopLoading() {
		cancelLoad();
	}

}
