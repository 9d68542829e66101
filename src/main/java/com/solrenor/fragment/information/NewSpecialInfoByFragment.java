/*
 * Shows the news list for type SPECIAL_INFO (1): setLoader creates or reuses that loader on page
 * 0, and getDatas restarts it with the current page.
 */
package com.solrenor.fragment.information;

import android.os.Bundle;

/**
 * 特别提供的Fragment
 */
public class NewSpecialInfoByFragment extends BaseNewsListFragment {

	@Override
	protected void getDatas() {
		Bundle bundle = new Bundle();
		bundle.putInt("pageIndex", getPageIndex());
		getLoaderManager().restartLoader(SPECIAL_INFO, bundle, this);
	}

	@Override
	protected void setLoader() {
		getLoaderManager().initLoader(SPECIAL_INFO, null, this);
	}
}
