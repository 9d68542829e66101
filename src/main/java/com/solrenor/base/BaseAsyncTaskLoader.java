/*
 * Keeps the last result in mData and hands it over again whenever loading restarts.
 * loadInBackground runs only when content has changed or nothing is cached. Results that arrive
 * while stopped are stored but not delivered, and stopping cancels any load in progress.
 */
package com.solrenor.base;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.solrenor.utils.DataUtil;

/**
 * Loader基类：子类只实现loadInBackground，可用context和mUtil。
 * 结果被保留，重新开始时直接交付而不再请求；内容变化或还没有结果时才加载。
 */
public abstract class BaseAsyncTaskLoader<T> extends AsyncTaskLoader<T> {

	protected Context context;
	protected DataUtil mUtil;
	private T mData;

	public BaseAsyncTaskLoader(Context context) {
		super(context);
		this.context = context;
		mUtil = new DataUtil();
	}

	@Override
	public void deliverResult(T data) {
		mData = data;
		if (isStarted()) {
			super.deliverResult(data);
		}
	}

	@Override
	protected void onStartLoading() {
		if (mData != null) {
			deliverResult(mData);
		}
		if (takeContentChanged() || mData == null) {
			forceLoad();
		}
	}

	@Override
	protected void onStopLoading() {
		cancelLoad();
	}
}
