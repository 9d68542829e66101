/*
 * Lists friends by using loader id 1, which makes the base class drop blocked entries; getDatas
 * reloads with the current page index, and onResume sets the empty-list hint text first.
 */
package com.solrenor.fragment.community;

import android.os.Bundle;

import com.solrenor.R;

public class SNSMyFriendFragment extends BaseMyFriendListFragment {

	@Override
	public void onResume() {
		tv_no_data.setText(getString(R.string.no_friend_hint));
		super.onResume();
	}

	@Override
	protected void getDatas() {
		Bundle bundle = new Bundle();
		bundle.putInt("pageIndex", getPageIndex());
		getLoaderManager().restartLoader(1, bundle, this);
	}

	protected void setLoader() {
		getLoaderManager().initLoader(1, null, this);
	}

}
