package com.solrenor.fragment.course;

import android.os.Bundle;

public class MySignInListByTargetFragment extends BaseSignInListFragment {
	@Override
	protected void setLoader() {
		// Null args make the first load page 0.
		getLoaderManager().initLoader(90001, null, this);
	}

	@Override
	protected void getDatas() {
		Bundle bundle = new Bundle();
		bundle.putInt("pageIndex", getPageIndex());
		// Same id 90001, so this replaces the running loader.
		getLoaderManager().restartLoader(90001, bundle, this);
	}
}
