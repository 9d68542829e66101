package com.solrenor.loader;

import android.content.Context;
import android.os.Bundle;

import com.solrenor.base.BaseAsyncTaskLoader;
import com.solrenor.structure.CourseFairwayList;

/**
 * 单个球道的数据（球道攻略）
 */
public class CourseFairwayListLoader extends BaseAsyncTaskLoader<CourseFairwayList> {

	private String url;
	private Bundle params;

	public CourseFairwayListLoader(Context context, String url, Bundle params) {
		super(context);
		this.url = url;
		this.params = params;
	}

	@Override
	public CourseFairwayList loadInBackground() {
		return mUtil.getCourseFairwayList(url, params);
	}
}
