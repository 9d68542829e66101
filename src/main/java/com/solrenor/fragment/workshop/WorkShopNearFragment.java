/*
 * Lists workshops near the device: nothing loads until initGPSData supplies coordinates and starts
 * the nearby loader, and paging restarts it with the current page index.
 */
package com.solrenor.fragment.workshop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.solrenor.R;
import com.solrenor.structure.LatLgt;

public class WorkShopNearFragment extends BaseWorkShopListFragment {

	private View view;

	@Override
	protected void addLayoutHeaderView() {

		view = LayoutInflater.from(getActivity()).inflate(R.layout.work_shop_near_item, null);
		mLinearLayout.addView(view);
	}


	/**
	 * The first load starts from initGPSData instead.
	 */
	@Override
	protected void setLoader() {

	}

	@Override
	protected void getDatas() {

		Bundle bundle = new Bundle();
		bundle.putInt("pageIndex", getPageIndex());
		getLoaderManager().restartLoader(WORK_SHOP_NEAR, bundle, this);
	}

	@Override
	public void initGPSData(LatLgt latLgt) {
		// Coordinates are stored before initLoader because onCreateLoader reads lat and lgt to
		// build the URL.
		lat = latLgt.lat;
		lgt = latLgt.lgt;

		getLoaderManager().initLoader(WORK_SHOP_NEAR, null, this);
	}


}
