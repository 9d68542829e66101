/*
 * Base for news list fragments that each page through one news type. The loader id doubles as the
 * type passed to the news-list URI and is remembered in currentTab. Loaded pages are appended to
 * mItems, which the private adapter shows through reusable row holders, and a refresh clears it
 * first. Clicking a row opens the news detail with the item's id and the last loaded type.
 */
package com.solrenor.fragment.information;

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
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.activity.recommend.NewsDetailActivity;
import com.solrenor.base.NewBaseListFragment;
import com.solrenor.loader.NewsListsLoader;
import com.solrenor.structure.NewsLists;
import com.solrenor.utils.UniversalImageLoaderUtil;
import com.solrenor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯列表Fragment的基类
 */
public class BaseNewsListFragment extends NewBaseListFragment implements
		LoaderManager.LoaderCallbacks<NewsLists> {
	/**
	 * These loader ids are also the news type sent in the request URI and passed on to the detail
	 * screen.
	 */
	protected static final int OTHER_INFO = 0;
	protected static final int SPECIAL_INFO = 1;
	protected static final int GOLFGOODS_INFO = 2;
	protected static final int TOURISM_INFO = 3;

	/**
	 * Holds every page loaded so far; after the first setDatas, the adapter holds this same list,
	 * not a copy.
	 */
	private List<NewsLists.NewsList> mItems = new ArrayList<NewsLists.NewsList>();
	private int currentTab;
	private MyAdapter adapter;

	@Override
	protected void setLoader() {

	}

	@Override
	protected void getDatas() {

	}

	@Override
	public Loader<NewsLists> onCreateLoader(int id, Bundle args) {
		int pageIndex = 0;
		// Records the type of the most recently created loader for the click handler.
		currentTab = id;
		if (args != null) {
			pageIndex = args.getInt("pageIndex", 0);
		}
		String uri = UriUtil.getUriNewsList(pageIndex, id);
		NewsListsLoader loader = new NewsListsLoader(getActivity(), uri,
				baseParams);
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<NewsLists> loader, NewsLists data) {
		List<NewsLists.NewsList> items = new ArrayList<NewsLists.NewsList>();
		// A missing response counts as zero pages and appends nothing.
		if (data == null || data.lists == null) {
			setTotalPages(0);
		} else {
			setTotalPages(data.totalPages);
			items.addAll(data.lists);
		}
		setData(items);
	}

	private void setData(List<NewsLists.NewsList> items){
		// On a refresh, earlier pages are dropped before this page is added, so the list starts
		// over from page one's results.
		if (isRefresh) {
			mItems.clear();
			isRefresh = false;
		}
		if (items!=null){
			// The no-data text shows only when this page is empty and the adapter's list is empty
			// too. After the first load, adapter.mItems is mItems itself, so a refresh clear also
			// empties it.
			if (items.size() == 0 && adapter.mItems.size() == 0) {
				tv_no_data.setVisibility(View.VISIBLE);
			} else {
				tv_no_data.setVisibility(View.GONE);
			}
			for (NewsLists.NewsList item : items)
				mItems.add(item);
			// Hands over the whole accumulated list and redraws, then calls dataLoadFinish.
			adapter.setDatas(mItems);
			dataLoadFinish();
		}
	}

	@Override
	public void onLoaderReset(Loader<NewsLists> loader) {

	}

	@Override
	protected void setAdapter()
	{
		adapter = new MyAdapter(getActivity());
		mListView.setAdapter(adapter);
	}
	
	/**
	 * 当条目被点击时触发的事件
	 */
	@Override
	protected void onRealItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// Reads from the adapter, whose list is the one the rows were drawn from.
		NewsLists.NewsList item = (NewsLists.NewsList) adapter.getItem(position);
		// 点击列表项，进入资讯页面
		Bundle bundle = new Bundle();
		bundle.putInt("newsid", item.promoteId);
		// currentTab is the id of the last loader created, which in a subclass using one id is its
		// own type.
		bundle.putInt("type", currentTab);
		goToOthers(NewsDetailActivity.class, bundle);
	}

	private static class ViewHolder {
		public ImageView icon_left;
		public TextView text_line_1;
		public TextView text_line_2;
		public TextView tv_price;

	}

	private class MyAdapter extends BaseAdapter{
		private Context context;
		private List<NewsLists.NewsList> mItems=new ArrayList<NewsLists.NewsList>();
		
		public MyAdapter(Context context) {
			this.context = context;
		}
		
		public void setDatas(List<NewsLists.NewsList> items) {
			mItems = items;
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mItems == null ? 0 : mItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates the row and caches its view lookups only for a new row; a recycled row
			// reuses the holder stored in its tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.new_common_list_item_4price, null);
				holder.icon_left = (ImageView) convertView.findViewById(R.id.icon_left);
				holder.text_line_1 = (TextView) convertView.findViewById(R.id.text_line_1);
				holder.text_line_2 = (TextView) convertView.findViewById(R.id.text_line_2);
				holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final NewsLists.NewsList item = mItems.get(position);
			String imageUrl = UriUtil.getUriPicture(item.iconId, 160);
			UniversalImageLoaderUtil.loadImage(imageLoader, holder.icon_left,
					imageUrl, R.drawable.new_nologo);
			// Appending "" turns any value into a String, so a null title shows as "null" rather
			// than failing.
			holder.text_line_1.setText(item.title + "");
			holder.tv_price.setText(item.dspPrice + "");
			return convertView;
		}
		
	}
	
}
