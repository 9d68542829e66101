/*
 * Runs a login request off the main thread through DataUtil.postUserLogin, and sends it again on
 * every start because no result is kept.
 */
package com.solrenor.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.solrenor.structure.DC_User;
import com.solrenor.structure.LoginInfo;
import com.solrenor.utils.DataUtil;

public class UserLoginLoader extends AsyncTaskLoader<DC_User> {

	private DataUtil mDataUtil = null;
	private Bundle baseParams = null;
	public LoginInfo li = null;

	public UserLoginLoader(Context context) {
		super(context);
	}

	public UserLoginLoader(Context context, Bundle baseParams, LoginInfo li) {
		super(context);
		this.li = li;
		this.baseParams = baseParams;
		mDataUtil = new DataUtil();
	}

	@Override
	public DC_User loadInBackground() {
		// With the one-argument constructor li stays null and nothing is sent; either way the
		// request's result is dropped and null is delivered.
		if (li != null) {
			mDataUtil.postUserLogin(li, baseParams);
		}
		return null;
	}

	@Override
	protected void onStartLoading() {
		forceLoad();
	}
}
