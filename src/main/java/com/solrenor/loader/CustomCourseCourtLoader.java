/*
 * Reads all courts for course cId from the local database through CustomCourseCourtUtil, on the
 * base loader's background thread.
 */
package com.solrenor.loader;

import android.content.Context;

import com.solrenor.base.BaseAsyncTaskLoader;
import com.solrenor.db.CustomCourseCourtUtil;
import com.solrenor.structure.CustomCourseCourt;

import java.util.List;

public class CustomCourseCourtLoader extends BaseAsyncTaskLoader<List<CustomCourseCourt>> {

	private int cId;

	public CustomCourseCourtLoader(Context context,int cId) {
		super(context);
		this.cId = cId;
	}

	/**
	 * 根据球场id获取所有球洞
	 */
	@Override
	public List<CustomCourseCourt> loadInBackground() {
		// A new database helper is built for each load, using the context kept by the base class.
		return new CustomCourseCourtUtil(context).queryAllCourtByCourseID(cId);
	}

}
