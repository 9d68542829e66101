package com.solrenor.loader;

import android.content.Context;
import android.os.Bundle;

import com.solrenor.base.BaseAsyncTaskLoader;
import com.solrenor.structure.DC_Comment;
import com.solrenor.structure.JasonResult;

/**
 * 发表球场评论
 */
public class CoursePublishCommentLoader extends BaseAsyncTaskLoader<JasonResult> {

	private String url;
	private Bundle params;
	private DC_Comment comment;

	public CoursePublishCommentLoader(Context context, String url, Bundle params, DC_Comment comment) {
		super(context);
		this.url = url;
		this.params = params;
		this.comment = comment;
	}

	@Override
	public JasonResult loadInBackground() {
		return mUtil.getBaseResult(mUtil.postDataToServer(url, params, comment));
	}
}
