/*
 * Runs the shared knowledge list on loader id 3, and getDatas restarts it with the current page
 * index in the args bundle.
 */
package com.solrenor.fragment.knowledge;

import android.os.Bundle;

public class KnowledgeRoleThreeFragment extends BaseKnowledageFragment {

	@Override
	protected void setLoader() {
		getLoaderManager().initLoader(
				3, null, this);
	}

	@Override
	protected void getDatas() {
		Bundle bundle = new Bundle();
		bundle.putInt("pageIndex", getPageIndex());
		getLoaderManager().restartLoader(
				3, bundle, this);
	}
}
