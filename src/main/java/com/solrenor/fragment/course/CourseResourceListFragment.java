/*
 * Shows a paged list of booking resources for the course held in the application's current course
 * overview. setLoader starts loader 5 with no arguments, and getDatas restarts it with the base
 * class's page index; onCreateLoader turns that index into a request URL for 20 entries.
 * onLoadFinished converts each ResourceList into a BaseListItem that carries rID and rType,
 * reports the total page count, and hands the items to setDatas. setDatas appends them to mItems,
 * clearing it first after a refresh, and gives that list to the adapter; a row click reads rID and
 * rType back from the base item list to open the booking detail screen.
 */
package com.solrenor.fragment.course;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.solrenor.activity.booking.BookingDetailActivity;
import com.solrenor.base.BaseListFragment;
import com.solrenor.loader.CourseResourceListVLoader;
import com.solrenor.structure.BaseListItem;
import com.solrenor.structure.CourseOverview;
import com.solrenor.structure.ResourceList;
import com.solrenor.structure.ResourceLists;
import com.solrenor.structure.TagInfo;
import com.solrenor.utils.AsyncImageUtil;
import com.solrenor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

public class CourseResourceListFragment extends BaseListFragment implements LoaderManager.LoaderCallbacks<ResourceLists> {
	private MyAdapter mAdapter;
	private int mCourseID;
	private List<ResourceList> list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no course overview, mCourseID stays 0 and requests are built for course "0".
		CourseOverview mCourseOverView = mApplication.getCourseOverView();
		if (mCourseOverView != null) {
			mCourseID = mCourseOverView.courseID;
		}
	}

	@Override
	protected void addLayoutHeaderView() {
		headerLayout.setVisibility(View.VISIBLE);
		tv_title.setText(R.string.booking_channel);
	}

	@Override
	public Loader<ResourceLists> onCreateLoader(int id, Bundle args) {

		// The first load passes null args, so it asks for page 0.
		int pi = 0;
		if (args != null) {
			pi = args.getInt("pageIndex", 0);
		}

		String url = UriUtil.getUriResourceListByCourse(1, mCourseID + "", pi, 20);

		return new CourseResourceListVLoader(getActivity(), url, baseParams);
	}

	@Override
	protected void setAdapter() {
		mAdapter = new MyAdapter(getActivity());
		getListView().setAdapter(mAdapter);
	}

	@Override
	protected void setDatas(List<BaseListItem> items) {
		// isRefresh is cleared as soon as it is read, so only the first delivery after a refresh
		// replaces the rows and later pages append.
		if (isRefresh) {
			mItems.clear();
			isRefresh = false;
		}

		// onLoadFinished always passes a list, so an empty page still refreshes the adapter and
		// reports the load as finished.
		if (items != null) {
			for (BaseListItem rd : items) {
				mItems.add(rd);
			}

			// MyAdapter.setDatas stores this reference, so the adapter and the fragment share
			// mItems.
			mAdapter.setDatas(mItems);
			dataLoadFinish();
		}

	}

	@Override
	public void onRefresh() {
		mAdapter.dismiss();
		if (list != null) {
			// Emptying the cached list makes the next onLoadFinished adopt the new page's list
			// instead of appending to stale entries.
			list.removeAll(list);
		}
		super.onRefresh();
	}

	@Override
	public void onLoadFinished(Loader<ResourceLists> loader, ResourceLists data) {
		List<BaseListItem> items = new ArrayList<BaseListItem>();
		if (data != null && data.lists != null) {
			// The first page's list object becomes the accumulator, and later pages are appended
			// to it.
			if (list != null && list.size() != 0) {
				list.addAll(data.lists);
			} else
				list = data.lists;
			setTotalPages(data.totalPages);
			for (ResourceList rl : data.lists) {
				// rID and rType are not constructor arguments, so they are set right after;
				// onRealItemClick depends on them.
				BaseListItem base = new BaseListItem(rl.channelID, rl.iconID, rl.courseName, rl.dspPrice, rl.channelName, rl.iPI);
				base.rID = rl.rID;
				base.rType = rl.rType;
				items.add(base);
			}
		} else {
			// With no data, the page count drops to 0 and an empty list still goes through
			// setDatas.
			setTotalPages(0);
		}

		setDatas(items);
	}

	@Override
	protected void setLoader() {
		getLoaderManager().initLoader(5, null, this);
	}

	@Override
	public void onLoaderReset(Loader<ResourceLists> loader) {
	}

	@Override
	protected void onRealItemClick(AdapterView<?> parent, View view, int realPosition, long id) {
		Bundle bundle = new Bundle();
		// realPosition indexes the base item list, which holds the rows in the order setDatas
		// added them.
		bundle.putInt("rID", getItems().get(realPosition).rID);
		bundle.putInt("rType", getItems().get(realPosition).rType);
		goToOthers(BookingDetailActivity.class, bundle);
	}

	@Override
	protected void getDatas() {
		Bundle bundle = new Bundle();
		bundle.putInt("pageIndex", getPageIndex());
		// Reusing id 5 replaces the running loader, so onCreateLoader runs again with the new page
		// index.
		getLoaderManager().restartLoader(5, bundle, this);
	}

	/**
	 * Binds BaseListItem rows to inflated item views and fills the left icon through
	 * AsyncImageUtil.
	 */
	private class MyAdapter extends BaseAdapter {
		private List<BaseListItem> mInfos = new ArrayList<BaseListItem>();
		private final LayoutInflater mInflater;
		private AsyncImageUtil mAsyncImageUtil;
		private TagInfo info = new TagInfo();
		private ImageView mIconLeftImageView;
		private TextView mInfoTextView1;
		private TextView mInfoTextView2;
		private TextView mInfoTextView3;
		private ImageView ivIPI;

		public MyAdapter(Context context) {
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
			// A new row is inflated on every call, so the view fields below always refer to the
			// row being built.
			View v = mInflater.inflate(R.layout.order_channel_list_item, parent, false);
			mIconLeftImageView = (ImageView) v.findViewById(R.id.icon_left);
			mInfoTextView1 = (TextView) v.findViewById(R.id.text_line_1);
			mInfoTextView2 = (TextView) v.findViewById(R.id.text_line_2);
			mInfoTextView3 = (TextView) v.findViewById(R.id.text_line_3);
			ivIPI = (ImageView) v.findViewById(R.id.iv_ipi);
			BaseListItem info = mInfos.get(position);

			mInfoTextView1.setText(info.mTextLine1);
			mInfoTextView2.setText(info.mTextLine2);
			mInfoTextView3.setText(info.mTextLine3);
			if (info.isIpi) {
				ivIPI.setVisibility(View.VISIBLE);
			} else {
				ivIPI.setVisibility(View.GONE);
			}
			// An image id of 0 means the row has no icon, so no request is made.
			if (info.mLeftImgID != 0) {

				String url = UriUtil.getUriPicture(info.mLeftImgID, 150);
				mIconLeftImageView.setTag(url);
				// keep this row's view, the field is reassigned for every row
				final ImageView iconView = mIconLeftImageView;
				Drawable d = mAsyncImageUtil.loadDrawable(url, new AsyncImageUtil.ImageCallback() {

					@Override
					public void imageLoaded(Drawable imageDrawable, String imageUrl) {
						iconView.setImageDrawable(imageDrawable);
					}
				});

				// A drawable returned at once is shown immediately; otherwise the callback sets it
				// later.
				if (d != null)
					mIconLeftImageView.setImageDrawable(d);

			}

			return v;
		}

		public void dismiss() {
			if (info.linearLayout != null) {
				info.linearLayout.removeAllViews();
			}
		}

		public void setDatas(List<BaseListItem> infos) {
			mInfos = infos;
			notifyDataSetChanged();
		}
	}

}
