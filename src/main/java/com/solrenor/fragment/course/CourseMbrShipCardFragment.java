/*
 * Lists the membership cards of the current course and opens a card's detail screen when a row is
 * tapped. onCreate reads the course id from the application's course overview, which is needed
 * before onCreateLoader builds the card URL from it. setLoader starts loader 9 and getDatas
 * restarts it, and onLoadFinished maps each card to a BaseListItem row passed to setDatas.
 */
package com.solrenor.fragment.course;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;

import com.solrenor.R;
import com.solrenor.activity.membership.MembershipDetailActivity;
import com.solrenor.base.BaseListFragment;
import com.solrenor.loader.CourseDetailCardLoader;
import com.solrenor.structure.BaseListItem;
import com.solrenor.structure.CourseMbrShipCardList;
import com.solrenor.structure.CourseMbrShipCardLists;
import com.solrenor.structure.CourseOverview;
import com.solrenor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

public class CourseMbrShipCardFragment extends BaseListFragment
									implements LoaderManager.LoaderCallbacks<CourseMbrShipCardLists> {

	private int mCourseID;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Precondition: getCourseOverView must return a non-null overview here, because its
		// courseID is read directly.
		CourseOverview mCourseOverView = mApplication.getCourseOverView();
		mCourseID = mCourseOverView.courseID;
	}
	@Override
	protected void addLayoutHeaderView() {
		headerLayout.setVisibility(View.VISIBLE);
		tv_title.setText(R.string.member_ship);
	}

	@Override
	protected void onRealItemClick(AdapterView<?> parent, View view,
			int realPosition, long id) {
		Bundle bundle = new Bundle();
		// MembershipDetailActivity receives typeId 2 plus the tapped item's mID, which
		// onLoadFinished filled from the card's cardId.
		bundle.putInt("typeId", 2);
		bundle.putInt("cardId", getItems().get(realPosition).mID);
		goToOthers(MembershipDetailActivity.class, bundle);
	}

	@Override
	public Loader<CourseMbrShipCardLists> onCreateLoader(int id, Bundle args) {
		String url = UriUtil.getUriMemberCards(mCourseID);
		return new CourseDetailCardLoader(getActivity(), url,baseParams);
	}

	@Override
	public void onLoadFinished(Loader<CourseMbrShipCardLists> loader,
			CourseMbrShipCardLists data) {
			List<BaseListItem> items = new ArrayList<BaseListItem>();
			if (data != null  && data.mbrShipCardList != null) {
				for (CourseMbrShipCardList item : data.mbrShipCardList) {
					items.add(new BaseListItem(item.cardId,
							item.name,
							item.dspPrice + "",
							item.periodDesc));
				}
			}else{
				// With no data or no card list, total pages drop to 0 and the empty list still
				// goes to setDatas, which clears the rows.
				setTotalPages(0);
			}
			setDatas(items);
	}

	@Override
	public void onLoaderReset(Loader<CourseMbrShipCardLists> loader) {

	}

	@Override
	protected void setLoader() {
		getLoaderManager().initLoader(9, null, this);
	}

	@Override
	protected void getDatas() {
		// restartLoader discards the old loader for id 9 and calls onCreateLoader again, so each
		// call runs a new request.
		getLoaderManager().restartLoader(9, null, this);
	}
}
