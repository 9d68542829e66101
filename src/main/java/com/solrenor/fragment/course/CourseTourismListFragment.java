/*
 * Shows tours related to the current course, 20 per page, dated today through DateUtil, with
 * loader 6. onLoadFinished keeps every loaded ResourceList in list and builds rows whose last line
 * is the provider label followed by the channel name. A row click takes rID and rType from list at
 * the same position.
 */
package com.solrenor.fragment.course;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;

import com.solrenor.R;
import com.solrenor.activity.tour.TourismDetailActivity;
import com.solrenor.base.BaseListFragment;
import com.solrenor.loader.CourseResourceListVLoader;
import com.solrenor.structure.BaseListItem;
import com.solrenor.structure.CourseOverview;
import com.solrenor.structure.ResourceList;
import com.solrenor.structure.ResourceLists;
import com.solrenor.utils.DateUtil;
import com.solrenor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

public class CourseTourismListFragment extends BaseListFragment implements LoaderManager.LoaderCallbacks<ResourceLists> {

	private int mCourseID;
	private List<ResourceList> list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CourseOverview mCourseOverView = mApplication.getCourseOverView();
		// Unlike the resource list fragment, the course overview is read here without a null
		// check.
		mCourseID = mCourseOverView.courseID;
	}

	@Override
	protected void addLayoutHeaderView() {
		headerLayout.setVisibility(View.VISIBLE);
		tv_title.setText(R.string.related_tour);
	}

	@Override
	protected void onRealItemClick(AdapterView<?> parent, View view, int realPosition, long id) {
		Bundle bundle = new Bundle();
		// Rows carry no rID or rType, so both come from list, which holds every page in row order.
		bundle.putInt("rID", list.get(realPosition).rID);
		bundle.putInt("rType", list.get(realPosition).rType);
		goToOthers(TourismDetailActivity.class, bundle);
	}

	@Override
	public Loader<ResourceLists> onCreateLoader(int id, Bundle args) {
		int pi = 0;
		if (args != null) {
			pi = args.getInt("pageIndex", 0);
		}
		// Each request covers 20 tours for the course on today's date.
		String url = UriUtil.getTourismList(1, mCourseID, DateUtil.getDate_yyyy_MM_dd(), pi, 20);
		return new CourseResourceListVLoader(getActivity(), url, baseParams);
	}

	@Override
	public void onLoadFinished(Loader<ResourceLists> loader, ResourceLists data) {
		List<BaseListItem> items = new ArrayList<BaseListItem>();
		// The rows hold every loaded page, so list keeps them all until a refresh.
		if (list == null || isRefresh) {
			list = new ArrayList<ResourceList>();
		}
		if (data != null && data.lists != null) {
			list.addAll(data.lists);
			setTotalPages(data.totalPages);
			for (ResourceList rl : data.lists) {
				items.add(new BaseListItem(rl.courseID, rl.iconID, rl.courseName, rl.dspPrice, getString(R.string.card_detail_providerName) + rl.channelName));
			}
		} else {
			// With no data, the page count is 0 and an empty list still goes to setDatas.
			setTotalPages(0);
		}
		setDatas(items);
	}

	@Override
	public void onLoaderReset(Loader<ResourceLists> arg0) {
	}

	@Override
	protected void setLoader() {
		getLoaderManager().initLoader(6, null, this);
	}

	@Override
	protected void getDatas() {
		Bundle bundle = new Bundle();
		bundle.putInt("pageIndex", getPageIndex());
		// Reusing id 6 replaces the running loader with one for the new page.
		getLoaderManager().restartLoader(6, bundle, this);
	}

}
