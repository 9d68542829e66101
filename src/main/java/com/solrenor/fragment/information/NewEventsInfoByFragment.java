/*
 * Shows the news list for type GOLFGOODS_INFO (2): setLoader creates or reuses that loader on page
 * 0, and getDatas restarts it with the current page.
 */
package com.solrenor.fragment.information;

import android.os.Bundle;

/**
 * 赛事的Fragment
 */
public class NewEventsInfoByFragment extends BaseNewsListFragment {

	@Override
	protected void getDatas() {
		Bundle bundle = new Bundle();
		bundle.putInt("pageIndex", getPageIndex());
		getLoaderManager().restartLoader(GOLFGOODS_INFO, bundle, this);
	}

	@Override
	protected void setLoader() {
		getLoaderManager().initLoader(GOLFGOODS_INFO, null, this);
	}
}
