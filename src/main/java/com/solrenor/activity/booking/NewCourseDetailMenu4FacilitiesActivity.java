/*
 * Shows a course's facilities as a two-column table. Each row pairs a facility name with an on or
 * off checkbox image. A nested AsyncTaskLoader fetches the list once and caches it. onCreateLoader
 * and onLoadFinished post messages to a handler that shows and then hides the progress bar.
 * addToTable groups the facilities in pairs and hands the rows to a CourseFacilitiesAdapter on the
 * list view.
 */
package com.solrenor.activity.booking;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.adapter.CourseFacilitiesAdapter;
import com.solrenor.base.BaseActivity;
import com.solrenor.base.TableAdapter.SimpleTableCell;
import com.solrenor.base.TableAdapter.SimpleTableRow;
import com.solrenor.structure.CourseFacility;
import com.solrenor.structure.CourseFacilityLists;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

public class NewCourseDetailMenu4FacilitiesActivity extends BaseActivity
		implements LoaderManager.LoaderCallbacks<CourseFacilityLists> {

	private int courseId; // 球场ID
	private ListView lv;

	@Override
	protected void initIntentData(Bundle value) {
		courseId = value.getInt("courseId");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_course_menu_fairway);
		setLayout();
		// The loader starts only after setLayout, so lv already exists when results arrive.
		getSupportLoaderManager().initLoader(0, null, this);
	}

	// 设置布局组件
	private void setLayout() {
		((LinearLayout) findViewById(R.id.ll_back)).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText("配套设施");
		lv = (ListView) findViewById(R.id.list);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public Loader<CourseFacilityLists> onCreateLoader(int id, Bundle args) {
		// The progress bar is shown when the loader is created, not when a cached result is
		// redelivered.
		handler.sendEmptyMessage(1);
		return new CourseFacilityLoader(this, baseParams, courseId);
	}

	@Override
	public void onLoadFinished(Loader<CourseFacilityLists> loader,
			CourseFacilityLists data) {
		// The progress bar is dismissed whether or not data arrived, so a failed load doesn't
		// leave it showing.
		handler.sendEmptyMessage(2);
		if (data != null) {
			addToTable(data.facilityList);
		}
	}

	@Override
	public void onLoaderReset(Loader<CourseFacilityLists> loader) {
	}

	private void addToTable(List<CourseFacility> facilityList) {
		// A null or empty list returns before any adapter is set, leaving the list view blank.
		if (facilityList == null || facilityList.size() == 0)
			return;
		ArrayList<SimpleTableRow> tableRows = new ArrayList<SimpleTableRow>();
		// Facilities are taken two at a time, one row per pair. Five facilities give rows (0,1),
		// (2,3) and (4,null), which is three rows.
		for (int i = 0; i < facilityList.size(); i += 2) {
			if ((i + 1) < facilityList.size()) {
				tableRows.add(new SimpleTableRow(addToCell(facilityList.get(i),
						facilityList.get(i + 1))));
			} else {
				tableRows.add(new SimpleTableRow(addToCell(facilityList.get(i),
						null)));
			}
		}
		CourseFacilitiesAdapter tableAdapter = new CourseFacilitiesAdapter(this);
		tableAdapter.setTable(tableRows);
		lv.setAdapter(tableAdapter);
	}

	/**
	 * Builds one row of four 80 by 80 cells; returns null only when the first facility is null.
	 */
	private SimpleTableCell[] addToCell(CourseFacility item1, CourseFacility item2) {
		if (item1 == null)
			return null;
		else {
			// Cells 0 and 2 are names, cells 1 and 3 are check images.
			SimpleTableCell[] cells = new SimpleTableCell[4];
			cells[0] = new SimpleTableCell(item1.fcName, 80, 80, SimpleTableCell.STRING);

			// hasIt chooses the checked or unchecked checkbox drawable.
			if (item1.hasIt) {
				cells[1] = new SimpleTableCell(R.drawable.checkbox2_on, 80, 80, SimpleTableCell.IMAGE);
			} else {
				cells[1] = new SimpleTableCell(R.drawable.checkbox2, 80, 80, SimpleTableCell.IMAGE);
			}

			// With no second facility, both right-hand cells are left blank.
			if (item2 == null) {
				cells[2] = new SimpleTableCell("", 80, 80, SimpleTableCell.STRING);
				cells[3] = new SimpleTableCell(0, 80, 80, SimpleTableCell.IMAGE);
			} else {
				cells[2] = new SimpleTableCell(item2.fcName, 80, 80, SimpleTableCell.STRING);

				if (item2.hasIt) {
					cells[3] = new SimpleTableCell(R.drawable.checkbox2_on, 80,80, SimpleTableCell.IMAGE);
				} else {
					cells[3] = new SimpleTableCell(R.drawable.checkbox2, 80, 80, SimpleTableCell.IMAGE);
				}
			}
			return cells;
		}
	}

	/**
	 * Progress messages go through this handler: what 1 shows the bar and what 2 dismisses it.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				mMyProgressBar.show("");
				break;
			case 2:
				mMyProgressBar.dismiss();
				break;
			}
		}
	};

	/**
	 * Static, so the loader holds no reference to the activity; it keeps the last result to
	 * redeliver after a restart.
	 */
	public static class CourseFacilityLoader extends
			AsyncTaskLoader<CourseFacilityLists> {

		private int courseId;
		private android.os.Bundle baseParams;
		CourseFacilityLists mCourseFacilityLists;

		public CourseFacilityLoader(Context context, Bundle baseParams,
				int courseId) {
			super(context);
			this.courseId = courseId;
			this.baseParams = baseParams;
		}

		@Override
		public CourseFacilityLists loadInBackground() {
			String url = UriUtil.getUriFacilities(courseId);
			return new DataUtil().getCourseFacilityLists(url, baseParams);
		}

		@Override
		public void deliverResult(CourseFacilityLists data) {
			// The result is cached even while stopped, but it is passed to the callbacks only when
			// the loader is started.
			mCourseFacilityLists = data;
			if (isStarted()) {
				super.deliverResult(data);
			}
		}

		@Override
		protected void onStartLoading() {
			// A cached result is delivered at once on restart.
			if (mCourseFacilityLists != null) {
				deliverResult(mCourseFacilityLists);
			}
			// A network fetch runs only when nothing is cached or the content was marked as
			// changed.
			if (takeContentChanged() || mCourseFacilityLists == null) {
				forceLoad();
			}
		}

		@Override
		protected void onStopLoading() {
			// Attempt to cancel the current load task if possible.
			cancelLoad();
		}
	}

}
