package com.solrenor.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.solrenor.structure.SearchResult;
import com.solrenor.utils.DataUtil;

public class BaseCourseListLoader extends AsyncTaskLoader<SearchResult> {

	private String mUrl;
	private Bundle baseParams;
	/**
	 * Static: each constructor call replaces the one DataUtil shared by all instances of this
	 * class and its subclasses.
	 */
	protected static DataUtil mDataUtil;
	private SearchResult mSearchResult;

	public BaseCourseListLoader(Context context, String url, Bundle baseParams) {
		super(context);
		this.mUrl = url;
		this.baseParams = baseParams;
		this.mDataUtil = new DataUtil();
	}

	@Override
	public SearchResult loadInBackground() {
		return mDataUtil.getSearchResult(mUrl, baseParams);
	}

	/**
	 * Called when there is new data to deliver to the client. The super class
	 * will take care of delivering it; the implementation here just adds a
	 * little more logic.
	 */
	@Override
	public void deliverResult(SearchResult data) {
		this.mSearchResult = data;
		if (isStarted()) {
			super.deliverResult(data);
		}
	}

	@Override
	protected void onStartLoading() {
		// The cached result is shown at once and refreshed only if content changed. A null result
		// never counts as cached, so it reloads.
		if (mSearchResult != null) {
			deliverResult(mSearchResult);
		}

		if (takeContentChanged() || mSearchResult == null) {
			forceLoad();
		}
	}

	@Override
	protected void onStopLoading() {
		// Attempt to cancel the current load task if possible.
		cancelLoad();
	}

}
