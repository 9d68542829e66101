/*
 * Shows the new-card listing by driving the base class's loader with CARD_NEW: initLoader with no
 * arguments at setup, then restartLoader with the current page index for each fetch.
 */
package com.solrenor.fragment.membership;

import android.os.Bundle;

public class MembershipNewFragment extends BaseMembershipListFragment {


	@Override
	protected void setLoader() {
		getLoaderManager().initLoader(CARD_NEW, null, MembershipNewFragment.this);
	}
	@Override
	protected void getDatas() {
		Bundle bundle = new Bundle();
		bundle.putInt("pageIndex", getPageIndex());
		getLoaderManager().restartLoader(CARD_NEW, bundle,
				MembershipNewFragment.this);
	}
}
