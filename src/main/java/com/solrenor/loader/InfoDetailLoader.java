package com.solrenor.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.solrenor.structure.InfoCenterDetail;
import com.solrenor.utils.DataUtil;

public class InfoDetailLoader extends AsyncTaskLoader<InfoCenterDetail> {

	private int infoId;
	private Bundle baseParams;
	private DataUtil mDataUtil;
	private InfoCenterDetail detail;

	public InfoDetailLoader(Context context, int infoId, Bundle baseParam) {
		super(context);
		this.infoId = infoId;
		this.baseParams = baseParam;
		mDataUtil = new DataUtil();
	}

	@Override
	public InfoCenterDetail loadInBackground() {
		return mDataUtil.getInfoDetail(infoId, baseParams);
	}

	@Override
	public void deliverResult(InfoCenterDetail data) {
		detail = data;
		// Storing the detail before the started check keeps a result that finishes while stopped,
		// for delivery on the next start.
		if (isStarted())
			super.deliverResult(data);
	}

	@Override
	protected void onStartLoading() {
		if (detail != null)
			deliverResult(detail);
		if (takeContentChanged() || detail == null)
			forceLoad();
	}

	@Override
	protected void onStopLoading() {
		cancelLoad();
	}

}
