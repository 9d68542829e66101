/*
 * Shows a paged list of driving ranges for the course in the shared overview. setLoader starts
 * loader 10 with no arguments, so page 0 loads first; getDatas restarts it with the base class's
 * page index. onLoadFinished maps each result to a BaseListItem and passes it with the page count
 * to the base class, and a tapped row opens the range's detail screen.
 */
package com.solrenor.fragment.course;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;

import com.solrenor.R;
import com.solrenor.activity.drvrange.DrvrangeDetailActivity;
import com.solrenor.base.BaseListFragment;
import com.solrenor.loader.CourseDrvrangeListLoader;
import com.solrenor.structure.BaseListItem;
import com.solrenor.structure.CourseOverview;
import com.solrenor.structure.DriverangeList;
import com.solrenor.structure.DriverangeLists;
import com.solrenor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

public class CourseDrvrangeListFragment extends BaseListFragment implements LoaderManager.LoaderCallbacks<DriverangeLists>, AdapterView.OnItemClickListener{
	
	private int mCourseID;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CourseOverview mCourseOverView = mApplication.getCourseOverView();
		mCourseID = mCourseOverView.courseID;
	}
	
	@Override
	protected void addLayoutHeaderView() {
		headerLayout.setVisibility(View.VISIBLE);
		tv_title.setText(R.string.driving_range);
	}
	
	@Override
	public Loader<DriverangeLists> onCreateLoader(int arg0, Bundle arg1) {
		// No bundle, as with the first initLoader call, means page 0.
		int pi = 0;
		if (arg1 != null) {
			pi = arg1.getInt("pageIndex", 0);
		} 
		// Requests 20 items per page for this course.
		String url = UriUtil.getUriDrvrangeList(1, mCourseID, pi, 20);
		return new CourseDrvrangeListLoader(getActivity(), url, baseParams);
	}
	
	@Override
	protected void onRealItemClick(AdapterView<?> parent, View view,
			int realPosition, long id) {
		Bundle bundle = new Bundle();
		bundle.putInt("drvRangeID", getItems().get(realPosition).mID);
		goToOthers(DrvrangeDetailActivity.class, bundle);
	}
	
	@Override
	public void onLoadFinished(Loader<DriverangeLists> arg0, DriverangeLists data) {
		List<BaseListItem> items = new ArrayList<BaseListItem>();
		
		if (data != null && data.lists != null) {
			setTotalPages(data.totalPages);
			for (DriverangeList item : data.lists) {
				items.add(new BaseListItem(item.drvRangeID, item.icon150PicID,
						item.dRName, item.address1));
			}
		} else {
			// Missing data or a missing list reports zero pages and an empty list.
			setTotalPages(0);
		}
		
		setDatas(items);
	}

	@Override
	public void onLoaderReset(Loader<DriverangeLists> arg0) {
		
	}
	
	@Override
	protected void setLoader() {
		getLoaderManager().initLoader(10, null, this);
	}

	@Override
	protected void getDatas() {
		Bundle bundle = new Bundle();
		bundle.putInt("pageIndex", getPageIndex());
		// restartLoader discards the running loader so the new page index takes effect; initLoader
		// would reuse the existing loader and ignore the bundle.
		getLoaderManager().restartLoader(10, bundle, this);
	}
}
