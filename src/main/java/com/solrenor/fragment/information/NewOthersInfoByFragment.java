/*
 * Shows the news list for type OTHER_INFO (0): setLoader creates or reuses that loader on page 0,
 * and getDatas restarts it with the current page.
 */
package com.solrenor.fragment.information;

import android.os.Bundle;

/**
 * 其他的Fragment
 */
public class NewOthersInfoByFragment extends BaseNewsListFragment {

	@Override
	protected void getDatas() {
		Bundle bundle = new Bundle();
		bundle.putInt("pageIndex", getPageIndex());
		getLoaderManager().restartLoader(OTHER_INFO, bundle, this);
	}

	@Override
	protected void setLoader() {
		getLoaderManager().initLoader(OTHER_INFO, null, this);
	}
}
