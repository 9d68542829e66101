package com.solrenor.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.solrenor.structure.DriverangeDetail;
import com.solrenor.utils.DataUtil;

public class DrverangeDetailLoader extends
		AsyncTaskLoader<DriverangeDetail> {

	private String url;
	private Bundle baseParams;
	public DriverangeDetail drverangeDetail;
	private DataUtil mDataUtil;

	public DrverangeDetailLoader(Context context, String url, Bundle baseParams) {
		super(context);
		this.url = url;
		this.baseParams = baseParams;
		mDataUtil = new DataUtil();
	}

	@Override
	public DriverangeDetail loadInBackground() {
		return mDataUtil.getCourseDriverangeDetail(url, baseParams);
	}

	@Override
	public void deliverResult(DriverangeDetail data) {
		drverangeDetail = data;
		if (isStarted())
			super.deliverResult(data);
	}

	@Override
	protected void onStartLoading() {
		if (drverangeDetail != null)
			deliverResult(drverangeDetail);
		// A reload happens only when content changed or no detail has been delivered yet. A null
		// result keeps the cache empty, so every later start fetches again.
		if (takeContentChanged() || drverangeDetail == null)
			forceLoad();
	}

	@Override
	protected void onStopLoading() {
		cancelLoad();
	}
}
