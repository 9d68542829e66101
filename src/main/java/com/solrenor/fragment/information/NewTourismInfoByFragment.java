/*
 * Shows the news list for type TOURISM_INFO (3): setLoader creates or reuses that loader on page
 * 0, and getDatas restarts it with the current page.
 */
package com.solrenor.fragment.information;

import android.os.Bundle;

/**
 * 旅游资讯的Fragment
 */
public class NewTourismInfoByFragment extends BaseNewsListFragment {

	@Override
	protected void getDatas() {
		Bundle bundle = new Bundle();
		bundle.putInt("pageIndex", getPageIndex());
		getLoaderManager().restartLoader(TOURISM_INFO, bundle, this);
	}

	@Override
	protected void setLoader() {
		getLoaderManager().initLoader(TOURISM_INFO, null, this);
	}
}
