/*
 * Provides an activity base with a paged, pull-to-refresh list, a choice of layouts and a shared
 * Universal Image Loader instance for row icons. onCreate sets the layout from activityType, finds
 * the views and attaches the adapter and listeners. It then initialises the image loader and
 * finally calls setLoader so subclasses can start fetching. Pages fetched in getDatas come back
 * through setDatas, which appends them to mItems, or replaces the rows after onRefresh. setDatas
 * then refreshes the adapter and stops the list's indicators, and onLoad turns load-more on only
 * while pages remain.
 */
package com.solrenor.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.structure.BaseListItem;
import com.solrenor.utils.UniversalImageLoaderUtil;
import com.solrenor.utils.UriUtil;
import com.solrenor.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class NewBaseListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener {

	protected XListView mListView;

	private BaseListAdapter mAdapter;

	private ProgressBar mProgressBar;
	protected List<BaseListItem> mItems;
	protected LinearLayout mLinearLayout;
	protected TextView tv_no_data;
	protected LinearLayout ll_footer;

	/** 总页数 默认0 格式如2页(0, 1) */
	private int mTotalPages = 0;
	/** 当前页 默认0 第一页 */
	private int mPageIndex = 0;

	protected boolean isRefresh = false;

	/**
	 * Read once in onCreate; when false, imageLoader is never assigned and stays null.
	 */
	protected boolean isInitImageLoader = true;
	protected ImageLoader imageLoader;

	/** 0 默认样式 1 成绩记录样式 2 添加成绩记录样式 3 选球场样式 **/
	protected int activityType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// activityType must be set before this call. Each chosen layout must contain the list and
		// loading views, which are used before onCreate returns.
		setContentView();
		tv_no_data = (TextView) findViewById(R.id.tv_no_data);
		mListView = (XListView) findViewById(R.id.list);
		mProgressBar = (ProgressBar) findViewById(R.id.loading);
		mLinearLayout = (LinearLayout) findViewById(R.id.linearLayout);
		ll_footer = (LinearLayout) findViewById(R.id.ll_footer);
		addLayoutHeaderView();
		setAdapter();
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);
		mListView.setPullLoadEnable(false);
		// Created after the adapter but before setLoader, so the first setDatas can append to it.
		mItems = new ArrayList<BaseListItem>();
		setListShown(false);
		if (isInitImageLoader) {
			imageLoader = ImageLoader.getInstance();
			// ImageLoader.getInstance returns a process-wide singleton, so it is configured only
			// the first time any activity reaches this point.
			if (null != imageLoader && !imageLoader.isInited()) {
				ImageLoaderConfiguration imageLoaderConfiguration = UniversalImageLoaderUtil
						.getImageLoaderConfiguration(this, false, 0);
				imageLoader.init(imageLoaderConfiguration);
			}
		}
		// Runs last, with views, adapter and image loader ready.
		setLoader();
	}

	protected void setAdapter() {
		mAdapter = new BaseListAdapter(this);
		mListView.setAdapter(mAdapter);
	}

	protected void setContentView() {
		// Values 0 to 5 map to fixed layouts; any other value leaves the layout to
		// customContentView.
		if (activityType == 0) {
			setContentView(R.layout.list_content_simple);
		} else if (activityType == 1) {
			setContentView(R.layout.score_history_list);
		} else if (activityType == 2) {
			setContentView(R.layout.score_record_set);
		} else if (activityType == 3) {
			setContentView(R.layout.score_choose_court_titlebar);
		} else if (activityType == 4) {
			setContentView(R.layout.list_page);
		} else if (activityType == 5) {
			setContentView(R.layout.team_match_list);
		} else {
			customContentView();
		}
	}

	protected void customContentView() {

	};

	protected void addLayoutHeaderView() {

	}

	protected ListView getListView() {
		return mListView;
	}

	/**
	 * False only shows the progress bar; the list keeps its current visibility.
	 */
	protected void setListShown(boolean isListShown) {
		if (isListShown) {
			mListView.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.GONE);
		} else {
			mProgressBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is dropped and the others shift down by one, so a click at position 2 arrives
		// as index 1.
		if (position >= 1) {
			onRealItemClick(parent, view, position - 1, id);
		}
	}

	public void onRealItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	protected void setDatas(List<BaseListItem> infos) {
		// Clears the earlier pages once per refresh, before the new page is appended.
		if (isRefresh) {
			mItems.clear();
			isRefresh = false;
		}
		if (infos != null) {
			// Runs after any refresh clear; once the adapter holds mItems this is the same list,
			// so it is empty exactly when no rows were showing before this page.
			if (infos.size() == 0 && mAdapter.mInfos.size() == 0) {
				tv_no_data.setVisibility(View.VISIBLE);
			} else {
				tv_no_data.setVisibility(View.GONE);
			}
			for (BaseListItem item : infos) {
				mItems.add(item);
			}
			// The adapter keeps this reference, so getItems and getListDatas return the same list
			// from here on.
			mAdapter.setDatas(mItems);
			dataLoadFinish();
		}
	}

	protected void dataLoadFinish() {
		setListShown(true);
		onLoad();
	}

	/** 设置总页数 默认0 格式如2页(0, 1) */
	protected void setTotalPages(int page) {
		mTotalPages = page;
	}

	protected List<BaseListItem> getItems() {
		return mItems;
	}

	protected int getPageIndex() {
		return mPageIndex;
	}

	protected void onLoad() {
		SimpleDateFormat sformat = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(sformat.format(new Date())); // 设置刷新后的时间
		// With 4 pages, indexes 0 to 2 enable load-more and index 3 disables it; 0 or 1 total
		// pages keeps it off.
		if (mPageIndex != mTotalPages - 1 && mTotalPages > 1) {// 如果当前页不是最后一页
			mListView.setPullLoadEnable(true);
		} else {
			mListView.setPullLoadEnable(false);
		}
	}

	@Override
	public void onRefresh() {
		tv_no_data.setVisibility(View.GONE);
		setListShown(false);
		mListView.setPullLoadEnable(false);
		// Restarts at the first page; the flag makes the next setDatas drop the old rows.
		mPageIndex = 0;
		isRefresh = true;
		getDatas();
	}

	@Override
	public void onLoadMore() {
		// Increments first, so a pull at the last index moves past it without a fetch.
		mPageIndex++;
		if (mPageIndex < mTotalPages) {// 下一页存在
			getDatas();
		}
	}

	/**
	 * Called after mPageIndex is set, so getPageIndex gives the page to request.
	 */
	protected abstract void getDatas();

	protected abstract void setLoader();

	protected List<BaseListItem> getListDatas() {
		return mAdapter.getDatas();
	}

	protected BaseAdapter getAdapter() {
		return this.mAdapter;
	}

	/**
	 * The Adapter is used to browse the list
	 */
	private class BaseListAdapter extends BaseAdapter {

		/** Datas to be displayed. */
		private List<BaseListItem> mInfos = new ArrayList<BaseListItem>();

		private final LayoutInflater mInflater;

		public BaseListAdapter(Context context) {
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
			ItemHolder holder = null;
			if (convertView == null) {
				holder = new ItemHolder();
				convertView = mInflater.inflate(R.layout.common_new_list_item,
						parent, false);
				holder.mIconLeftImageView = (ImageView) convertView
						.findViewById(R.id.icon_left);
				holder.mInfoTextView1 = (TextView) convertView
						.findViewById(R.id.text_line_1);
				holder.mInfoTextView2 = (TextView) convertView
						.findViewById(R.id.text_line_2);
				holder.mInfoTextView3 = (TextView) convertView
						.findViewById(R.id.text_line_3);
				holder.mIconRightImageView = (ImageView) convertView
						.findViewById(R.id.icon_right);
				convertView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
			}

			BaseListItem item = mInfos.get(position);
			if (item.spannableString1 != null) {
				holder.mInfoTextView1.setText(item.spannableString1);
			} else {
				holder.mInfoTextView1.setText(item.mTextLine1);
			}

			if (item.spannableString2 != null) {
				holder.mInfoTextView2.setText(item.spannableString2);
			} else {
				holder.mInfoTextView2.setText(item.mTextLine2);
			}

			if (item.spannableString3 != null) {
				holder.mInfoTextView3.setText(item.spannableString3);
			} else {
				holder.mInfoTextView3.setText(item.mTextLine3);
			}
			// -1 hides the left icon; any other id builds a picture URI and loads it through the
			// shared loader.
			if (item.mLeftImgID == -1) {
				holder.mIconLeftImageView.setVisibility(View.GONE);
			} else {
				holder.mIconLeftImageView.setVisibility(View.VISIBLE);
				String imageUrl = UriUtil.getUriPicture(item.mLeftImgID, 160);
				// The adapter is an inner class, so it reads the activity's imageLoader here,
				// passing new_nologo along with the view and URI.
				UniversalImageLoaderUtil.loadImage(imageLoader,
						holder.mIconLeftImageView, imageUrl,
						R.drawable.new_nologo);
			}

			// The right icon gets no image here; only its visibility follows mRightImgID.
			if (item.mRightImgID == -1) {
				holder.mIconRightImageView.setVisibility(View.GONE);
			} else {
				holder.mIconRightImageView.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		public void setDatas(List<BaseListItem> infos) {
			// Keeps the given list itself and redraws through notifyDataSetChanged.
			mInfos = infos;
			notifyDataSetChanged();
		}

		public List<BaseListItem> getDatas() {
			return mInfos;
		}
	}

	/**
	 * Kept in each row's tag so recycled rows skip the findViewById lookups.
	 */
	private static class ItemHolder {
		public ImageView mIconLeftImageView;
		public TextView mInfoTextView1;
		public TextView mInfoTextView2;
		public TextView mInfoTextView3;
		public ImageView mIconRightImageView;
	}
}
