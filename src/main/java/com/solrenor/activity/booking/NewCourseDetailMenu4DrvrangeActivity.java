/*
 * Shows a paged list of driving ranges for a course and opens a range's detail screen when a row
 * is tapped. getDatas restarts the loader with the base class's current page index. onCreateLoader
 * builds a URL for that page at 20 items per page. onLoadFinished records the total page count and
 * passes the page's rows to setData, which appends them to mItems, the adapter's backing list. A
 * refresh sets isRefresh, so the next setData call clears the accumulated rows first.
 */
package com.solrenor.activity.booking;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.base.NewBaseListActivity;
import com.solrenor.loader.CourseDrvrangeListLoader;
import com.solrenor.structure.DriverangeList;
import com.solrenor.structure.DriverangeLists;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UniversalImageLoaderUtil;
import com.solrenor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

public class NewCourseDetailMenu4DrvrangeActivity extends NewBaseListActivity
		implements LoaderManager.LoaderCallbacks<DriverangeLists> {
	private int courseId; // 球场ID

	private MyAdapter mAdapter;
	
	/**
	 * Holds all pages loaded so far; after the first setDatas call the adapter shares this list.
	 */
	private List<DriverangeList> mItems = new ArrayList<DriverangeList>();

	@Override
	protected void initIntentData(Bundle value) {
		courseId = value.getInt("courseId");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so the base class already has it during creation.
		activityType = 6;
		super.onCreate(savedInstanceState);
		tv_no_data.setText("亲，暂无练习场哦!");
	}

	@Override
	protected void customContentView() {
		setContentView(R.layout.new_common_list);
		setLayout();
	}

	// 设置布局组件
	private void setLayout() {
		((LinearLayout) findViewById(R.id.ll_back)).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText("练习场列表");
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
	public Loader<DriverangeLists> onCreateLoader(int id, Bundle args) {
		// With no args, as on the first initLoader call, the request falls back to page 0.
		int pageIndex = 0;
		if(args != null){
			pageIndex = args.getInt("pageIndex", 0);
		}
		// Each request asks for one page of 20 ranges at the given page index.
		String url = UriUtil.getUriDrvrangeList(1, courseId, pageIndex, 20);
		return new CourseDrvrangeListLoader(this, url, baseParams);
	}

	@Override
	public void onLoadFinished(Loader<DriverangeLists> loader,
			DriverangeLists data) {
		List<DriverangeList> items = new ArrayList<DriverangeList>();
		// The server's totalPages drives paging; a missing result or list sets it to 0, so no
		// further pages are requested.
		if (data != null && data.lists != null) {
			setTotalPages(data.totalPages);
			for (DriverangeList item : data.lists) {
				items.add(item);
			}
		}else {
			setTotalPages(0);
		}
		setData(items);
	}

	@Override
	public void onLoaderReset(Loader<DriverangeLists> loader) {
	}

	/**
	 * Merges one page into mItems. The empty hint appears only when this page is empty and the
	 * adapter has no rows, so an empty final page leaves earlier pages on screen.
	 */
	private void setData(List<DriverangeList> items) {
		if (isRefresh) {
			mItems.clear();
			isRefresh = false;
		}
		if (items != null) {
			if (items.size() == 0) {
				if (mAdapter.mInfos.size() == 0) {
					tv_no_data.setVisibility(View.VISIBLE);
				} else {
					tv_no_data.setVisibility(View.GONE);
				}
			} else {
				tv_no_data.setVisibility(View.GONE);
			}

			for (DriverangeList item : items) {
				mItems.add(item);
			}
			// Passing mItems itself keeps the adapter and activity on one shared list.
			mAdapter.setDatas(mItems);
			dataLoadFinish();
		}
	}

	@Override
	protected void setLoader() {
		getSupportLoaderManager().initLoader(0, null, this);
	}

	@Override
	protected void getDatas() {
		Bundle b = new Bundle();
		b.putInt("pageIndex", getPageIndex());
		// restartLoader discards the cached result and fetches the requested page; for example,
		// page index 2 asks for items 40 to 59 at 20 per page.
		getSupportLoaderManager().restartLoader(0, b, this);
	}

	@Override
	protected void setAdapter() {
		mAdapter = new MyAdapter(this);
		mListView.setAdapter(mAdapter);
	}

	public class MyAdapter extends BaseAdapter {
		private final LayoutInflater mInflater;
		private List<DriverangeList> mInfos = new ArrayList<DriverangeList>();

		public MyAdapter(Context context) {
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return mInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return mInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemHolder holder;
			if (convertView == null) {
				holder = new ItemHolder();
				convertView = mInflater.inflate(R.layout.common_new_list_item, parent,false);
				holder.iv_icon = (ImageView) convertView.findViewById(R.id.icon_left);
				holder.text_line_1 = (TextView) convertView.findViewById(R.id.text_line_1);
				holder.text_line_2 = (TextView) convertView.findViewById(R.id.text_line_2);
				holder.text_line_3 = (TextView) convertView.findViewById(R.id.text_line_3);
				convertView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
			}

			DriverangeList item = mInfos.get(position);
			// Recycled rows are reset first, so fields missing on this item don't keep the
			// previous item's values.
			holder.text_line_1.setText("");
			holder.text_line_2.setText("");
			holder.text_line_3.setText("离我有 : ");
			if(StringUtil.isNotNull(item.dRName)){
				holder.text_line_1.setText(item.dRName);
			}
			if(StringUtil.isNotNull(item.address1)){
				holder.text_line_2.setText(item.address1);
			}
			
			// The distance line is hidden when no distance is given and made visible again
			// otherwise, since a recycled row may have been hidden.
			if(StringUtil.isNotNull(item.distance)){
				holder.text_line_3.setVisibility(View.VISIBLE);
				holder.text_line_3.setText("离我有 : "+item.distance);
			}else {
				holder.text_line_3.setVisibility(View.GONE);
			}
			
			// Builds a 160-sized image URL from the range's icon id, with the no-logo drawable as
			// fallback.
			String imageUrl = UriUtil.getUriPicture(item.icon150PicID,160);
			UniversalImageLoaderUtil.loadImage(imageLoader, holder.iv_icon, imageUrl, R.drawable.new_nologo);
			return convertView;
		}

		public void setDatas(List<DriverangeList> infos) {
			this.mInfos = infos;
			notifyDataSetChanged();
		}

		public List<DriverangeList> getDatas() {
			return mInfos;
		}
	}

	/**
	 * Static holder that caches a row's four child views so getView avoids repeated findViewById
	 * calls.
	 */
	private static class ItemHolder {
		public ImageView iv_icon;
		public TextView text_line_1;
		public TextView text_line_2;
		public TextView text_line_3;
	}
	
	@Override
	public void onRealItemClick(AdapterView<?> parent, View view,int realPosition, long id) {
		// realPosition is the adapter index supplied by the base class; the range's drvRangeID is
		// passed to the detail screen.
		if(mAdapter.getItem(realPosition) != null){
			DriverangeList driverangeList = (DriverangeList)mAdapter.getItem(realPosition);
			Bundle bundle = new Bundle();
			bundle.putInt("drvRangeID", driverangeList.drvRangeID);
			goToOthers(NewDrivingRangeDetailActivity.class,bundle);
		}
	}

}
