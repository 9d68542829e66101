/*
 * Loads the user's sign-in list through the base sign-in fragment, starting loader MY_SIGN_IN_LIST
 * with no arguments and restarting it with the current page index for each page.
 */
package com.solrenor.fragment.course;

import android.os.Bundle;

public class MySignInListByTargetFragment extends BaseSignInListFragment {
	@Override
	protected void setLoader() {
		getLoaderManager().initLoader(MY_SIGN_IN_LIST, null, this);
	}

	@Override
	protected void getDatas() {
		Bundle bundle = new Bundle();
		bundle.putInt("pageIndex", getPageIndex());
		// Same id, so this replaces the running loader.
		getLoaderManager().restartLoader(MY_SIGN_IN_LIST, bundle, this);
	}
}
