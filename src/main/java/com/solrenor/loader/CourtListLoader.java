package com.solrenor.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.solrenor.structure.CourseCourtLists;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.UriUtil;

public class CourtListLoader extends AsyncTaskLoader<CourseCourtLists> {

	protected int mCourseID;
	protected DataUtil mDataUtil;
	protected CourseCourtLists mCourseCourtLists;
	private Bundle baseParams;

	public CourtListLoader(Context context, int cid, Bundle baseParams) {
		super(context);
		mDataUtil = new DataUtil();
		mCourseID = cid;
		this.baseParams = baseParams;
	}

	@Override
	public CourseCourtLists loadInBackground() {
		String url = UriUtil.getUriCourseCourtList(mCourseID);
		return mDataUtil.getCourseCourtLists(url, baseParams);
	}

	@Override
	public void deliverResult(CourseCourtLists data) {
		mCourseCourtLists = data;

		// When the loader is stopped the data is only stored, and it reaches the callbacks on the
		// next onStartLoading.
		if (isStarted())
			super.deliverResult(data);
	}

	@Override
	protected void onStartLoading() {
		if (mCourseCourtLists != null)
			deliverResult(mCourseCourtLists);
		if (takeContentChanged() || mCourseCourtLists == null)
			forceLoad();
	}

	@Override
	protected void onStopLoading() {
		cancelLoad();
	}
}
