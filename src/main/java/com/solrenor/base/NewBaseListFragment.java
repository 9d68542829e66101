/*
 * Base fragment for a paged, pull-to-refresh list of BaseListItem rows. onCreate sets up the
 * shared image loader and the item list, and onCreateView inflates the default layout (or the
 * subclass's setCustomView), wires the list and then calls setLoader. Subclasses implement
 * getDatas to fetch the page given by getPageIndex, then hand results back through setDatas and
 * setTotalPages. setDatas appends to mItems, pushes that same list into the adapter and ends the
 * refresh or load-more state via onLoad. onRefresh resets to page 0 and marks the next setDatas
 * call to replace rows rather than append them.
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

public abstract class NewBaseListFragment extends BaseFragment implements XListView.IXListViewListener,
		AdapterView.OnItemClickListener {
	protected LinearLayout mLinearLayout;
	protected LinearLayout headerLayout;
	protected TextView tv_no_data;
	protected TextView tv_title;
	protected XListView mListView;
	private BaseListAdapter mAdapter;
	private ProgressBar mProgressBar;
	/**
	 * Page count reported by the subclass through setTotalPages; onLoad and onLoadMore compare
	 * mPageIndex against it.
	 */
	private int mTotalPages = 0;
	/**
	 * Zero-based index of the page being requested; getDatas implementations read it through
	 * getPageIndex.
	 */
	private int mPageIndex = 0;
	protected List<BaseListItem> mItems;
	protected ImageLoader imageLoader;
	protected boolean isRefresh = false;// 是否是下拉刷新

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mItems = new ArrayList<BaseListItem>();

		init();
	}

	/**
	 * Skips configuration when the singleton loader is already initialised, so several fragments
	 * share the first configuration.
	 */
	private void init() {
		imageLoader = ImageLoader.getInstance();
		if (imageLoader != null && !imageLoader.isInited()) {
			ImageLoaderConfiguration config = UniversalImageLoaderUtil
					.getImageLoaderConfiguration(getActivity(), false, 0);
			imageLoader.init(config);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View v = inflater.inflate(R.layout.list_content_simple, null);
		// A non-null view from setCustomView replaces the default layout entirely, so it must
		// contain the same ids (tv_no_data, list, loading and so on); without the list id,
		// mListView is null and the listener calls below throw.
		View view = setCustomView();
		if (view != null) {
			v = view;
		}

		tv_no_data = (TextView) v.findViewById(R.id.tv_no_data);
		mListView = (XListView) v.findViewById(R.id.list);
		mProgressBar = (ProgressBar) v.findViewById(R.id.loading);
		mLinearLayout = (LinearLayout) v.findViewById(R.id.linearLayout);
		headerLayout = (LinearLayout) v.findViewById(R.id.headerLayout);
		tv_title = (TextView) v.findViewById(R.id.tv_title);
		addLayoutHeaderView();
		// Starts in the loading state; load-more stays disabled until onLoad learns there is more
		// than one page.
		setListShown(false);
		setAdapter();
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);
		mListView.setPullLoadEnable(false);
		// setLoader runs last, after the list and adapter exist, so a subclass implementation can
		// use mListView and the adapter.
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
	 * Passing false only shows the progress bar and leaves the list's own visibility unchanged.
	 */
	protected void setListShown(boolean isListShown) {
		if (isListShown) {
			mListView.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.GONE);
		} else {
			mProgressBar.setVisibility(View.VISIBLE);
		}
	}

	protected View setCustomView() {
		return null;
	}

	public ListView getListView() {
		return mListView;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// Clicks are shifted down by one and position 0 is ignored. Example: tapping list position
		// 3 calls onRealItemClick with 2.
		if (position >= 1) {
			onRealItemClick(arg0, arg1, position - 1, arg3);
		}
	}

	protected void onRealItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

	}

	/**
	 * Null entities leave the list, the refresh flag and the loading state untouched, so the
	 * refresh indicator is not stopped.
	 */
	protected void setDatas(List<BaseListItem> entities) {
		// The clear happens only when a refresh was requested; otherwise new entities are appended
		// as the next page.
		if (isRefresh && entities != null) {
			mItems.clear();
			isRefresh = false;
		}

		if (entities != null) {
			// After the first setDatas, the adapter's mInfos is the same object as mItems, so on a
			// refresh it has just been cleared and the empty message shows when the new page is
			// empty. On the first call, mInfos is still the adapter's own empty list.
			if (entities.size() == 0 && mAdapter.mInfos.size() == 0) {
				tv_no_data.setVisibility(View.VISIBLE);
			} else {
				tv_no_data.setVisibility(View.GONE);
			}
			for (BaseListItem baseListItem : entities) {
				mItems.add(baseListItem);
			}
			// The adapter keeps a reference to mItems rather than a copy, so later appends to
			// mItems also change the adapter's data.
			mAdapter.setDatas(mItems);
			dataLoadFinish();
		}
	}

	protected void dataLoadFinish() {
		setListShown(true);
		onLoad();
	}

	protected void setTotalPages(int totalPage) {
		this.mTotalPages = totalPage;
	}

	protected List<BaseListItem> getItems() {
		return mItems;
	}

	protected int getPageIndex() {
		return this.mPageIndex;
	}

	protected void onLoad() {
		SimpleDateFormat sformat = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(sformat.format(new Date()));

		// Load-more stays off on the last page or when there is at most one page. Example: with 3
		// pages, index 0 and 1 enable it and index 2 disables it.
		if ((mPageIndex == (mTotalPages - 1)) || (mTotalPages <= 1)) {
			mListView.setPullLoadEnable(false);
		} else {
			mListView.setPullLoadEnable(true);
		}
	}

	@Override
	public void onRefresh() {
		tv_no_data.setVisibility(View.GONE);
		setListShown(false);
		mListView.setPullLoadEnable(false);
		// The page is reset before getDatas so the subclass fetches page 0, and isRefresh tells
		// setDatas to replace the old rows.
		mPageIndex = 0;
		this.isRefresh = true;
		getDatas();
	}

	@Override
	public void onLoadMore() {
		// The index advances before the check; once it reaches mTotalPages no fetch happens and
		// the index stays one past the last page.
		this.mPageIndex++;
		if (this.mPageIndex < this.mTotalPages) {
			getDatas();
		}
	}

	protected List<BaseListItem> getListDatas() {
		return mAdapter.getDatas();
	}

	protected BaseAdapter getAdapter() {
		return this.mAdapter;
	}

	protected abstract void getDatas();

	protected abstract void setLoader();

	private class BaseListAdapter extends BaseAdapter {
		/**
		 * Replaced by setDatas with the fragment's mItems list.
		 */
		private List<BaseListItem> mInfos = new ArrayList<BaseListItem>();
		private final LayoutInflater mInflater;

		public BaseListAdapter(Context context) {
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
			// A recycled row reuses the ItemHolder stored in its tag, so findViewById runs only
			// when a row is first inflated.
			if (convertView == null) {
				holder = new ItemHolder();
				convertView = mInflater.inflate(R.layout.common_new_list_item, parent, false);
				holder.mIconLeftImageView = (ImageView) convertView.findViewById(R.id.icon_left);
				holder.mInfoTextView1 = (TextView) convertView.findViewById(R.id.text_line_1);
				holder.mInfoTextView2 = (TextView) convertView.findViewById(R.id.text_line_2);
				holder.mInfoTextView3 = (TextView) convertView.findViewById(R.id.text_line_3);
				holder.mIconRightImageView = (ImageView) convertView.findViewById(R.id.icon_right);
				convertView.setTag(holder);

			} else {
				holder = (ItemHolder) convertView.getTag();
			}

			BaseListItem mDataItem = mInfos.get(position);

			if (mDataItem.spannableString1 != null) {
				holder.mInfoTextView1.setText(mDataItem.spannableString1);
			} else {
				// Concatenating with "" turns the plain value into a String when no spannable text
				// is set.
				holder.mInfoTextView1.setText(mDataItem.mTextLine1 + "");
			}
			if (mDataItem.spannableString2 != null) {
				holder.mInfoTextView2.setText(mDataItem.spannableString2);
			} else {
				holder.mInfoTextView2.setText(mDataItem.mTextLine2 + "");
			}
			if (mDataItem.spannableString3 != null) {
				holder.mInfoTextView3.setText(mDataItem.spannableString3);
			} else {
				holder.mInfoTextView3.setText(mDataItem.mTextLine3 + "");
			}

			// An image id of -1 hides the icon; any other value shows it.
			if (mDataItem.mLeftImgID == -1) {
				holder.mIconLeftImageView.setVisibility(View.GONE);
			} else {
				holder.mIconLeftImageView.setVisibility(View.VISIBLE);
			}

			if (mDataItem.mRightImgID == -1) {
				holder.mIconRightImageView.setVisibility(View.GONE);
			} else {
				holder.mIconRightImageView.setVisibility(View.VISIBLE);
				// The left icon's picture is set only inside this branch, when the right icon is
				// shown. A positive left id becomes a picture URL (size argument 160) loaded with
				// new_nologo as placeholder; otherwise new_nologo is shown.
				if (mDataItem.mLeftImgID > 0) {

					String imageUrl = UriUtil.getUriPicture(mDataItem.mLeftImgID, 160);
					UniversalImageLoaderUtil.loadImage(imageLoader, holder.mIconLeftImageView, imageUrl,
							R.drawable.new_nologo);
				} else {
					holder.mIconLeftImageView.setImageResource(R.drawable.new_nologo);
				}
			}

			return convertView;
		}

		public void setDatas(List<BaseListItem> info) {
			this.mInfos = info;
			notifyDataSetChanged();
		}

		public List<BaseListItem> getDatas() {
			return this.mInfos;
		}
	}

	/**
	 * Caches a row's child views; getView stores it in the row's tag.
	 */
	private static class ItemHolder {
		public ImageView mIconLeftImageView;
		public TextView mInfoTextView1;
		public TextView mInfoTextView2;
		public TextView mInfoTextView3;
		public ImageView mIconRightImageView;
	}

}
