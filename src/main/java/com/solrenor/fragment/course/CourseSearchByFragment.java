/*
 * Runs the keyword course search: the first keyword starts the search loader, later keywords
 * trigger a refresh, and paging restarts the same loader with the current page index.
 */
package com.solrenor.fragment.course;

import android.os.Bundle;

/**
 * Searches courses by keyword with loader LOADER_ID_SEARCH.
 */
public class CourseSearchByFragment extends BaseCourseListFragment {
	public boolean isFirst = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void getDatas() {
		Bundle bundle = new Bundle();
		bundle.putInt("pageIndex", getPageIndex());
		getLoaderManager().restartLoader(LOADER_ID_SEARCH, bundle, CourseSearchByFragment.this);
	}

	@Override
	protected void setLoader() {
		// No loader starts here; loading waits for the first setKeyWord call.
		setListShown(true);
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
		if (isFirst) {
			setListShown(false);
			isFirst = false;
			getLoaderManager().initLoader(LOADER_ID_SEARCH, null, CourseSearchByFragment.this);
		} else {
			onRefresh();
		}
	}
}
