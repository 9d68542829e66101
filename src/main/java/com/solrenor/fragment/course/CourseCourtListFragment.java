/*
 * Lists the courts (球道) of the current course inside the shared table layout. initLoader starts
 * loader 2, whose CourtListLoader reads the base class's static mCourseID, and a progress bar
 * stays up until the result arrives. The result's courseName fills the title, and its courtList
 * backs a new CourtAdapter and is kept for item clicks. Tapping a row opens CourtDetailActivity
 * with that court's courseCourtID.
 */
package com.solrenor.fragment.course;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.activity.course.CourtDetailActivity;
import com.solrenor.loader.CourtListLoader;
import com.solrenor.structure.CourseCourtList;
import com.solrenor.structure.CourseCourtLists;

import java.util.List;

/***
 * 球场球道显示 Fragment
 * 
 */
public class CourseCourtListFragment extends CourseDetailBaseListTable implements
		LoaderManager.LoaderCallbacks<CourseCourtLists> {

	private List<CourseCourtList> list;

	@Override
	protected void setTitle() {
		// Hook that runs at the end of the base onCreateView, so linearLayout is already bound.
		linearLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public Loader<CourseCourtLists> onCreateLoader(int id, Bundle args) {
		// The bar is shown when the loader is created and dismissed in onLoadFinished, whether or
		// not data arrived.
		mMyProgressBar.show("");
		return new CourtListLoader(getActivity(), mCourseID, baseParams);
	}

	@Override
	public void onLoadFinished(Loader<CourseCourtLists> loader,
			CourseCourtLists data) {

		// On null data the previous list and adapter stay in place.
		if (data != null) {

			// The same list object backs the adapter, so a row's position matches its index here.
			list = data.courtList;
			mTitleTextView.setText(data.courseName);
			CourtAdapter adapter = new CourtAdapter(getActivity(),data.courtList);

			mListView.setAdapter(adapter);
		}
		mMyProgressBar.dismiss();
	}

	@Override
	public void onLoaderReset(Loader<CourseCourtLists> loader) {
	}

	@Override
	public void initLoader() {
		getLoaderManager().initLoader(2, null, this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		Bundle bundle = new Bundle();
		bundle.putInt("courtID", list.get(position).courseCourtID);
		goToOthers(CourtDetailActivity.class, bundle);
	}
	
	void showDetails(int index) {
		
		// Always ends with a new CoursePriceFragment in the details container, faded in.
		CoursePriceFragment details = (CoursePriceFragment) getFragmentManager()
				.findFragmentById(R.id.details);

		details = CoursePriceFragment.newInstance();

		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.replace(R.id.details, details);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.commit();
	}

	/***
	 * 列表数据
	 *
	 */
	public static class CourtAdapter extends BaseAdapter {

		List<CourseCourtList> courseCourtLists;
		Context context;

		public CourtAdapter(Context context, List<CourseCourtList> list) {
			this.courseCourtLists = list;
			this.context = context;
		}

		@Override
		public int getCount() {
			// A null list shows zero rows instead of failing.
			return courseCourtLists == null ? 0 : courseCourtLists.size();
		}

		@Override
		public Object getItem(int position) {
			return courseCourtLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are just the positions.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = LayoutInflater.from(context).inflate(R.layout.court_list_item, null);
			TextView textView = (TextView) view.findViewById(R.id.tv_court_name);
			
			textView.setText(courseCourtLists.get(position).name);
			return view;
		}
	}
}
