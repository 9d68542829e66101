/*
 * Shows the special-card listing by driving the base class's loader with CARD_SPECIAL: initLoader
 * with no arguments at setup, then restartLoader with the current page index for each fetch.
 */
package com.solrenor.fragment.membership;

import android.os.Bundle;

public class MembershipSpecielFragment extends BaseMembershipListFragment{
	
	@Override
	protected void setLoader() {
		getLoaderManager().initLoader(CARD_SPECIAL, null, MembershipSpecielFragment.this);

	}
	@Override
	protected void getDatas() {
		
		
		Bundle bundle = new Bundle();
		bundle.putInt("pageIndex", getPageIndex());
		getLoaderManager().restartLoader(CARD_SPECIAL, bundle,
				MembershipSpecielFragment.this);
	}
}
