/*
 * Provides a fragment base that shows a paged, pull-to-refresh list of BaseListItem rows.
 * Subclasses fetch pages in getDatas and start the first load in setLoader. Fetched pages come
 * back through setDatas, which appends them to mItems and hands that same list to the private
 * adapter. setDatas then calls dataLoadFinish to hide the progress bar and stop the list's refresh
 * and load-more indicators. onRefresh and onLoadMore drive paging through mPageIndex, mTotalPages
 * and the isRefresh flag, and onLoad enables pulling for more only while pages remain.
 */
package com.solrenor.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.solrenor.utils.AsyncImageUtil;
import com.solrenor.utils.UriUtil;
import com.solrenor.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Registers itself in onCreateView as both the item-click listener and the refresh/load-more
 * listener of the XListView.
 */
public abstract class BaseListFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener {

	private XListView mListView;
	private BaseListAdapter mAdapter;

	private ProgressBar mProgressBar;
	protected LinearLayout headerLayout;
	/**
	 * Accumulates every page received since the last refresh; after the first setDatas the adapter
	 * holds this same list, not a copy.
	 */
	protected List<BaseListItem> mItems;
	protected LinearLayout mLinearLayout;
	protected TextView tv_no_data;
	protected TextView tv_title;
	/** 总页数 默认0 格式如2页(0, 1) */
	private int mTotalPages = 0;
	/** 当前页 默认0 第一页 */
	private int mPageIndex = 0;

	/**
	 * Set by onRefresh and cleared by the next setDatas, which then empties mItems before
	 * appending, so a refresh replaces the rows while load-more appends to them.
	 */
	protected boolean isRefresh = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here, before onCreateView runs, so the list exists when setLoader triggers the
		// first load.
		mItems = new ArrayList<BaseListItem>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hook for subclasses, called before the layout is inflated.
		setCostomView();
		View v = inflater.inflate(R.layout.list_content_simple, null);
		tv_no_data = (TextView) v.findViewById(R.id.tv_no_data);
		mListView = (XListView) v.findViewById(R.id.list);
		mProgressBar = (ProgressBar) v.findViewById(R.id.loading);
		mLinearLayout = (LinearLayout) v.findViewById(R.id.linearLayout);
		headerLayout = (LinearLayout) v.findViewById(R.id.headerLayout);
		tv_title = ((TextView) v.findViewById(R.id.tv_title));
		// Called after the views are looked up, so subclasses can add their own views to
		// headerLayout.
		addLayoutHeaderView();
		setListShown(false);
		// The adapter must exist before setLoader runs, since every loaded page reaches the screen
		// through mAdapter.
		setAdapter();
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);
		// Load-more stays off until onLoad learns that more than one page exists.
		mListView.setPullLoadEnable(false);
		// Runs last, so subclasses start loading with all views, listeners and the adapter ready.
		setLoader();
		return v;
	}

	protected void setAdapter() {
		mAdapter = new BaseListAdapter(getActivity());
		mListView.setAdapter(mAdapter);
	}

	protected void addLayoutHeaderView() {

	}

	/**
	 * Only the true branch touches the list's visibility; false just shows the progress bar and
	 * leaves the list as it was.
	 */
	protected void setListShown(boolean isListShown) {
		if (isListShown) {
			mListView.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.GONE);
		} else {
			mProgressBar.setVisibility(View.VISIBLE);
		}
	}

	protected void setCostomView() {

	}

	public ListView getListView() {
		return mListView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is never passed on, and later positions are shifted down by one: a click at
		// position 3 reaches onRealItemClick as 2.
		if (position >= 1) {
			onRealItemClick(parent, view, position - 1, id);
		}
	}

	protected void onRealItemClick(AdapterView<?> parent, View view,
			int position, long id) {

	}

	protected void setDatas(List<BaseListItem> infos) {
		if (isRefresh) {
			mItems.clear();
			isRefresh = false;
		}
		// A null list skips the display update and dataLoadFinish, so the progress bar and the
		// pull indicators stay as they were.
		if (infos != null) {
			// Checked after a refresh has cleared mItems; once the adapter shares mItems this
			// reads that same list, so an empty page right after a refresh shows the no-data text.
			if (infos.size() == 0 && mAdapter.mInfos.size() == 0) {
				tv_no_data.setVisibility(View.VISIBLE);
			} else {
				tv_no_data.setVisibility(View.GONE);
			}
			for (BaseListItem item : infos) {
				mItems.add(item);
			}
			// Passes the same mItems reference each time; the adapter only stores it and notifies
			// the list view.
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
		SimpleDateFormat sformat = new SimpleDateFormat(
				"yyyy年MM月dd日  HH:mm");
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(sformat.format(new Date())); // 设置刷新后的时间
		// Needs at least two pages and a current page that is not the last: with 3 pages, index 0
		// or 1 enables load-more and index 2 disables it, while 0 or 1 total pages always disables
		// it.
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
		// Refresh always restarts from the first page, and isRefresh makes the next setDatas
		// discard earlier pages.
		mPageIndex = 0;
		isRefresh = true;
		getDatas();
	}

	@Override
	public void onLoadMore() {
		// The index advances before the check: with 2 pages, a load-more at index 0 fetches index
		// 1, and one at index 1 moves to 2 without calling getDatas.
		mPageIndex++;
		if (mPageIndex < mTotalPages) {// 下一页存在
			getDatas();
		}
	}

	/**
	 * Called by onRefresh and onLoadMore after mPageIndex is updated, so getPageIndex gives the
	 * page to fetch.
	 */
	protected abstract void getDatas();

	/**
	 * Called once, at the end of onCreateView.
	 */
	protected abstract void setLoader();

	protected List<BaseListItem> getListDatas() {
		return mAdapter.getDatas();
	}
	
	protected BaseAdapter getAdapter(){
		return mAdapter;
	}

	/**
	 * The Adapter is used to browse the list
	 */
	private static class BaseListAdapter extends BaseAdapter {

		/** Datas to be displayed. */
		private List<BaseListItem> mInfos = new ArrayList<BaseListItem>();

		private final LayoutInflater mInflater;

		private AsyncImageUtil mAsyncImageUtil;

		public BaseListAdapter(Context context) {
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mAsyncImageUtil = new AsyncImageUtil();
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
			final ItemHolder holder;
			// A row is inflated only when no recycled view is offered; otherwise its ItemHolder
			// comes back from the view's tag.
			if (convertView == null) {
				holder = new ItemHolder();
				convertView = mInflater.inflate(R.layout.common_list_item,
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
			// For each of the three lines, a spannable value takes precedence over the plain text.
			if (item.spannableString1 != null) {
				holder.mInfoTextView1.setText(item.spannableString1);
			} else {
				holder.mInfoTextView1.setText(item.mTextLine1 + "");
			}

			if (item.spannableString2 != null) {
				holder.mInfoTextView2.setText(item.spannableString2);
			} else {
				holder.mInfoTextView2.setText(item.mTextLine2 + "");
			}

			if (item.spannableString3 != null) {
				holder.mInfoTextView3.setText(item.spannableString3);
			} else {
				holder.mInfoTextView3.setText(item.mTextLine3 + "");
			}
			if (item.mLeftImgID == -1) {
				holder.mIconLeftImageView.setVisibility(View.GONE);
			} else {
				holder.mIconLeftImageView.setVisibility(View.VISIBLE);
			}
			holder.mIconRightImageView.setVisibility(View.VISIBLE);
			// Clearing the tag means an image callback started for this row's earlier item no
			// longer matches and is ignored.
			holder.mIconLeftImageView.setTag(null);

			if (item.mRightImgID == -1) {
				holder.mIconRightImageView.setVisibility(View.GONE);
			} else if (item.mLeftImgID > 0) {
				// The URI is stored as the tag so the callback sets the drawable only if the row
				// still shows this item when loading finishes.
				final String uri = UriUtil.getUriPicture(item.mLeftImgID, 150);
				holder.mIconLeftImageView.setTag(uri);
				Drawable cacheImage = mAsyncImageUtil.loadDrawable(uri,
						new AsyncImageUtil.ImageCallback() {
							@Override
							public void imageLoaded(Drawable imageDrawable,
									String imageUrl) {
								if (imageDrawable != null
										&& uri.equals(holder.mIconLeftImageView.getTag())) {
									holder.mIconLeftImageView
											.setImageDrawable(imageDrawable);
								}
							}
						});
				// A non-null return is shown at once; otherwise the nologo placeholder stays until
				// the callback supplies an image.
				if (cacheImage != null) {
					holder.mIconLeftImageView.setImageDrawable(cacheImage);
				} else {
					holder.mIconLeftImageView
							.setImageResource(R.drawable.nologo);
				}
			} else {
				holder.mIconLeftImageView.setImageResource(R.drawable.nologo);
			}

			return convertView;
		}

		public void setDatas(List<BaseListItem> infos) {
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
