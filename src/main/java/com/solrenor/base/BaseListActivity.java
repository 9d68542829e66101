/*
 * Base for paged list screens: onCreate picks a layout by activityType, binds views, attaches a
 * simple adapter, shows a progress bar and then calls setLoader. getDatas runs for each page and
 * can read getPageIndex; rows passed to setDatas are appended, or replace the old ones after a
 * pull refresh. setDatas then hides the loader and lets onLoad decide from mPageIndex and
 * mTotalPages whether pulling for more is allowed. Rows live in mItems, and after the first
 * setDatas the adapter holds that same list, not a copy.
 */
package com.solrenor.base;

import android.annotation.SuppressLint;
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

public abstract class BaseListActivity extends BaseActivity implements XListView.IXListViewListener,
		AdapterView.OnItemClickListener {
	/**
	 * 界面样式 0 简单列表，一般标题栏的列表
	 */
	protected int activityType = 0;
	protected TextView tv_no_data;
	protected XListView mListView;
	protected LinearLayout mLinearLayout;
	protected LinearLayout ll_footer;

	private BaseListAdapter mAdapter;
	private ProgressBar mProgressBar;

	// 当前显示的条目
	protected List<BaseListItem> mItems;
	// 总页数
	private int mTotalPages = 0;
	// 当前页的index
	private int mPageIndex = 0;

	protected boolean isRefresh = false;

	/**
	 * 进行列表的设置和内容的设置
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// activityType must hold its value before onCreate, since setContentView reads it here; 0
		// to 5 pick a fixed layout and any other value calls customContentView.
		setContentView();

		tv_no_data = (TextView) findViewById(R.id.tv_no_data);

		// Each chosen layout needs the list and loading ids, as both are used before onCreate
		// returns.
		mListView = (XListView) findViewById(R.id.list);

		mProgressBar = (ProgressBar) findViewById(R.id.loading);

		mLinearLayout = (LinearLayout) findViewById(R.id.linearLayout);

		ll_footer = (LinearLayout) findViewById(R.id.ll_footer);

		addLayoutHeaderView();

		setAdapter();

		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);
		mListView.setPullLoadEnable(false);

		// Created after setAdapter, so the adapter keeps its own empty list until setDatas passes
		// this one.
		mItems = new ArrayList<BaseListItem>();

		// Shows the progress bar; the list itself is not hidden here.
		setListShown(false);
		
		// setLoader runs last, once the views and adapter exist.
		setLoader();

	}

	protected void setAdapter(){
		mAdapter = new BaseListAdapter(this);
		mListView.setAdapter(mAdapter);
	}
	
	protected void setContentView() {
		if(activityType == 0){
			setContentView(R.layout.list_content_simple);
		}else if(activityType == 1){
			setContentView(R.layout.score_history_list);
		}else if(activityType == 2){
			setContentView(R.layout.score_record_set);
		}else if(activityType == 3){
			setContentView(R.layout.score_choose_court_titlebar);
		}else if(activityType == 4){
			setContentView(R.layout.list_page);
		}else if(activityType == 5){
			setContentView(R.layout.team_match_list);
		}else{
			customContentView();
		}
	}
	
	/**
	 * 用户自定义样式
	 */
	protected void customContentView(){
		
	}

	/**
	 * 用于头部添加页面
	 */
	protected void addLayoutHeaderView() {
		
	}

	protected ListView getListView() {
		return mListView;
	}

	protected void setListShown(boolean isListShown) {
		if (isListShown) {
			mListView.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.GONE);
		} else {
			mProgressBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is skipped and the rest shift down by one, so a tap at position 3 reaches
		// onRealItemClick as 2.
		if (position >= 1) {
			int realPosition = position - 1;
			onRealItemClick(parent, view, realPosition, id);
		}
	}

	public void onRealItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	protected void setDatas(List<BaseListItem> items) {
		// A pending refresh clears old rows first so a reload does not duplicate them; the flag is
		// reset so later pages append.
		if(isRefresh){
			mItems.clear();
			isRefresh = false;
		}
		// A null batch changes nothing, leaving the progress bar and pull indicators as they were.
		if (items != null) {
			// Once setDatas has run, mAdapter.mInfos is the same list as mItems, so after a
			// refresh clear it is empty too; the no-data text then shows only when this batch is
			// also empty.
			if(items.size() == 0 && mAdapter.mInfos.size() == 0){
				tv_no_data.setVisibility(View.VISIBLE);
			}else{
				tv_no_data.setVisibility(View.GONE);
			}
			

			for (BaseListItem item : items) {
				mItems.add(item);
			}

			// Passing the list itself makes the adapter follow mItems.
			mAdapter.setDatas(mItems);

			dataLoadFinish();
		}
	}

	protected void dataLoadFinish() {
		setListShown(true);
		onLoad();
	}

	/**
	 * set totalpages
	 */
	protected void setTotalPages(int mTotalPage) {
		// Must be set before setDatas, since onLoad reads it when deciding on load-more.
		this.mTotalPages = mTotalPage;
	}
	
	/**
	 * get total items results
	 * @return
	 */
	protected List<BaseListItem> getItems(){
		return this.mItems;
	}
	
	/**
	 * get current pageIndex
	 * @return
	 */
	protected int getPageIndex(){
		return this.mPageIndex;
	}

	@SuppressLint("SimpleDateFormat") protected void onLoad() {
		SimpleDateFormat sformat = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(sformat.format(new Date()));
		
		// Load-more is on only with more than one page and the current page not last: with 3
		// pages, index 1 enables it and index 2 disables it; with 1 page it stays off.
		if (mPageIndex != mTotalPages - 1 && mTotalPages > 1) {
			mListView.setPullLoadEnable(true);
		} else {
			mListView.setPullLoadEnable(false);
		}
	}

	@Override
	public void onRefresh() {
		this.tv_no_data.setVisibility(View.GONE);
		// Loading state shows and load-more stays off until the first page comes back.
		setListShown(false);
		mListView.setPullLoadEnable(false);
		mPageIndex = 0;
		// Makes the next setDatas replace rows instead of appending.
		isRefresh = true;
		getDatas();
	}

	@Override
	public void onLoadMore() {
		// Increments first so getDatas sees the new index; with 2 pages, going from 0 fetches page
		// 1, and a further pull reaches 2 and fetches nothing.
		mPageIndex++;
		if (mPageIndex < mTotalPages) {
			getDatas();
		}
	}

	protected List<BaseListItem> getListDatas() {
		return mAdapter.getDatas();
	}
	
	protected BaseAdapter getAdapter(){
		
		return mAdapter;
	}

	protected abstract void getDatas();
	
	protected abstract void setLoader();

	/**
	 * Adapter with fixed rows: three text lines and two icons per BaseListItem.
	 */
	private static class BaseListAdapter extends BaseAdapter {
		private List<BaseListItem> mInfos = new ArrayList<BaseListItem>();
		private final LayoutInflater mInflater;
		private AsyncImageUtil mAsyncImageUtil;

		public BaseListAdapter(Context context) {
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mAsyncImageUtil = new AsyncImageUtil();
		}

		public int getCount() {
			return mInfos.size();
		}

		public Object getItem(int position) {
			return mInfos.get(position);
		}

		/**
		 * The row id is just the position.
		 */
		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View view, ViewGroup parent) {
			final ItemHolder holder;

			// Rows are inflated once and reused; the ItemHolder in the view's tag avoids repeated
			// findViewById calls.
			if (view == null) {
				holder = new ItemHolder();
				view = mInflater.inflate(R.layout.common_list_item, parent, false);
				holder.mIconLeftImageView = (ImageView) view.findViewById(R.id.icon_left);
				holder.mInfoTextView1 = (TextView) view.findViewById(R.id.text_line_1);
				holder.mInfoTextView2 = (TextView) view.findViewById(R.id.text_line_2);
				holder.mInfoTextView3 = (TextView) view.findViewById(R.id.text_line_3);
				holder.mIconRightImageView = (ImageView) view.findViewById(R.id.icon_right);

				view.setTag(holder);
			} else {
				holder = (ItemHolder) view.getTag();
			}

			BaseListItem info = mInfos.get(position);

			// A styled string wins over the plain text line when set.
			if(info.spannableString1 != null){
				holder.mInfoTextView1.setText(info.spannableString1);
				
			}else{
				holder.mInfoTextView1.setText(info.mTextLine1);
			}
			if(info.spannableString2 != null){
				holder.mInfoTextView2.setText(info.spannableString2);
			}else{
				holder.mInfoTextView2.setText(info.mTextLine2);
			}
			if(info.spannableString3 != null){
				holder.mInfoTextView3.setText(info.spannableString3);
			}else{
				holder.mInfoTextView3.setText(info.mTextLine3);
			}
			// An id of -1 hides an icon; any other value shows it.
			if(info.mLeftImgID == -1){
				holder.mIconLeftImageView.setVisibility(View.GONE);
			}else{
				holder.mIconLeftImageView.setVisibility(View.VISIBLE);
			}
			if(info.mRightImgID == -1){
				holder.mIconRightImageView.setVisibility(View.GONE);
			}else{
				holder.mIconRightImageView.setVisibility(View.VISIBLE);
				// The left image is fetched only when the right icon is shown and mLeftImgID is
				// positive; otherwise the left image is not set in this pass.
				if(info.mLeftImgID > 0){
					String imageUrl = UriUtil.getUriPicture(info.mLeftImgID, 150);
					// The tag records which URL this view wants now; the callback checks it, so a
					// late image for a row since reused for another item is dropped.
					holder.mIconLeftImageView.setTag(imageUrl);
					Drawable cachedImage = mAsyncImageUtil.loadDrawable(imageUrl, new AsyncImageUtil.ImageCallback() {
						public void imageLoaded(Drawable imageDrawable, String imageUrl) {

							if (imageDrawable != null && imageUrl.equals(holder.mIconLeftImageView.getTag())) {
								holder.mIconLeftImageView.setImageDrawable(imageDrawable);
							}
						}
					});
					// A non-null return is a cache hit shown at once; otherwise nologo stays until
					// the callback sets the image.
					if (cachedImage != null) {
						holder.mIconLeftImageView.setImageDrawable(cachedImage);
					} else {
						holder.mIconLeftImageView.setImageResource(R.drawable.nologo);
					}
				}else{
					// Clearing the tag makes any pending callback for this view ignore its result.
					holder.mIconLeftImageView.setTag(null);
					holder.mIconLeftImageView.setImageResource(R.drawable.nologo);
				}
			}



			return view;
		}

		public void setDatas(List<BaseListItem> infos) {
			// Keeps the caller's list rather than copying it, so later changes to that list show
			// after the next notifyDataSetChanged.
			this.mInfos = infos;
			notifyDataSetChanged();
		}

		public List<BaseListItem> getDatas() {
			return this.mInfos;
		}

	}

	/**
	 * Per-row view cache stored as the row view's tag.
	 */
	private static class ItemHolder {
		public ImageView mIconLeftImageView;
		public TextView mInfoTextView1;
		public TextView mInfoTextView2;
		public TextView mInfoTextView3;
		public ImageView mIconRightImageView;
	}

}
