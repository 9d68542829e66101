package com.solrenor.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.solrenor.structure.DC_SCSyncAllInf;
import com.solrenor.structure.UnSyncCount;
import com.solrenor.utils.DataUtil;

/**
 * Fetches the count of unsynced records for the given sync object. It keeps the last count so a
 * restart redelivers it instead of posting again.
 */
public class UnSyncCountLoader extends AsyncTaskLoader<UnSyncCount> {

	private Bundle baseParams = null;
	private DataUtil dataUtil = null;
	private DC_SCSyncAllInf dc_SCSyncAllInf = null;
	private UnSyncCount unSyncCount = null;

	public UnSyncCountLoader(Context context, Bundle baseParams,
			DC_SCSyncAllInf dc_SCSyncAllInf) {
		super(context);
		this.baseParams = baseParams;
		this.dc_SCSyncAllInf = dc_SCSyncAllInf;
		dataUtil = new DataUtil();
	}

	@Override
	public UnSyncCount loadInBackground() {
		return dataUtil.postObtainUnSyncCount(baseParams, dc_SCSyncAllInf);
	}
	
	@Override
	public void deliverResult(UnSyncCount data) {
		// Stored before the started check, so a result that arrives while stopped is not lost.
		unSyncCount = data;
		if (isStarted()) {
			// If the Loader is currently started, we can immediately
			// deliver its results.
			super.deliverResult(data);
		}
	}

	@Override
	protected void onStartLoading() {
		if (unSyncCount != null) {
			deliverResult(unSyncCount);
		}

		// A null count leaves nothing cached, so each start posts again until one succeeds.
		if (takeContentChanged() || unSyncCount == null) {
			// If the data has changed since the last time it was loaded
			// or is not currently available, start a load.
			forceLoad();
		}
	}

	@Override
	protected void onStopLoading() {
		// Attempt to cancel the current load task if possible.
		cancelLoad();
	}


}
