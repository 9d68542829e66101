package com.solrenor.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.solrenor.structure.AlbumPic;
import com.solrenor.utils.DataUtil;

import java.util.Map;

/**
 * Uploads one photo to an album. The returned AlbumPic is cached in the public albumPic field.
 */
public class UpLoadAlbumLoader extends AsyncTaskLoader<AlbumPic> {

	private Bundle baseParams = null;
	private DataUtil mDataUtil = null;
	private Map<String, String> map = null;
	private byte[] photoBytes = null;
	public AlbumPic albumPic = null;
	private boolean uploadPending;

	public UpLoadAlbumLoader(Context context, Bundle baseParams,
			Map<String, String> map, byte[] photoBytes) {
		super(context);
		this.baseParams = baseParams;
		this.map = map;
		this.photoBytes = photoBytes;
		mDataUtil = new DataUtil();
	}

	@Override
	public AlbumPic loadInBackground() {
		// The format is always "png", whatever the encoding of photoBytes.
		return mDataUtil.postUploadLbum("png", baseParams, map, photoBytes);
	}

	@Override
	public void deliverResult(AlbumPic data) {
		albumPic = data;
		uploadPending = false;
		if (isStarted()) {
			// If the Loader is currently started, we can immediately
			// deliver its results.
			super.deliverResult(data);
		}
	}

	@Override
	protected void onStartLoading() {
		if (albumPic != null) {
			deliverResult(albumPic);
		}

		// While no result is cached, every start sends the whole upload again, including after a
		// failed one.
		if (takeContentChanged() || (albumPic == null && !uploadPending)) {
			uploadPending = true;
			// If the data has changed since the last time it was loaded
			// or is not currently available, start a load.
			forceLoad();
		}
	}

	@Override
	public void onCanceled(AlbumPic data) {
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
