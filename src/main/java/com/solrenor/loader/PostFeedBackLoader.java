package com.solrenor.loader;

import android.content.Context;
import android.os.Bundle;

import com.solrenor.base.BaseAsyncTaskLoader;
import com.solrenor.structure.DC_Feedback;
import com.solrenor.structure.JasonResult;

/**
 * 提交意见反馈
 */
public class PostFeedBackLoader extends BaseAsyncTaskLoader<JasonResult> {

	private String url;
	private Bundle params;
	private DC_Feedback feedback;

	public PostFeedBackLoader(Context context, String url, Bundle params, DC_Feedback feedback) {
		super(context);
		this.url = url;
		this.params = params;
		this.feedback = feedback;
	}

	@Override
	public JasonResult loadInBackground() {
		return mUtil.postFeedback(url, params, feedback);
	}
}
