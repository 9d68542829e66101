/*
 * Runs the shared knowledge list on loader id 1, and getDatas restarts it with the current page
 * index in the args bundle.
 */
package com.solrenor.fragment.knowledge;

import android.os.Bundle;

public class KnowledgeRoleOneFragment extends BaseKnowledageFragment {

	@Override
	protected void setLoader() {
		getLoaderManager().initLoader(1,
				null, this);
	}

	@Override
	protected void getDatas() {
		Bundle bundle = new Bundle();
		bundle.putInt("pageIndex", getPageIndex());
		getLoaderManager().restartLoader(
				1, bundle, this);
	}
}
