/*
 * Loads a course's facility list on a background loader and shows it as a two-column table, where
 * each facility is a name followed by a checked or unchecked checkbox icon. initLoader starts
 * loader id 3, and onCreateLoader shows the progress bar and builds a CourseFacilityLoader with
 * the shared baseParams. onLoadFinished then puts the course name in the title, fills the list
 * view and dismisses the progress bar. The loader keeps its last result, so a restart hands that
 * back instead of fetching again, unless the content was flagged as changed.
 */
package com.solrenor.fragment.course;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.view.View;

import com.solrenor.R;
import com.solrenor.adapter.CourseFacilitiesAdapter;
import com.solrenor.base.TableAdapter.SimpleTableCell;
import com.solrenor.base.TableAdapter.SimpleTableRow;
import com.solrenor.structure.CourseFacility;
import com.solrenor.structure.CourseFacilityLists;
import com.solrenor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

public class CourseFacilitiesFragment extends CourseDetailBaseListTable  implements
		LoaderManager.LoaderCallbacks<CourseFacilityLists> {

	public CourseFacilitiesFragment() {
	}

	static CourseFacilitiesFragment newInstance() {
		CourseFacilitiesFragment f = new CourseFacilitiesFragment();
		return f;
	}

	@Override
	protected void setTitle() {
		linearLayout.setVisibility(View.VISIBLE);
		tvTitle.setText(R.string.ancillary_facility);
	}

	@Override
	public void initLoader() {
		// Id 3 keys this loader in the fragment's LoaderManager, and initLoader reuses an existing
		// loader with that id, so coming back to the fragment gets the cached result rather than a
		// new load.
		getLoaderManager().initLoader(3, null, this);
	}

	@Override
	public Loader<CourseFacilityLists> onCreateLoader(int id, Bundle args) {
		// The progress bar shown here is dismissed only in onLoadFinished.
		mMyProgressBar.show("");
		return new CourseFacilityLoader(getActivity(),baseParams);
	}

	@Override
	public void onLoadFinished(Loader<CourseFacilityLists> loader,
			CourseFacilityLists data) {
		// Both helpers skip null data, so a failed load leaves the title and table untouched but
		// still dismisses the progress bar.
		setTitle(data);
		addToTable(data);
		mMyProgressBar.dismiss();
	}

	@Override
	public void onLoaderReset(Loader<CourseFacilityLists> loader) {

	}
	
	private void setTitle(CourseFacilityLists data){
		if (data != null) {
			mTitleTextView.setText(data.courseName);
		}
	}

	private void addToTable(CourseFacilityLists data) {
		if (data != null ) {
			List<CourseFacility> items = data.facilityList;
			if (items != null) {
				ArrayList<SimpleTableRow> tableRows = new ArrayList<SimpleTableRow>();
				// two facilities per row
				for (int i = 0; i < items.size(); i += 2) {
					// With five facilities, i takes 0, 2 and 4: the rows pair items 0 and 1, then
					// 2 and 3, and item 4 gets a row whose right-hand cells are blank.
					if (i + 1 < items.size()) {
						tableRows.add(new SimpleTableRow(addToCell(items.get(i), items.get(i + 1))));
					} else {
						tableRows.add(new SimpleTableRow(addToCell(items.get(i), null)));
					}
				}
				CourseFacilitiesAdapter tableAdapter = new CourseFacilitiesAdapter(
						getActivity());
				tableAdapter.setTable(tableRows);
				mListView.setAdapter(tableAdapter);
			}

		}
	}

	/**
	 * Builds four cells: name, check icon, name, check icon. Returns null when item1 is null.
	 */
	private SimpleTableCell[] addToCell(CourseFacility item1,
			CourseFacility item2) {
		SimpleTableCell[] cell = null;
		if ( item1 == null) {
			cell = null;
		} else {
			cell = new SimpleTableCell[4];
			cell[0] = new SimpleTableCell(item1.fcName, 80, 80,
					SimpleTableCell.STRING);
			if (item1.hasIt) {
				cell[1] = new SimpleTableCell(R.drawable.checkbox2_on, 80, 80,
						SimpleTableCell.IMAGE);
			} else {
				cell[1] = new SimpleTableCell(R.drawable.checkbox2, 80, 80,
						SimpleTableCell.IMAGE);
			}
			// With no right-hand facility both right cells are left blank.
			if (item2 == null) {
				cell[2] = new SimpleTableCell("", 80, 80,
						SimpleTableCell.STRING);
				cell[3] = new SimpleTableCell(0, 80, 80,
						SimpleTableCell.IMAGE);
			} else {

				cell[2] = new SimpleTableCell(item2.fcName, 80, 80,
						SimpleTableCell.STRING);
				if (item2.hasIt) {
					cell[3] = new SimpleTableCell(R.drawable.checkbox2_on, 80,
							80, SimpleTableCell.IMAGE);
				} else {
					cell[3] = new SimpleTableCell(R.drawable.checkbox2, 80, 80,
							SimpleTableCell.IMAGE);
				}
			}
		}

		return cell;
	}
	
	public static class CourseFacilityLoader
			extends AsyncTaskLoader<CourseFacilityLists> {
		
		/**
		 * Last delivered result, kept so onStartLoading can hand it back without another fetch.
		 */
		CourseFacilityLists mCourseFacilityLists;
		private  Bundle baseParams;
		public CourseFacilityLoader(Context context,Bundle baseParams) {
			super(context);
			this.baseParams = baseParams;
		}


		@Override
		public CourseFacilityLists loadInBackground() {
			// Runs off the main thread through AsyncTaskLoader; the URL comes from mCourseID and
			// the request carries the baseParams given at construction.
			String url = UriUtil.getUriFacilities(mCourseID);
			return mDataUtil.getCourseFacilityLists(url, baseParams);
		}

		/**
		 * Called when there is new data to deliver to the client. The super
		 * class will take care of delivering it; the implementation here just
		 * adds a little more logic.
		 */
		@Override
		public void deliverResult(CourseFacilityLists data) {
			// The result is cached even while the loader is stopped, so a result that arrives then
			// is delivered on the next start.
			mCourseFacilityLists = data;
			if (isStarted()) {
				super.deliverResult(data);
			}
		}

		/**
		 * Handles a request to start the Loader.
		 */
		@Override
		protected void onStartLoading() {
			// A cached result is delivered at once, and a fetch is forced only when nothing is
			// cached yet.
			if (mCourseFacilityLists != null) {
				deliverResult(mCourseFacilityLists);
			}

			// takeContentChanged also clears the changed flag, so one content change triggers
			// exactly one reload.
			if (takeContentChanged() || mCourseFacilityLists == null) {
				forceLoad();
			}
		}

		/**
		 * Handles a request to stop the Loader.
		 */
		@Override
		protected void onStopLoading() {
			// Cancelling on stop drops any load in progress, and because nothing reached the
			// cache, the next start forces a fresh load.
			cancelLoad();
		}

	}

}
