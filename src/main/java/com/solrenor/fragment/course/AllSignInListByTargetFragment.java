/*
 * Shows every sign-in for the target stored in the application, using the base class's
 * ALL_SIGN_IN_LIST loader: the first load starts with no arguments (page 0), and later pages
 * restart it with a page index.
 */
package com.solrenor.fragment.course;

import android.os.Bundle;

public class AllSignInListByTargetFragment extends BaseSignInListFragment {
	
	@Override
	protected void setLoader() {
		getLoaderManager().initLoader(ALL_SIGN_IN_LIST, null, this);
	}


	
	@Override
	protected void getDatas() {
		Bundle bundle = new Bundle();
		bundle.putInt("pageIndex", getPageIndex());
		// restartLoader, unlike initLoader, forces a new request, so each page index gets its own
		// load.
		getLoaderManager().restartLoader(ALL_SIGN_IN_LIST, bundle, this);
	}
}
