/*
 * Loads SndhandCardLists from the given url and Bundle through DataUtil.getCardDataResult on a
 * background thread. The last result is kept so that restarting redelivers it without a request; a
 * new load runs only after a content change or when nothing is cached. Stopping cancels the load.
 */
package com.solrenor.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.solrenor.structure.SndhandCardLists;
import com.solrenor.utils.DataUtil;

public class CardLoader extends AsyncTaskLoader<SndhandCardLists> {
	private Bundle baseParams;
	private SndhandCardLists lists;
	private String url;
	private DataUtil mDataUtil;

	public CardLoader(Context context, String url, Bundle baseParams) {
		super(context);
		this.url = url;
		this.baseParams = baseParams;
		this.mDataUtil = new DataUtil();
	}

	@Override
	public SndhandCardLists loadInBackground() {
		return mDataUtil.getCardDataResult(url, baseParams);
	}

	@Override
	public void deliverResult(SndhandCardLists lists) {
		// Stored unconditionally; only a started loader passes the result on to its client.
		this.lists = lists;
		if (isStarted()) {
			super.deliverResult(lists);
		}
	}

	@Override
	protected void onStartLoading() {
		if (lists != null) {
			deliverResult(lists);
		}
		if (takeContentChanged() || lists == null) {
			forceLoad();
		}
	}

	@Override
	protected void onStopLoading() {
		cancelLoad();
	}

}
