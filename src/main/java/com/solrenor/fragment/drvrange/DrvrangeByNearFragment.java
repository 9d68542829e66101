/*
 * Lists driving ranges near the device. The header shows a fixed title, and no loader starts until
 * initGPSData stores the coordinates and starts DRVRANGE_NEAR. getDatas then restarts it with the
 * current page.
 */
package com.solrenor.fragment.drvrange;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.structure.LatLgt;

public class DrvrangeByNearFragment extends BaseDrvrangeFragment {

	@Override
	protected void addLayoutHeaderView() {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.work_shop_near_item, null);
		((TextView)view.findViewById(R.id.near_work_shop_header)).setText(R.string.near_driverange);
		mLinearLayout.addView(view);
	}

	@Override
	protected void setLoader() {

	}

	@Override
	protected void getDatas() {
		Bundle bundle = new Bundle();
		bundle.putInt("pageIndex", getPageIndex());
		getLoaderManager().restartLoader(DRVRANGE_NEAR, bundle, this);
	}

	@Override
	public void initGPSData(LatLgt latLgt) {
		latitude = latLgt.lat;
		longitude = latLgt.lgt;
		getLoaderManager().initLoader(DRVRANGE_NEAR, null, this);
	}
}
