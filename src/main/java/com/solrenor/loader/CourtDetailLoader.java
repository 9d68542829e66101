package com.solrenor.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.solrenor.structure.CourseFairwayLists;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.UriUtil;

public class CourtDetailLoader extends AsyncTaskLoader<CourseFairwayLists> {

	protected DataUtil mDataUtil;
	protected int mCourtID;
	protected CourseFairwayLists mCourseFairwayLists;
	protected Bundle baseParams;

	public CourtDetailLoader(Context context, int cid, Bundle baseParams) {
		super(context);
		mCourtID = cid;
		this.baseParams = baseParams;
		mDataUtil = new DataUtil();
	}

	@Override
	public CourseFairwayLists loadInBackground() {
		String url = UriUtil.getUriFairwayList(mCourtID);
		return mDataUtil.getCourseFairwayLists(url, baseParams);
	}

	@Override
	protected void onStartLoading() {
		if (mCourseFairwayLists != null)
			deliverResult(mCourseFairwayLists);
		// The cache is delivered before forceLoad, so on a content change the stale lists appear
		// while the reload runs.
		if (takeContentChanged() || mCourseFairwayLists == null)
			forceLoad();
	}

	@Override
	public void deliverResult(CourseFairwayLists data) {
		mCourseFairwayLists = data;

		if (isStarted()) {
			super.deliverResult(data);
		}
	}

	@Override
	protected void onStopLoading() {
		cancelLoad();
	}
}
