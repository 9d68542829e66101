/*
 * Shows the per-hole table for one court and opens the strategy screen when a hole cell is tapped.
 * initIntentData takes the court id and a title name. onCreate hides the header row and starts
 * loader 0 with a CourtDetailLoader for that id. onLoadFinished stores the hole list in lists and
 * passes it to addToTable, which appends a summed TOT row, turns each entry into a row of seven
 * cells and hands the rows to MyAdapter. MyAdapter renders the cells and tags each hole cell with
 * its row position, which onClick uses to index lists.
 */
package com.solrenor.activity.booking;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.base.TableAdapter;
import com.solrenor.loader.CourtDetailLoader;
import com.solrenor.structure.CourseFairwayList;
import com.solrenor.structure.CourseFairwayLists;
import com.solrenor.utils.StringUtil;
import com.solrenor.view.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 球道详情
 * 
 * 
 */
public class  NewCourseDetailMenu4FairwayDetailActivity extends
		BaseActivity implements
		LoaderManager.LoaderCallbacks<CourseFairwayLists> {
	/**
	 * From the "courtId" key; 0 when the key is absent.
	 */
	private int mCourtID;
	private MyListView listView;
	/**
	 * Column header row; it stays hidden unless addToTable finds at least one hole, so an empty or
	 * null load shows no header.
	 */
	private LinearLayout ll_header;
	private String courseName;

	@Override
	protected void initIntentData(Bundle bundle) {
		mCourtID = bundle.getInt("courtId");
		courseName = bundle.getString("courseName");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_course_detail_4fairway_detail);
		setLayout();
		getSupportLoaderManager().initLoader(0, null, this);
	}

	private void setLayout() {
		((LinearLayout) findViewById(R.id.ll_back)).setOnClickListener(this);
		ll_header = (LinearLayout) findViewById(R.id.ll_header);
		ll_header.setVisibility(View.GONE);
		// Falls back to the fixed title when no course name was passed in.
		if (StringUtil.isNotNull(courseName)) {
			((TextView) findViewById(R.id.tv_title)).setText(courseName);
		} else
			((TextView) findViewById(R.id.tv_title)).setText("球道详情");
		listView = (MyListView) findViewById(R.id.listView);
	}

	/**
	 * Message code 1 shows the progress bar and code 2 dismisses it; onCreateLoader and
	 * onLoadFinished send them in that order.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mMyProgressBar.show("");
				break;
			case 2:
				mMyProgressBar.dismiss();
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_hole:
			if (null != v.getTag()
					&& (v.getTag() instanceof Integer)) {
				// The tag is the row position set in MyAdapter.getView; it equals the index in
				// lists because the table rows are built from lists in order.
				int position = (Integer) v.getTag();
				// Positions at or past the TOT row, the last entry of lists, are ignored.
				if (position >= lists.size() - 1) {
					return;
				} else {
					CourseFairwayList fairWay = lists.get(position);
					Bundle bundle = new Bundle();
					bundle.putString("holeNm", fairWay.holeNoDsp);
					bundle.putInt("picId", fairWay.picID);
					bundle.putString("tips", fairWay.tips);
					goToOthers(NewCourseStrageyActivity.class, bundle);
				}
			}
			break;
		case R.id.ll_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Loaded holes followed by the appended TOT row; null before a load completes or when the
	 * result's list is null.
	 */
	List<CourseFairwayList> lists;

	@Override
	public Loader<CourseFairwayLists> onCreateLoader(int arg0,
			Bundle arg1) {
		handler.sendEmptyMessage(1);
		return new CourtDetailLoader(this, mCourtID,
				baseParams);
	}

	@Override
	public void onLoadFinished(Loader<CourseFairwayLists> arg0,
			CourseFairwayLists arg1) {
		// The progress bar is dismissed even when the result is null, in which case lists keeps
		// its earlier value.
		handler.sendEmptyMessage(2);
		if (null != arg1) {
			// A copy is stored before addToTable, which appends the TOT row to this same copy.
			lists = null == arg1.fairwayList ? null
					: new ArrayList<CourseFairwayList>(arg1.fairwayList);
			addToTable(lists);
		}
	}

	@Override
	public void onLoaderReset(
			Loader<CourseFairwayLists> arg0) {

	}

	private static class ItemHolder {
		public TextView tv_hole, tv_par, tv_black_yard, tv_gold_yard,
				tv_blue_yard, tv_white_yard, tv_red_yard;
		public ImageView iv_cover;
	}

	private void addToTable(List<CourseFairwayList> infos) {
		// Returning here leaves the header hidden and no adapter set, so nothing is shown for a
		// null or empty list.
		if (null == infos || infos.size() == 0) {
			return;
		}
		ll_header.setVisibility(View.VISIBLE);
		// A "TOT" row holding the sums of all holes is appended to the list
		CourseFairwayList total = new CourseFairwayList();
		total.holeNoDsp = "TOT";
		// The loop runs before total is appended, so the sums cover only the loaded holes and
		// never include the TOT row itself.
		for (int i = 0; i < infos.size(); i++) {
			total.par = total.par + infos.get(i).par;
			total.black = total.black + infos.get(i).black;
			total.gold = total.gold + infos.get(i).gold;
			total.blue = total.blue + infos.get(i).blue;
			total.white = total.white + infos.get(i).white;
			total.red = total.red + infos.get(i).red;
		}
		// After this, infos holds one more entry than was loaded, and table row i still matches
		// infos entry i.
		infos.add(total);
		ArrayList<TableAdapter.SimpleTableRow> tableRows = new ArrayList<TableAdapter.SimpleTableRow>();
		// Rows are added in list order, which is what lets the position tag in getView index lists
		// directly.
		for (int i = 0; i < infos.size(); i++)
			tableRows.add(new TableAdapter.SimpleTableRow(addToCell(infos.get(i))));
		MyAdapter tableAdapter = new MyAdapter(this);
		tableAdapter.setTable(tableRows);
		// The divider is removed on the list itself; the drawables passed in addToCell style the
		// cells instead.
		listView.setDivider(null);
		listView.setAdapter(tableAdapter);
	}

	/**
	 * Builds seven cells in the fixed order hole, par, black, gold, blue, white, red.
	 * MyAdapter.getView reads them back by index 0 to 6, so any change to the order here needs the
	 * same change there. Returns null for a null item.
	 */
	private TableAdapter.SimpleTableCell[] addToCell(CourseFairwayList item) {
		TableAdapter.SimpleTableCell[] cells = null;
		if (null != item)
			cells = new TableAdapter.SimpleTableCell[] {
					new TableAdapter.SimpleTableCell(item.holeNoDsp, 80, 64, TableAdapter.SimpleTableCell.STRING,
							null, R.drawable.qiudao_info_selecter),
					new TableAdapter.SimpleTableCell(item.par, 41, 64, TableAdapter.SimpleTableCell.STRING,
							null, R.drawable.cell_par),
					new TableAdapter.SimpleTableCell(item.black, 72, 64, TableAdapter.SimpleTableCell.STRING,
							null, R.drawable.qiudao_cell),
					new TableAdapter.SimpleTableCell(item.gold, 72, 64, TableAdapter.SimpleTableCell.STRING,
							null, R.drawable.qiudao_cell),
					new TableAdapter.SimpleTableCell(item.blue, 72, 64, TableAdapter.SimpleTableCell.STRING,
							null, R.drawable.qiudao_cell),
					new TableAdapter.SimpleTableCell(item.white, 72, 64, TableAdapter.SimpleTableCell.STRING,
							null, R.drawable.qiudao_cell),
					new TableAdapter.SimpleTableCell(item.red, 72, 64, TableAdapter.SimpleTableCell.STRING,
							null, R.drawable.qiudao_cell), };
		return cells;
	}

	/**
	 * Reuses row views through ItemHolder. The click listener is attached only when a row is first
	 * inflated, while the position tag is reset on every bind, so a recycled row reports its
	 * current position.
	 */
	private class MyAdapter extends TableAdapter {

		public MyAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView,
				ViewGroup parent) {
			final ItemHolder holder;
			if (null == convertView) {
				holder = new ItemHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.court_detail_item, null);
				holder.tv_hole = (TextView) convertView
						.findViewById(R.id.tv_hole);
				holder.tv_par = (TextView) convertView
						.findViewById(R.id.tv_par);
				holder.tv_black_yard = (TextView) convertView
						.findViewById(R.id.tv_black_yard);
				holder.tv_gold_yard = (TextView) convertView
						.findViewById(R.id.tv_gold_yard);
				holder.tv_blue_yard = (TextView) convertView
						.findViewById(R.id.tv_blue_yard);
				holder.tv_white_yard = (TextView) convertView
						.findViewById(R.id.tv_white_yard);
				holder.tv_red_yard = (TextView) convertView
						.findViewById(R.id.tv_red_yard);
				holder.iv_cover = (ImageView) convertView
						.findViewById(R.id.iv_cover);
				holder.tv_hole.setOnClickListener(NewCourseDetailMenu4FairwayDetailActivity.this);
				convertView.setTag(holder);
			} else
				holder = (ItemHolder) convertView.getTag();

			TableAdapter.SimpleTableRow tableRow = getTable().get(position);
			String hole = tableRow.getCellValue(0).value.toString();

			// The cover image is shown only on the row whose hole text is "TOT". Both branches set
			// visibility because a recycled row may have been the TOT row before.
			if ("TOT".equals(hole)) {
				holder.iv_cover.setVisibility(View.VISIBLE);
			} else {
				holder.iv_cover.setVisibility(View.GONE);
			}

			holder.tv_hole.setTag(position);
			holder.tv_hole.setText(hole);
			holder.tv_par.setText(tableRow.getCellValue(1).value.toString());
			holder.tv_black_yard.setText(tableRow.getCellValue(2).value
					.toString());
			holder.tv_gold_yard.setText(tableRow.getCellValue(3).value
					.toString());
			holder.tv_blue_yard.setText(tableRow.getCellValue(4).value
					.toString());
			holder.tv_white_yard.setText(tableRow.getCellValue(5).value
					.toString());
			holder.tv_red_yard.setText(tableRow.getCellValue(6).value
					.toString());
			return convertView;
		}

	}
}
