package com.solrenor.loader;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.os.Bundle;

import com.solrenor.structure.ResourceDetail;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.UriUtil;

public class CourseResourceDetailLoader extends
		AsyncTaskLoader<ResourceDetail> {
	private ResourceDetail detail;
	private Bundle baseParams;
	private DataUtil mDataUtil;
	private int mCourseID, rtype, rid;

	public CourseResourceDetailLoader(Context context, int courseId,
			int rtype, int rId, Bundle baseParams) {
		super(context);
		this.rid = rId;
		this.rtype = rtype;
		this.mCourseID = courseId;
		this.baseParams = baseParams;
		mDataUtil = new DataUtil();
	}

	@Override
	public ResourceDetail loadInBackground() {
		// The URL is rebuilt on each load from the three ids fixed in the constructor, so every
		// reload asks for the same resource.
		String url = UriUtil.getUriResourceDetail(mCourseID, rtype, rid);
		return mDataUtil.getCourseResourceDetail(url, baseParams);
	}

	@Override
	public void deliverResult(ResourceDetail data) {
		detail = data;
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
}
