package com.solrenor.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.solrenor.structure.ResourceLists;
import com.solrenor.utils.DataUtil;

public class EventsListLoader extends AsyncTaskLoader<ResourceLists> {

	private Bundle baseParams;
	private DataUtil mDataUtil;
	private ResourceLists eventslist;
	private String url;

	public EventsListLoader(Context context, String url, Bundle baseParams) {
		super(context);
		this.url = url;
		this.baseParams = baseParams;
		mDataUtil = new DataUtil();
	}

	public EventsListLoader(Context context) {
		super(context);
	}

	@Override
	public ResourceLists loadInBackground() {
		// This relies on url, baseParams and mDataUtil, which only the three-argument constructor
		// sets.
		return mDataUtil.getEventsList(url, baseParams);
	}

	@Override
	public void deliverResult(ResourceLists data) {
		eventslist = data;
		if (isStarted())
			super.deliverResult(data);
	}

	@Override
	protected void onStartLoading() {
		if (eventslist != null)
			deliverResult(eventslist);
		if (takeContentChanged() || eventslist == null)
			forceLoad();
	}

	@Override
	protected void onStopLoading() {
		cancelLoad();
	}

}
