/*
 * Nearby-courses list whose loading waits for a location. initGPSData stores the coordinates and
 * starts the near-by loader, and getDatas later restarts it with the current page index. setLoader
 * is left empty, so no load starts before a location is known.
 */
package com.solrenor.fragment.course;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.solrenor.R;
import com.solrenor.structure.LatLgt;

public class CourseNearByFragment extends BaseCourseListFragment {

	public CourseNearByFragment() {

	}

	@Override
	protected void addLayoutHeaderView() {
		View view  = LayoutInflater.from(getActivity()).inflate(R.layout.course_near_fragment_header, null);
		mLinearLayout.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected void getDatas() {
		Bundle bundle = new Bundle();
		bundle.putInt("pageIndex", getPageIndex());
		// Restarting the loader with the page index fetches the requested page instead of returning
		// the cached result.
		getLoaderManager().restartLoader(LOADER_ID_NEAR_BY, bundle, this);
	}
	@Override
	public void initGPSData(LatLgt latLgt) {
		lat = latLgt.lat;
		lgt = latLgt.lgt;
		getLoaderManager().initLoader(LOADER_ID_NEAR_BY, null, this);
	}
	
	@Override
	protected void setLoader() {
	}
	
}
