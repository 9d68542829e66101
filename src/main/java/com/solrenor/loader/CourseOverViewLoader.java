package com.solrenor.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.solrenor.structure.CourseOverview;
import com.solrenor.utils.DataUtil;

public class CourseOverViewLoader extends AsyncTaskLoader<CourseOverview> {

	private String url;
	private Bundle baseParams;
	private CourseOverview overview;
	private DataUtil mData;

	public CourseOverViewLoader(Context context, String url, Bundle baseParams) {
		super(context);
		this.url = url;
		this.baseParams = baseParams;
		mData = new DataUtil();
	}

	@Override
	public CourseOverview loadInBackground() {
		return mData.getCourseOverview(url, baseParams);
	}

	@Override
	public void deliverResult(CourseOverview data) {
		// The result is cached even when it is not delivered, so a result that finishes while
		// stopped is still handed over on the next onStartLoading.
		overview = data;
		if (isStarted())
			super.deliverResult(data);
	}

	@Override
	protected void onStartLoading() {
		if (overview != null)
			deliverResult(overview);
		if (takeContentChanged() || overview == null)
			forceLoad();
	}

	@Override
	protected void onStopLoading() {
		cancelLoad();
	}
}
