package com.solrenor.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.solrenor.structure.DriverangeLists;
import com.solrenor.utils.DataUtil;

public class DrverangeListLoader extends
		AsyncTaskLoader<DriverangeLists> {

	private String url;
	private Bundle baseParams;
	private DriverangeLists lists;
	private DataUtil mDataUtil;

	public DrverangeListLoader(Context context, String url, Bundle baseParams) {
		super(context);
		this.url = url;
		this.baseParams = baseParams;
		mDataUtil = new DataUtil();
	}

	@Override
	public DriverangeLists loadInBackground() {
		return mDataUtil.getCourseDriverangeLists(url, baseParams);
	}

	@Override
	public void deliverResult(DriverangeLists data) {
		lists = data;
		// The result is stored before the started check, so lists that finish while stopped are
		// not lost.
		if (isStarted())
			super.deliverResult(data);
	}

	@Override
	protected void onStartLoading() {
		if (lists != null)
			deliverResult(lists);
		if (takeContentChanged() || lists == null)
			forceLoad();
	}

	@Override
	protected void onStopLoading() {
		cancelLoad();
	}

}
