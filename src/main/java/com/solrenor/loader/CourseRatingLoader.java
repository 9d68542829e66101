package com.solrenor.loader;

import android.content.Context;
import android.os.Bundle;

import com.solrenor.base.BaseAsyncTaskLoader;
import com.solrenor.structure.DC_CourseRating;
import com.solrenor.structure.JasonResult;

/**
 * 提交球场评分
 */
public class CourseRatingLoader extends BaseAsyncTaskLoader<JasonResult> {

	private String url;
	private Bundle params;
	private DC_CourseRating rating;

	public CourseRatingLoader(Context context, String url, Bundle params, DC_CourseRating rating) {
		super(context);
		this.url = url;
		this.params = params;
		this.rating = rating;
	}

	@Override
	public JasonResult loadInBackground() {
		return mUtil.getBaseResult(mUtil.postDataToServer(url, params, rating));
	}
}
