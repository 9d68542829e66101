/*
 * Paged golf tourism result list for the province and date chosen on the search page. Page loads
 * go through a loader keyed by a "pageIndex" argument, and each finished page is appended to
 * mItems, which MyAdapter then shows. A refresh clears the accumulated items before the next page
 * is added, and the empty notice appears only when nothing is on screen. Tapping a row opens
 * NewTouristDetailActivity with that row's rID and rType.
 */
package com.solrenor.activity.tour;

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
import com.solrenor.activity.booking.NewTouristDetailActivity;
import com.solrenor.base.NewBaseListActivity;
import com.solrenor.loader.TourismListLoader;
import com.solrenor.structure.ResourceList;
import com.solrenor.structure.ResourceLists;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UniversalImageLoaderUtil;
import com.solrenor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 高球旅游列表页面
 */
public class TourismListActivity extends NewBaseListActivity implements LoaderManager.LoaderCallbacks<ResourceLists>, AdapterView.OnItemClickListener {

	/**
	 * All rows shown so far, across pages; after setDatas the adapter holds this same list, not a
	 * copy.
	 */
	private List<ResourceList> mItems = new ArrayList<ResourceList>();

	/**
	 * Raw page results gathered across loads; onRefresh empties it.
	 */
	private List<ResourceList> resourceLists;

	private MyAdapter mAdapter;

	// 省份ID
	private String provinceId;
	// 日期
	private String date;
	// 城市
	private String city;

	@Override
	protected void initIntentData(Bundle bundle) {
		provinceId = bundle.getString("provinceId");
		date = bundle.getString("date");
		city = bundle.getString("city");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the value is already set while the base class runs its
		// setup.
		activityType = 6;
		super.onCreate(savedInstanceState);
		tv_no_data.setText("亲，所选日期无旅游信息哦!");
	}

	@Override
	protected void customContentView() {
		setContentView(R.layout.new_tourist_list);
		setLayout();
	}

	private void setLayout() {
		LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);

		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("高球旅游列表");

		// Each header label is filled only when its value is non-empty; otherwise the layout's own
		// text stays.
		if (StringUtil.isNotNull(city)) {
			TextView tv_city = (TextView) findViewById(R.id.tv_city);
			tv_city.setText("旅游城市: " + city);
		}

		if (StringUtil.isNotNull(date)) {
			TextView tv_date = (TextView) findViewById(R.id.tv_date);
			tv_date.setText("出发日期: " + date);
		}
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
	public Loader<ResourceLists> onCreateLoader(int id, Bundle args) {
		// setLoader passes null args, so the first load asks for page 0; getDatas passes the base
		// class page index.
		int pi = 0;
		if (args != null) {
			pi = args.getInt("pageIndex", 0);
		}

		String url = UriUtil.getTourismList(1, provinceId, date, pi);

		return new TourismListLoader(this, url, baseParams);
	}

	@Override
	public void onLoadFinished(Loader<ResourceLists> loader, ResourceLists data) {
		// Holds only the rows of this page, which setData appends to mItems.
		List<ResourceList> items = new ArrayList<ResourceList>();
		if (data != null && data.lists != null) {
			// The first page's list is kept itself, and later pages are appended to it.
			if (resourceLists == null) {
				resourceLists = data.lists;
			} else {
				resourceLists.addAll(data.lists);
			}
			setTotalPages(data.totalPages);
			for (ResourceList list : data.lists) {
				items.add(list);
			}

		} else {
			// A missing page or missing list counts as zero total pages.
			setTotalPages(0);
		}
		setData(items);
	}

	protected void setData(final List<ResourceList> items) {

		// On refresh, old rows are dropped before the new page is added; because the adapter
		// shares mItems, this also empties mInfos.
		if (isRefresh) {
			mItems.clear();
			isRefresh = false;
		}

		if (items != null) {

			// The notice shows only when this page is empty and nothing is listed, so an empty
			// page 2 under a shown page 1 keeps it hidden.
			if (items.size() == 0 && mAdapter.mInfos.size() == 0) {
				tv_no_data.setVisibility(View.VISIBLE);
			} else {
				tv_no_data.setVisibility(View.GONE);
			}
			for (ResourceList resourceList : items) {
				mItems.add(resourceList);
			}

			mAdapter.setDatas(mItems);

			// Reached on every load here, since onLoadFinished always passes a non-null list.
			dataLoadFinish();
		}

	}

	@Override
	public void onRefresh() {
		if (resourceLists != null) {
			resourceLists.removeAll(resourceLists);
		}

		super.onRefresh();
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
		// restartLoader discards the old loader with id 0, so onCreateLoader runs again with the
		// new page index.
		getSupportLoaderManager().restartLoader(0, bundle, this);
	}

	@Override
	protected void setAdapter() {
		mAdapter = new MyAdapter(this);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void onRealItemClick(AdapterView<?> arg0, View arg1, int realPosition, long arg3) {
		if (mAdapter.getItem(realPosition) != null) {
			ResourceList resourceList = (ResourceList) mAdapter.getItem(realPosition);
			int rID = resourceList.rID;
			int rType = resourceList.rType;

			Bundle bundle = new Bundle();
			bundle.putInt("rID", rID);
			bundle.putInt("rType", rType);
			goToOthers(NewTouristDetailActivity.class, bundle);

		}
	}

	/**
	 * Row adapter over a list that setDatas replaces; each row shows title, provider, price and
	 * icon.
	 */
	public class MyAdapter extends BaseAdapter {

		private List<ResourceList> mInfos = new ArrayList<ResourceList>();
		private final LayoutInflater mInflater;

		public MyAdapter(Context context) {
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
			// Rows are inflated once and reused through the ItemHolder stored in the view tag.
			if (convertView == null) {
				holder = new ItemHolder();
				convertView = mInflater.inflate(R.layout.new_common_list_item_4price, parent, false);
				holder.iv_icon = (ImageView) convertView.findViewById(R.id.icon_left);
				holder.text_line_1 = (TextView) convertView.findViewById(R.id.text_line_1);
				holder.text_line_2 = (TextView) convertView.findViewById(R.id.text_line_2);
				holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
				convertView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
			}
			ResourceList item = mInfos.get(position);
			// Texts are cleared first so a reused row shows no leftover values when this item's
			// fields are empty.
			holder.text_line_1.setText("");
			holder.text_line_2.setText("");
			holder.tv_price.setText("");
			if (StringUtil.isNotNull(item.title)) {
				holder.text_line_1.setText(item.title);
			}

			if (StringUtil.isNotNull(item.channelName)) {
				holder.text_line_2.setText("提供者 : " + item.channelName);
			}

			if (StringUtil.isNotNull(item.dspPrice)) {
				holder.tv_price.setText(item.dspPrice);
			}

			String imageUrl = UriUtil.getUriPicture(item.iconID, 160);
			// The icon is requested at size 160, with new_nologo as the fallback image.
			UniversalImageLoaderUtil.loadImage(imageLoader, holder.iv_icon, imageUrl, R.drawable.new_nologo);
			return convertView;
		}

		public void setDatas(List<ResourceList> infos) {
			mInfos = infos;
			notifyDataSetChanged();
		}

		public List<ResourceList> getDatas() {
			return mInfos;
		}
	}

	private static class ItemHolder {
		public ImageView iv_icon;// item小图标
		public TextView text_line_1;// 标题
		public TextView text_line_2;// 内容
		public TextView tv_price;// 价格
	}

}
