/*
 * Returns every custom course stored in the local database, queried by CustomCourseUtil on the
 * base loader's worker thread.
 */
package com.solrenor.loader;

import android.content.Context;

import com.solrenor.base.BaseAsyncTaskLoader;
import com.solrenor.db.CustomCourseUtil;
import com.solrenor.structure.CustomCourse;

import java.util.List;

public class CustomCourseLoader extends BaseAsyncTaskLoader<List<CustomCourse>> {

	public CustomCourseLoader(Context context) {
		super(context);
	}

	// 读取数据库中就有的球场列表
	@Override
	public List<CustomCourse> loadInBackground() {
		return new CustomCourseUtil(context).queryAllCustomCourse();
	}
}
