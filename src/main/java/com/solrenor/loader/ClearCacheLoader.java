package com.solrenor.loader;

import android.content.Context;

import com.solrenor.R;
import com.solrenor.base.BaseAsyncTaskLoader;
import com.solrenor.utils.AsyncImageUtil;

/**
 * 清除图片缓存，返回提示文字
 */
public class ClearCacheLoader extends BaseAsyncTaskLoader<String> {

	public ClearCacheLoader(Context context) {
		super(context);
	}

	@Override
	public String loadInBackground() {
		new AsyncImageUtil().clearPicsCache();
		return context.getString(R.string.clearing_cache_success);
	}
}
