package com.solrenor.loader;

import android.content.Context;
import android.os.Bundle;

import com.solrenor.base.BaseAsyncTaskLoader;
import com.solrenor.structure.ErrorInfo;
import com.solrenor.structure.JasonResult;

/**
 * 提交球场纠错（或新球场），连同图片
 */
public class CourseCorrectErrorLoader extends BaseAsyncTaskLoader<JasonResult> {

	private String url;
	private Bundle params;
	private ErrorInfo info;
	private byte[] imageBytes;

	public CourseCorrectErrorLoader(Context context, String url, Bundle params, ErrorInfo info, byte[] imageBytes) {
		super(context);
		this.url = url;
		this.params = params;
		this.info = info;
		this.imageBytes = imageBytes;
	}

	@Override
	public JasonResult loadInBackground() {
		return mUtil.postErrorDataByHeader(url, params, info, imageBytes);
	}
}
