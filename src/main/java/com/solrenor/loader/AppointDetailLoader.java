/*
 * Loads an AppointDetail for one appointment id on a background thread through
 * DataUtil.getAppointDetail and keeps the last result. On start, a cached result is delivered at
 * once, and a new load runs only if content changed or nothing is cached. Stopping cancels any
 * load in progress.
 */
package com.solrenor.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.solrenor.structure.AppointDetail;
import com.solrenor.utils.DataUtil;

public class AppointDetailLoader extends
		AsyncTaskLoader<AppointDetail> {
	private Bundle baseParams;
	private AppointDetail appointDetail;
	private int appointId;
	private DataUtil mDataUtil;
	public AppointDetailLoader(Context context,
			int appointId,Bundle baseParams) {
		super(context);
		this.mDataUtil = new DataUtil();
		this.baseParams = baseParams;
		this.appointId = appointId;
	}

	@Override
	public AppointDetail loadInBackground() {
		 return mDataUtil.getAppointDetail(appointId, baseParams);
	}

	@Override
	public void deliverResult(AppointDetail mappointDetail) {
		// The result is cached even while the loader is stopped, so the next start can redeliver
		// it. A null result is cached as null, which forces another load on the next start.
		this.appointDetail = mappointDetail;
		if (isStarted()) {
			super.deliverResult(appointDetail);
		}
	}

	@Override
	protected void onStartLoading() {
		if (appointDetail != null) {
			deliverResult(appointDetail);
		}
		if (takeContentChanged() || appointDetail == null) {
			forceLoad();
		}
	}

	@Override
	protected void onStopLoading() {
		cancelLoad();
	}

}
