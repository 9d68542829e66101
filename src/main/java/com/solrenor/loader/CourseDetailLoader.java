/*
 * Loads a BaseCourseDetail for one course id on a background thread. The isTwoCourtCourse flag
 * picks between two DataUtil calls, each built from its own UriUtil URL for mCourseID. The last
 * result is cached in the public field mBaseCourseDetail and redelivered on start; a reload
 * happens only after a content change or while nothing is cached. Stopping cancels the load.
 */
package com.solrenor.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.solrenor.structure.BaseCourseDetail;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.UriUtil;

public class CourseDetailLoader extends AsyncTaskLoader<BaseCourseDetail> {

	int mCourseID;
	public BaseCourseDetail mBaseCourseDetail;
	private Bundle baseParams;
	protected DataUtil mDataUtil;
	private boolean isTwoCourtCourse;
	
	public boolean isTwoCourtCourse() {
		return isTwoCourtCourse;
	}

	public void setTwoCourtCourse(boolean isTwoCourtCourse) {
		this.isTwoCourtCourse = isTwoCourtCourse;
	}

	public CourseDetailLoader(Context context, int mCourseID, Bundle baseParams) {
		super(context);
		this.mCourseID = mCourseID;
		this.baseParams = baseParams;
		this.mDataUtil = new DataUtil();
	}

	@Override
	public BaseCourseDetail loadInBackground() {
		// The flag is read when the load runs, and false, its default, selects the NS variant.
		// Call setTwoCourtCourse(true) before the load starts to get getCourseDetail's result
		// instead.
		return isTwoCourtCourse ? getCourseDetail() : getCourseDetailNS();
	}

	@Override
	public void deliverResult(BaseCourseDetail mbaseCourseDetail) {
		// Stored even while the loader is stopped, so the next start can redeliver it without a
		// new request.
		this.mBaseCourseDetail = mbaseCourseDetail;
		if (isStarted()) {
			super.deliverResult(mbaseCourseDetail);
		}
	}

	@Override
	protected void onStartLoading() {
		if (mBaseCourseDetail != null) {
			deliverResult(mBaseCourseDetail);
		}
		if (takeContentChanged() || mBaseCourseDetail == null) {
			forceLoad();
		}
	}

	@Override
	protected void onStopLoading() {
		cancelLoad();
	}

	public BaseCourseDetail getCourseDetail() {
		String url = UriUtil.getUriCourseDetail(mCourseID);
		return mDataUtil.getCourseDetail(url, baseParams);
	}

	public BaseCourseDetail getCourseDetailNS() {
		String url = UriUtil.getUriCourseDetailNS(mCourseID);
		return mDataUtil.getCourseDetailNS(url, baseParams);
	}
}
