/*
 * Fetches a SndhandCardDetail from the given url and Bundle through DataUtil.getCardDetail on a
 * background thread, and caches the last result. onStartLoading redelivers a cached result
 * immediately, then reloads only when takeContentChanged is true or the cache is empty;
 * onStopLoading cancels the running load.
 */
package com.solrenor.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.solrenor.structure.SndhandCardDetail;
import com.solrenor.utils.DataUtil;

public class CardDetailLoader extends AsyncTaskLoader<SndhandCardDetail> {
	private Bundle baseParams;
	private SndhandCardDetail detail;
	private String url;
	private DataUtil mDataUtil;

	public CardDetailLoader(Context context,String url,
			Bundle baseParams) {
		super(context);
		this.url = url;
		this.baseParams = baseParams;
		this.mDataUtil = new DataUtil();
	}

	@Override
	public SndhandCardDetail loadInBackground() {
		return mDataUtil.getCardDetail(url, baseParams);
	}

	@Override
	public void deliverResult(SndhandCardDetail detail) {
		// Cached before the isStarted check, so a result that arrives while stopped is delivered
		// on the next start.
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
