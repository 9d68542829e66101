/*
 * Lists blocked users by using loader id 2, so the base class keeps only status 2 entries;
 * getDatas reloads with the current page index.
 */
package com.solrenor.fragment.community;

import android.os.Bundle;

/**
 * 黑名单列表
 * 
 */

public class SNSBlacklistFragment extends BaseMyFriendListFragment {
	@Override
	protected void getDatas() {
		Bundle bundle = new Bundle();
		bundle.putInt("pageIndex", getPageIndex());
		getLoaderManager().restartLoader(2, bundle, this);
	}

	@Override
	protected void setLoader() {
		getLoaderManager().initLoader(2, null, this);
	}

}
