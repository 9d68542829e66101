package com.solrenor.loader;

import android.content.Context;
import android.os.Bundle;

import com.solrenor.base.BaseAsyncTaskLoader;
import com.solrenor.structure.AliasInfo;

/**
 * Fetches the user's alias info from url with params, using mUtil and the lifecycle handling
 * inherited from BaseAsyncTaskLoader.
 */
public class GetUserAliasLoader extends BaseAsyncTaskLoader<AliasInfo> {

	private String url;
	private Bundle params;
	
	public GetUserAliasLoader(Context context,String url,Bundle params) {
		super(context);
		this.url = url;
		this.params = params;
	}

	@Override
	public AliasInfo loadInBackground() {
		return mUtil.getUserAlias(url, params);
	}

}
