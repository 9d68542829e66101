/*
 * Loads a course's price items on a background loader and shows one table row per item, with a
 * footer that explains special-day pricing. initLoader starts loader id 4, and onCreateLoader
 * shows the progress bar and builds a CoursePriceLoader with the shared baseParams. onLoadFinished
 * sets the course-name title and the special-day footer, fills the table and dismisses the
 * progress bar. The loader caches its result and hands it back on restart, fetching again only
 * when nothing is cached or the content was flagged as changed.
 */
package com.solrenor.fragment.course;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.adapter.CoursePriceAdapter;
import com.solrenor.base.TableAdapter.SimpleTableCell;
import com.solrenor.base.TableAdapter.SimpleTableRow;
import com.solrenor.structure.CoursePrcItem;
import com.solrenor.structure.CoursePrcItemLists;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

public class CoursePriceFragment extends CourseDetailBaseListTable
		implements LoaderManager.LoaderCallbacks<CoursePrcItemLists> {

	/**
	 * Each price row has six cells, matching the six values filled in addToCell.
	 */
	final int CELL_NUMBER = 6;

	public CoursePriceFragment() {
	}

	static CoursePriceFragment newInstance() {
		CoursePriceFragment f = new CoursePriceFragment();
		return f;
	}

	@Override
	protected void setTitle() {
		linearLayout.setVisibility(View.VISIBLE);
		tvTitle.setText(R.string.club_price);
	}

	@Override
	public void initLoader() {
		getLoaderManager().initLoader(4, null, this);
	}

	@Override
	public void setTableTitle(LayoutInflater inflater) {
		mTableTitleView = inflater.inflate(R.layout.course_price_list_title, null);
	}

	@Override
	public Loader<CoursePrcItemLists> onCreateLoader(int id, Bundle args) {
		mMyProgressBar.show("");
		return new CoursePriceLoader(getActivity(), baseParams);
	}

	@Override
	public void onLoadFinished(Loader<CoursePrcItemLists> loader,
			CoursePrcItemLists data) {
		// Both helpers skip null data, so a failed load only dismisses the progress bar.
		setTitle(data);
		addToTable(data);
		mMyProgressBar.dismiss();
	}

	@Override
	public void onLoaderReset(Loader<CoursePrcItemLists> loader) {

	}

	private void setTitle(CoursePrcItemLists data) {
		if (data != null) {
			mTitleTextView.setText(data.courseName);
			// The footer and the special-day column heading are set only when dat isn't -1.
			if (dat != -1) {
				View view = LayoutInflater.from(getActivity()).inflate(
						R.layout.course_price_footer, null);
				TextView tv_special_day_explain = (TextView) view
						.findViewById(R.id.tv_special_day_explain);
				mListView.addFooterView(view);
				String name1 = data.specialDayNm1;
				String name2 = data.specialDayNm2;
				// The footer text gives each special day as its name, a full-width colon and its
				// specialDayOn value, each on its own line, and adds a remark line when that day's
				// memo is not empty.
				StringBuffer special_day_explain = new StringBuffer();

				// When both names are set, the heading shows them joined by a slash and the footer
				// lists both days; for example, names A and B with only memo1 set give "A：on1",
				// "remark：memo1", "B：on2".
				if (StringUtil.isNotNull(name1) && StringUtil.isNotNull(name2)) {
					tv_cell_3.setText(name1 + "/" + name2);

					special_day_explain.append(name1);
					special_day_explain.append("：");
					special_day_explain.append(data.specialDayOn1);
					special_day_explain.append("\n");

					if (StringUtil.isNotNull(data.specialDayMemo1)) {
						special_day_explain.append(getString(R.string.remark));
						special_day_explain.append("：");
						special_day_explain.append(data.specialDayMemo1);
						special_day_explain.append("\n");
					}

					special_day_explain.append(name2);
					special_day_explain.append("：");
					special_day_explain.append(data.specialDayOn2);
					special_day_explain.append("\n");

					if (StringUtil.isNotNull(data.specialDayMemo2)) {
						special_day_explain.append(getString(R.string.remark));
						special_day_explain.append("：");
						special_day_explain.append(data.specialDayMemo2);
						special_day_explain.append("\n");
					}

				} else if (StringUtil.isNotNull(name1)) {
					tv_cell_3.setText(name1);
					special_day_explain.append(name1);
					special_day_explain.append("：");
					special_day_explain.append(data.specialDayOn1);
					special_day_explain.append("\n");

					if (StringUtil.isNotNull(data.specialDayMemo1)) {
						special_day_explain.append(getString(R.string.remark));
						special_day_explain.append("：");
						special_day_explain.append(data.specialDayMemo1);
						special_day_explain.append("\n");
					}

				}
				tv_special_day_explain.setText(special_day_explain);
			}
		}

	}

	private void addToTable(CoursePrcItemLists data) {
		if (data != null) {
			List<CoursePrcItem> items = data.priceList;
			if (items != null) {
				ArrayList<SimpleTableRow> tableRows = new ArrayList<SimpleTableRow>();
				// One row per price item; a null item gives a row with a null cell array.
				for (int i = 0; i < items.size(); i += 1) {

					tableRows.add(new SimpleTableRow(addToCell(items.get(i))));

				}
				CoursePriceAdapter tableAdapter = new CoursePriceAdapter(
						getActivity());
				tableAdapter.setTable(tableRows);
				mListView.setAdapter(tableAdapter);
			}

		}
	}

	private SimpleTableCell[] addToCell(CoursePrcItem item) {
		SimpleTableCell[] cell = null;
		if (item == null) {
			cell = null;
		} else {
			cell = new SimpleTableCell[CELL_NUMBER];
			cell[0] = new SimpleTableCell(item.prcItmTName, 80, 80,
					SimpleTableCell.STRING);
			// Each price is cast to int before display, which drops any fractional part, e.g.
			// 120.9 shows as 120.
			cell[1] = new SimpleTableCell((int) item.memberPrice, 80, 80,
					SimpleTableCell.STRING);
			cell[2] = new SimpleTableCell((int) item.memberNonamedPrice, 80,
					80, SimpleTableCell.STRING);
			// A non-zero second special-day price puts both prices in cell 3 joined by a slash,
			// e.g. 300 and 350 give "300/350", which matches the two-name heading; otherwise only
			// the first price appears.
			if (item.specialdayPrice2 != 0) {
				cell[3] = new SimpleTableCell((int) item.specialdayPrice + "/"
						+ (int) item.specialdayPrice2, 80, 80,
						SimpleTableCell.STRING);
			} else {
				cell[3] = new SimpleTableCell((int) item.specialdayPrice, 80,
						80, SimpleTableCell.STRING);
			}
			cell[4] = new SimpleTableCell((int) item.guestPrice, 80, 80,
					SimpleTableCell.STRING);
			cell[5] = new SimpleTableCell((int) item.visitorPrice, 80, 80,
					SimpleTableCell.STRING);
		}

		return cell;
	}

	public static class CoursePriceLoader extends
			AsyncTaskLoader<CoursePrcItemLists> {

		/**
		 * Last delivered result, kept so onStartLoading can hand it back without fetching again,
		 * and read through getCoursePrcItemLists.
		 */
		CoursePrcItemLists mCoursePrcItemLists;
		private Bundle baseParams;

		public CoursePriceLoader(Context context, Bundle baseParams) {
			super(context);
			this.baseParams = baseParams;
		}

		public CoursePrcItemLists getCoursePrcItemLists() {
			return mCoursePrcItemLists;
		}

		@Override
		public CoursePrcItemLists loadInBackground() {
			// Runs off the main thread; the URL is built from mCourseID, and the request sends the
			// baseParams passed to the constructor.
			String url = UriUtil.getUriPriceItems(mCourseID);
			return mDataUtil.getCoursePrcItemLists(url, baseParams);
		}

		/**
		 * Called when there is new data to deliver to the client. The super
		 * class will take care of delivering it; the implementation here just
		 * adds a little more logic.
		 */
		@Override
		public void deliverResult(CoursePrcItemLists data) {
			// The result is cached before the started check, so data that arrives while stopped is
			// still delivered on the next start.
			mCoursePrcItemLists = data;
			if (isStarted()) {
				super.deliverResult(data);
			}
		}

		/**
		 * Handles a request to start the Loader.
		 */
		@Override
		protected void onStartLoading() {
			// A cached result goes straight to the fragment, and the fetch below is forced only
			// when there is no cache or a content change is pending.
			if (mCoursePrcItemLists != null) {
				deliverResult(mCoursePrcItemLists);
			}

			if (takeContentChanged() || mCoursePrcItemLists == null) {
				forceLoad();
			}
		}

		/**
		 * Handles a request to stop the Loader.
		 */
		@Override
		protected void onStopLoading() {
			// Cancelling drops any load in progress; since its result never reaches the cache, the
			// next start fetches again.
			cancelLoad();
		}

	}

}
