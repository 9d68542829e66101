/*
 * Fetches a course's driving-range lists in the background through DataUtil, using the given url
 * and baseParams. The loader keeps the last delivered result so that a restart hands it back at
 * once rather than fetching again.
 */
package com.solrenor.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.solrenor.structure.DriverangeLists;
import com.solrenor.utils.DataUtil;

public class CourseDrvrangeListLoader extends
		AsyncTaskLoader<DriverangeLists> {

	private String url;
	private Bundle baseParams;
	private DriverangeLists lists;
	private DataUtil mData;

	public CourseDrvrangeListLoader(Context context, String url,
			Bundle baseParams) {
		super(context);
		this.url = url;
		this.baseParams = baseParams;
		mData = new DataUtil();
	}

	@Override
	public DriverangeLists loadInBackground() {
		return mData.getCourseDriverangeLists(url, baseParams);
	}

	@Override
	public void deliverResult(DriverangeLists data) {
		lists = data;
		if (isStarted())
			super.deliverResult(data);
	}

	@Override
	protected void onStartLoading() {
		if (lists != null)
			deliverResult(lists);
		// A fetch runs when content was marked changed or nothing is cached. A null fetch result
		// leaves the cache empty, so every later start fetches again until one succeeds.
		if (takeContentChanged() || lists == null)
			forceLoad();
	}

	@Override
	protected void onStopLoading() {
		cancelLoad();
	}

}
