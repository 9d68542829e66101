package com.solrenor.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.solrenor.structure.Picture;
import com.solrenor.utils.DataUtil;

import java.util.Map;

/**
 * Uploads a user icon and returns the resulting Picture. The last result is cached so a restart
 * does not upload the bytes again.
 */
public class UploadPhotoLoader  extends AsyncTaskLoader<Picture>{
	
	private String url = null;
	private Bundle baseParams = null;
	private Map<String, String> map = null;
	private byte[] bitmapBytes = null;
	private Picture picture = null;
	private boolean uploadPending;
	private DataUtil mDataUtil=null;
	
	public UploadPhotoLoader(Context context, String url,
			Bundle baseParams,Map<String, String> map,byte[] bitmapBytes) {
		super(context);
		this.url = url;
		this.baseParams = baseParams;
		this.map = map;
		this.bitmapBytes = bitmapBytes;
		mDataUtil = new DataUtil();
	}

	@Override
	public Picture loadInBackground() {
		// bitmapBytes and map were captured at construction, so a reload sends the same data.
		return mDataUtil.getUserIconId(url, baseParams,map, bitmapBytes);
	}
	
	@Override
	public void deliverResult(Picture data) {
		picture = data;
		uploadPending = false;
		if (isStarted()) {
			// If the Loader is currently started, we can immediately
			// deliver its results.
			super.deliverResult(data);
		}
	}

	@Override
	protected void onStartLoading() {
		if (picture != null) {
			deliverResult(picture);
		}

		// A null Picture counts as "not loaded", so every later start repeats the upload until one
		// returns a result.
		if (takeContentChanged() || (picture == null && !uploadPending)) {
			uploadPending = true;
			// If the data has changed since the last time it was loaded
			// or is not currently available, start a load.
			forceLoad();
		}
	}

	@Override
	public void onCanceled(Picture data) {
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
