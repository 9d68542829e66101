/*
 * Shows a table of one court's holes. The activity reads courtID from its intent and hosts a
 * CourtDetailFragment that carries the ID in its arguments. The fragment starts a loader in
 * initLoader. When the loader finishes, it appends a "TOT" row that sums par and the five tee
 * columns, turns every row into seven table cells and sets the title to the court name. Tapping
 * any row except the total opens CourtStrategyActivity for that hole.
 */
package com.solrenor.activity.course;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.solrenor.R;
import com.solrenor.adapter.CourtDetailAdapter;
import com.solrenor.base.BaseActivity;
import com.solrenor.base.TableAdapter;
import com.solrenor.fragment.course.CourseDetailBaseListTable;
import com.solrenor.loader.CourtDetailLoader;
import com.solrenor.structure.CourseFairwayList;
import com.solrenor.structure.CourseFairwayLists;
import com.solrenor.structure.PlayerScore;
import com.solrenor.utils.DataUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 球道详细页面
 */
public class CourtDetailActivity extends BaseActivity {
	private int mCourtID;
	public DataUtil mDataUtil;

	@Override
	protected void initIntentData(Bundle bundle) {
		// The ID is read from the intent and handed to the fragment through its arguments.
		mCourtID = bundle.getInt("courtID");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Setup content view
		setContentView(R.layout.fragment_stack);
		mDataUtil = new DataUtil();

		// Display the list fragment
		Fragment newFragment = new CourtDetailFragment(mCourtID);
		getSupportFragmentManager().beginTransaction()
				.add(R.id.simple_fragment, newFragment).commit();
	}

	/**
	 * 显示球场各球道数据的表格
	 */
	public static class CourtDetailFragment extends CourseDetailBaseListTable
			implements LoaderManager.LoaderCallbacks<CourseFairwayLists> {
		private CourseFairwayList fairway;
		private List<CourseFairwayList> fairwayList;
		private int mCourtID;
		private String courtName;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			isCourt = true;
			// The ID comes from the arguments, not from a field, so it survives when the framework
			// recreates the fragment. isCourt is set before super.onCreate runs.
			mCourtID = getArguments().getInt("courtID");
			super.onCreate(savedInstanceState);
		}

		/** The framework recreates the fragment through this constructor; the court id stays in its arguments. */
		public CourtDetailFragment() {
		}

		public CourtDetailFragment(int courtID) {
			Bundle args = new Bundle();
			args.putInt("courtID", courtID);
			setArguments(args);
		}

		@Override
		public void initLoader() {
			// Loader ID 0 with no arguments; onCreateLoader builds a CourtDetailLoader for
			// mCourtID.
			getLoaderManager().initLoader(0, null, this);
		}

		@Override
		public void setTableTitle(LayoutInflater inflater) {
			mTableTitleView = inflater.inflate(
					R.layout.course_detail_fairway_list_title, null);
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The last row is the "TOT" total that addToTable appends, so it opens nothing.
			if (position != fairwayList.size() - 1) {
				fairway = fairwayList.get(position);
				PlayerScore item = new PlayerScore();
				item.holeNm = fairway.holeNoDsp;
				item.picId = fairway.picID;
				item.tips = fairway.tips;
				item.fairwayID = fairway.fairwayID;
				// 球道攻略
				Bundle bundle = new Bundle();
				bundle.putString("courtName", courtName);
				bundle.putSerializable("item", item);

				goToOthers(CourtStrategyActivity.class, bundle);
			}
		}

		@Override
		public Loader<CourseFairwayLists> onCreateLoader(int id, Bundle args) {
			return new CourtDetailLoader(getActivity(), mCourtID, baseParams);
		}

		@Override
		public void onLoadFinished(Loader<CourseFairwayLists> loader,
				CourseFairwayLists data) {
			if (data != null) {
				// fairwayList refers to the same list that addToTable then appends the total row
				// to, so onItemClick sees that row as the last one.
				fairwayList = data.fairwayList;
				addToTable(data);
				courtName = data.courtName;
				mTitleTextView.setText(courtName);
			}
		}

		@Override
		public void onLoaderReset(Loader<CourseFairwayLists> loader) {

		}

		/**
		 * Builds a total row by summing each column, e.g. pars 4, 3 and 5 give a TOT par of 12.
		 * The row is added to the loaded list itself before one table row is built per entry.
		 */
		private void addToTable(CourseFairwayLists coursedetail) {
			if (coursedetail != null) {
				List<CourseFairwayList> list = coursedetail.fairwayList;
				if (list != null) {
					CourseFairwayList fairway = new CourseFairwayList();
					fairway.holeNoDsp = "TOT";
					// 计算合计行
					for (int index = 0; index < list.size(); index++) {
						fairway.par += list.get(index).par;
						fairway.black += list.get(index).black;
						fairway.gold += list.get(index).gold;
						fairway.blue += list.get(index).blue;
						fairway.white += list.get(index).white;
						fairway.red += list.get(index).red;
					}
					list.add(fairway);
					ArrayList<TableAdapter.SimpleTableRow> datalist = new ArrayList<TableAdapter.SimpleTableRow>();
					for (int i = 0; i < list.size(); i++) {
						TableAdapter.SimpleTableRow row = new TableAdapter.SimpleTableRow(addToCell(list
								.get(i)));
						datalist.add(row);
					}
					CourtDetailAdapter tableAdapter = new CourtDetailAdapter(
							getActivity());
					tableAdapter.setTable(datalist);
					mListView.setDivider(null);
					mListView.setAdapter(tableAdapter);
				}
			}
		}

		/**
		 * Seven cells in column order: hole, par, then black, gold, blue, white and red tees, with
		 * widths 80, 41 and 72 each and height 64. A null fairway gives a null array.
		 */
		private TableAdapter.SimpleTableCell[] addToCell(CourseFairwayList fairway) {
			TableAdapter.SimpleTableCell cells[] = null;
			if (fairway != null) {
				cells = new TableAdapter.SimpleTableCell[] {
						new TableAdapter.SimpleTableCell(fairway.holeNoDsp, 80, 64, TableAdapter.SimpleTableCell.STRING, null,
								R.drawable.qiudao_info_selecter),
						new TableAdapter.SimpleTableCell(Integer.valueOf(fairway.par), 41, 64, TableAdapter.SimpleTableCell.STRING, null,
								R.drawable.cell_par),
						new TableAdapter.SimpleTableCell(Integer.valueOf(fairway.black), 72, 64, TableAdapter.SimpleTableCell.STRING, null,
								R.drawable.qiudao_cell),
						new TableAdapter.SimpleTableCell(Integer.valueOf(fairway.gold), 72, 64, TableAdapter.SimpleTableCell.STRING, null,
								R.drawable.qiudao_cell),
						new TableAdapter.SimpleTableCell(Integer.valueOf(fairway.blue), 72, 64, TableAdapter.SimpleTableCell.STRING, null,
								R.drawable.qiudao_cell),
						new TableAdapter.SimpleTableCell(Integer.valueOf(fairway.white), 72, 64, TableAdapter.SimpleTableCell.STRING, null,
								R.drawable.qiudao_cell),
						new TableAdapter.SimpleTableCell(Integer.valueOf(fairway.red), 72, 64, TableAdapter.SimpleTableCell.STRING, null,
								R.drawable.qiudao_cell) };
			}
			return cells;
		}

	}
}
