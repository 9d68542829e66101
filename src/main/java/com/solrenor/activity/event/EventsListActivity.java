/*
 * Shows a paged list of events for one province between today and a date passed in by the caller,
 * and opens an event's detail screen when a row is tapped. Each page is fetched by loader 0:
 * setLoader starts it at page 0, and getDatas restarts it with the current page index.
 * onLoadFinished keeps two lists in step. The raw ResourceList records collect in resourceList for
 * click lookups, and the matching BaseListItem rows collect in mItems, which the adapter shares. A
 * refresh empties both lists, so the next result replaces the shown rows instead of adding to
 * them.
 */
package com.solrenor.activity.event;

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
import com.solrenor.loader.EventsListLoader;
import com.solrenor.structure.BaseListItem;
import com.solrenor.structure.ResourceList;
import com.solrenor.structure.ResourceLists;
import com.solrenor.utils.DateUtil;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UniversalImageLoaderUtil;
import com.solrenor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

// 赛事列表
public class EventsListActivity extends NewBaseListActivity implements
		LoaderManager.LoaderCallbacks<ResourceLists> {

	/**
	 * Created in setAdapter; setDatas reads adapter.mInfos, so setAdapter has to run before the
	 * first load result arrives.
	 */
	private MyAdapter adapter;

	/**
	 * End of the date range, taken from the intent; the start is always today (startDateString).
	 */
	private String dateString;
	private String startDateString;
	private String provinceId;
	private String city;

	/**
	 * Raw records from every loaded page, in the same order as the list rows, so a row position
	 * maps straight to its rID and rType.
	 */
	private List<ResourceList> resourceList;

	@Override
	protected void initIntentData(Bundle bundle) {
		city = bundle.getString("cityName");
		dateString = bundle.getString("dateString");
		provinceId = bundle.getString("provinceId");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the value is already set while the base class sets
		// itself up.
		activityType = 6;
		super.onCreate(savedInstanceState);

		tv_no_data.setText("亲，该地区暂没有相关的赛事活动哦~");
	}

	@Override
	protected void customContentView() {
		setContentView(R.layout.event_list);

		TextView tv_search = (TextView) findViewById(R.id.tv_search);

		((LinearLayout) findViewById(R.id.ll_back)).setOnClickListener(this);

		((TextView) findViewById(R.id.tv_title)).setText("赛事活动列表");

		// Set here and read again by onCreateLoader to build the request URL, so the URL depends
		// on this having run first.
		startDateString = DateUtil.getDate_yyyy_MM_dd();

		String search = "城市: " + city + "\n" + "时间: " + startDateString + " ~ "
				+ dateString;
		tv_search.setText(search);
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

	/**
	 * Row views looked up once per inflated row and stored as the row's tag, so recycled rows skip
	 * findViewById.
	 */
	private static class ItemHolder {
		public ImageView iv_icon;
		public TextView text_line_1;
		public TextView text_line_2;
		public TextView tv_price;
	}

	public class MyAdapter extends BaseAdapter {

		/**
		 * Starts as an empty list so getCount returns 0 before any data; setDatas later replaces
		 * it with the activity's own mItems list, which the two then share.
		 */
		private List<BaseListItem> mInfos = new ArrayList<BaseListItem>();
		private final LayoutInflater mInflater;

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
				convertView = mInflater.inflate(
						R.layout.new_common_list_item_4price, parent, false);
				holder.iv_icon = (ImageView) convertView
						.findViewById(R.id.icon_left);
				holder.text_line_1 = (TextView) convertView
						.findViewById(R.id.text_line_1);
				holder.text_line_2 = (TextView) convertView
						.findViewById(R.id.text_line_2);
				holder.tv_price = (TextView) convertView
						.findViewById(R.id.tv_price);

				convertView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
			}

			BaseListItem item = mInfos.get(position);
			// All three texts are cleared first because a recycled row would otherwise keep the
			// previous item's text when a field fails the isNotNull check.
			holder.text_line_1.setText("");
			holder.text_line_2.setText("");
			holder.tv_price.setText("");

			if (StringUtil.isNotNull(item.mTextLine1)) {
				holder.text_line_1.setText(item.mTextLine1);
			}

			if (StringUtil.isNotNull(item.mTextLine2)) {
				holder.text_line_2.setText(item.mTextLine2);
			}

			if (StringUtil.isNotNull(item.mTextLine3)) {
				holder.tv_price.setText(item.mTextLine3);
			}

			String imageUrl = UriUtil.getUriPicture(item.mLeftImgID, 160);

			UniversalImageLoaderUtil.loadImage(imageLoader, holder.iv_icon,
					imageUrl, R.drawable.new_nologo);

			return convertView;
		}

		public void setDatas(List<BaseListItem> infos) {
			mInfos = infos;
			notifyDataSetChanged();
		}

	}

	@Override
	public Loader<ResourceLists> onCreateLoader(int id, Bundle args) {
		// Page index defaults to 0 when no arguments are given, as with initLoader in setLoader;
		// getDatas passes getPageIndex() instead.
		int pi = 0;
		if (args != null) {
			pi = args.getInt("pageIndex", 0);
		}
		String url = UriUtil.getEventsList(provinceId, startDateString,
				dateString, pi);
		return new EventsListLoader(this, url, baseParams);
	}

	@Override
	public void onLoadFinished(Loader<ResourceLists> loader, ResourceLists data) {
		List<BaseListItem> items = new ArrayList<BaseListItem>();

		// With no data, total pages become 0 and an empty list still goes to setDatas, which shows
		// the no-data text if the adapter is also empty.
		if (data != null && data.lists != null) {
			// The first result's list object is kept as is; later pages are appended to it, which
			// keeps it index-aligned with mItems.
			if (resourceList == null) {
				resourceList = data.lists;
			} else {
				resourceList.addAll(data.lists);
			}

			setTotalPages(data.totalPages);
			for (ResourceList item : data.lists) {
				items.add(new BaseListItem(item.courseID, item.iconID,
						item.title, item.channelName, item.dspPrice));
			}
		} else {
			setTotalPages(0);
		}

		setDatas(items);
	}

	@Override
	protected void setDatas(List<BaseListItem> items) {
		// On refresh, mItems is cleared before appending, so the new first page replaces the old
		// rows rather than extending them.
		if (isRefresh) {
			mItems.clear();
			isRefresh = false;
		}

		if (items != null) {
			// After the first setDatas call, adapter.mInfos is the same list as mItems, so after a
			// refresh this check sees the just-cleared list.
			if (items.size() == 0 && adapter.mInfos.size() == 0) {
				tv_no_data.setVisibility(View.VISIBLE);
			} else {
				tv_no_data.setVisibility(View.GONE);
			}

			for (BaseListItem item : items) {
				mItems.add(item);
			}

			adapter.setDatas(mItems);

			dataLoadFinish();
		}
	}

	@Override
	protected void setAdapter() {
		adapter = new MyAdapter(this);
		mListView.setAdapter(adapter);
	}

	@Override
	public void onRefresh() {
		if (resourceList != null) {
			// Empties the list in place rather than setting it to null, so the next result is
			// appended to this same object.
			resourceList.removeAll(resourceList);
		}
		super.onRefresh();
	}

	@Override
	public void onRealItemClick(AdapterView<?> parent, final View view,
			int realPosition, long id) {
		// realPosition indexes resourceList directly, which relies on it holding rows in the same
		// order as mItems.
		int rID = resourceList.get(realPosition).rID;
		int rType = resourceList.get(realPosition).rType;

		Bundle bundle = new Bundle();
		bundle.putInt("rType", rType);
		bundle.putInt("rID", rID);
		goToOthers(EventDetailActivity.class, bundle);
	}

	@Override
	public void onLoaderReset(Loader<ResourceLists> loader) {
	}

	@Override
	protected void setLoader() {
		getSupportLoaderManager().initLoader(0, null, this);
	}

	@Override
	protected void getDatas() {
		Bundle bundle = new Bundle();
		bundle.putInt("pageIndex", getPageIndex());
		// restartLoader drops the previous loader for id 0 so onCreateLoader runs again and builds
		// a URL with the new page index.
		getSupportLoaderManager().restartLoader(0, bundle, this);
	}
}
