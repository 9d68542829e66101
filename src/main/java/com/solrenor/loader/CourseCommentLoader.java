/*
 * Loads CourseCommentLists from the given url and Bundle through DataUtil.getCourseCommentList on
 * a background thread and caches the last result. On start, the cache is delivered at once, and a
 * fresh load is forced when content changed or nothing is cached. onStopLoading cancels the
 * pending load.
 */
package com.solrenor.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.solrenor.structure.CourseCommentLists;
import com.solrenor.utils.DataUtil;

public class CourseCommentLoader extends AsyncTaskLoader<CourseCommentLists> {
	private Bundle baseParams;
	private CourseCommentLists lists;
	private String url;
	private DataUtil mData;

	public CourseCommentLoader(Context context,String url,
			Bundle baseParams) {
		super(context);
		this.url = url;
		this.baseParams = baseParams;
		this.mData = new DataUtil();
	}

	@Override
	public CourseCommentLists loadInBackground() {
		return mData.getCourseCommentList(url, baseParams);
	}

	@Override
	public void deliverResult(CourseCommentLists lists) {
		// Saved regardless of state, so a result that arrives while stopped is delivered when the
		// loader restarts.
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
