package com.solrenor.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.solrenor.structure.ResourceLists;
import com.solrenor.utils.DataUtil;

public class CourseResourceListVLoader extends
		AsyncTaskLoader<ResourceLists> {

	private String url;
	private Bundle baseParams;
	private ResourceLists lists;
	private DataUtil mData;

	public CourseResourceListVLoader(Context context, String url,
			Bundle baseParams) {
		super(context);
		this.url = url;
		this.baseParams = baseParams;
		mData = new DataUtil();
	}

	@Override
	public ResourceLists loadInBackground() {
		return mData.getCourseResourceLists(url, baseParams);
	}

	@Override
	public void deliverResult(ResourceLists data) {
		lists = data;
		if (isStarted())
			super.deliverResult(data);
	}

	@Override
	protected void onStartLoading() {
		if (lists != null)
			deliverResult(lists);
		// The cached lists are delivered first, so a content change shows the old data at once
		// while the fresh request runs.
		if (takeContentChanged() || lists == null)
			forceLoad();
	}

	@Override
	protected void onStopLoading() {
		cancelLoad();
	}

}
