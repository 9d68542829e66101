package com.solrenor.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.solrenor.structure.SignInfo;
import com.solrenor.utils.DataUtil;

public class CourseSignInLoader extends AsyncTaskLoader<String> {

	private String url;
	private Bundle baseParams;
	private DataUtil mData;
	private String result;
	private SignInfo info;
	private byte[] b;
	private int type, appointId;
	private boolean uploadPending;

	public CourseSignInLoader(Context context, String url, Bundle baseParams,
			SignInfo info, byte[] b, int type, int appointId) {
		super(context);
		this.url = url;
		this.baseParams = baseParams;
		this.info = info;
		this.b = b;
		mData = new DataUtil();
		this.type = type;
		this.appointId = appointId;
	}

	@Override
	public String loadInBackground() {
		String result = null;
		// Any type other than 1 or 2 sends nothing and yields null, and a null result makes the
		// next start post again.
		if (type == 1) {
			result = mData.postSignInDataByHeader(url, baseParams, info, b);
		} else if (type == 2) {
			result = mData.postSNSSignIn(url, baseParams, info, b, appointId);
		}
		return result;
	}

	@Override
	public void deliverResult(String data) {
		result = data;
		uploadPending = false;
		if (isStarted())
			super.deliverResult(data);
	}

	@Override
	protected void onStartLoading() {
		if (result != null)
			deliverResult(result);
		// Example: the first start sets uploadPending and posts. A second start before the reply
		// arrives sees a null result with uploadPending true, so it does not post again. Once the
		// reply arrives, or the post is cancelled, the flag clears.
		if (takeContentChanged() || (result == null && !uploadPending)) {
			uploadPending = true;
			forceLoad();
		}
	}

	@Override
	public void onCanceled(String data) {
		uploadPending = false;
	}

	@Override
	protected void onStopLoading() {
		// An upload in flight keeps running so its reply is cached for the next start.
	}

	@Override
	protected void onReset() {
		cancelLoad();
	}

}
