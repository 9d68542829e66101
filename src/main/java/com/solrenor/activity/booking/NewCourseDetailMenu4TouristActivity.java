/*
 * Shows a tourism resource list that arrives in the intent instead of being loaded: the setLoader
 * override fills the list from the "rescourseList" extra as a single page, and hides the no-data
 * and status views.
 */
package com.solrenor.activity.booking;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.LinearLayout;

import com.solrenor.R;
import com.solrenor.activity.tour.TourismListActivity;
import com.solrenor.structure.ResourceList;
import com.solrenor.structure.ResourceLists;

import java.util.ArrayList;
import java.util.List;

public class NewCourseDetailMenu4TouristActivity extends TourismListActivity {
	private int courseId;
	private List<ResourceList> lists;
	private List<ResourceList> mItems = new ArrayList<ResourceList>();

	@Override
	protected void initIntentData(Bundle bundle) {
		courseId = bundle.getInt("courseId");
		// The extra is cast to a List of ResourceList without a check; getSerializable returns
		// null if the key is absent.
		lists = (List<ResourceList>)bundle.getSerializable("rescourseList");
	}

	@Override
	protected void setLoader() {
		init();
	}
	
	private void init(){
		tv_no_data.setVisibility(View.GONE);
		setTotalPages(1);
		setData(lists);
		LinearLayout ll_status = (LinearLayout)this.findViewById(R.id.ll_status);
		ll_status.setVisibility(View.GONE);
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			this.finish();
			break;
		}
	}

	@Override
	public void onLoaderReset(Loader<ResourceLists> loader) {
	}
}
