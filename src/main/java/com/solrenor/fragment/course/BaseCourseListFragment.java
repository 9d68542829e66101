/*
 * Shows paged course results in one of four modes, chosen by loader id: nearby by coordinates, by
 * province and sort order, special offers by day, or keyword search. Code that starts a loader
 * with one of these ids must first set the fields its URL needs (lat/lgt, prov/sortId, dat or
 * keyWord). onCreateLoader builds the URL, sets the empty-label text and records the id in typeId,
 * which itemController later reads to lay out each row. onLoadFinished passes the courses to
 * setData, which appends to mItems (or replaces them on refresh) and hands mItems to the private
 * MyAdapter. Tapping a row opens the course detail screen with the course id and, when set, the
 * date.
 */
package com.solrenor.fragment.course;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.activity.booking.NewCourseDetailActivity;
import com.solrenor.base.NewBaseListFragment;
import com.solrenor.loader.BaseCourseListLoader;
import com.solrenor.structure.CourseList;
import com.solrenor.structure.SearchResult;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UniversalImageLoaderUtil;
import com.solrenor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

public class BaseCourseListFragment extends NewBaseListFragment implements
		LoaderManager.LoaderCallbacks<SearchResult> {

	/**
	 * These ids also pick the row layout in itemController, through typeId.
	 */
	protected static final int LOADER_ID_NEAR_BY = 10000;
	protected static final int LOADER_ID_CITY_BY = 10001;
	protected static final int LOADER_ID_SEPCIAL_OFFERED = 10003;
	protected static final int LOADER_ID_SEARCH = 10004;

	private MyAdapter adapter;
	private int courseID;
	protected double lgt;
	protected double lat;
	protected int prov;
	protected int sortId;
	/**
	 * Sent as-is in the special-offer URL; it stays -1 until code sets it.
	 */
	protected int dat = -1;
	protected String keyWord; // 搜索关键字
	protected String date;

	/**
	 * Rows collected across pages; the same list object is handed to the adapter.
	 */
	private List<CourseList> mItems = new ArrayList<CourseList>();
	/**
	 * Id of the last loader created; itemController draws every row in this mode, including rows
	 * loaded earlier under another mode.
	 */
	private int typeId;
	@Override
	public Loader<SearchResult> onCreateLoader(int id, Bundle args) {

		int pageIndex = 0;
		if (args != null) {
			pageIndex = args.getInt("pageIndex", 0);
		}
		String url = null;
		// Each case also sets the empty-label text; an unknown id leaves url null and the label
		// unchanged.
		switch (id) {
		case LOADER_ID_NEAR_BY:
			url = UriUtil.getUriNearBy(pageIndex, 20, lat, lgt);
			tv_no_data.setText("亲~，暂无数据哦!");
			break;
		case LOADER_ID_CITY_BY:
			url = UriUtil.getUriBallParkByCondition(1, prov, sortId,
					pageIndex, 20);
			tv_no_data.setText("亲~，暂无数据哦!");
			break;
		case LOADER_ID_SEPCIAL_OFFERED:
			url = UriUtil.getUriBallParkByRecent(1, dat, pageIndex, 20);
			tv_no_data.setText(getString(R.string.special_no_data));
			break;
		case LOADER_ID_SEARCH:
			tv_no_data.setText("亲~，没有搜索到相关球场哦!");
			url = UriUtil.getUriSearchByKeyword(1, keyWord, pageIndex, 20);
			break;

		default:
			break;
		}
		typeId = id;
		return new BaseCourseListLoader(getActivity(), url, baseParams);
	}

	@Override
	public void onLoadFinished(Loader<SearchResult> loader, SearchResult data) {

		List<CourseList> mData = new ArrayList<CourseList>();
		if (data != null && data.lists != null) {
			setTotalPages(data.totalPages);
			mData.addAll(data.lists);
		} else {
			// A null result gives 0 pages and an empty list, so setData can still show the empty
			// label.
			setTotalPages(0);
		}

		setData(mData);
	}

	@Override
	public void onLoaderReset(Loader<SearchResult> loader) {
	}

	@Override
	protected void setLoader() {
	}

	/**
	 * 获取数据
	 */
	@Override
	protected void getDatas() {

	}

	private void setData(List<CourseList> data) {
		if (isRefresh) {
			mItems.clear();
			isRefresh = false;
		}

		if (data != null) {
			// MyAdapter.setDatas keeps the list reference, so after the first load mInfos is
			// mItems itself; on a refresh it has just been cleared, and an empty page then shows
			// the label.
			if (data.size() == 0 && adapter.mInfos.size() == 0) {
				tv_no_data.setVisibility(View.VISIBLE);
			} else {
				tv_no_data.setVisibility(View.GONE);
			}
			for (CourseList newItem : data) {
				mItems.add(newItem);
			}
			adapter.setDatas(mItems);
			dataLoadFinish();
		} else {
			// A null list leaves the rows and the load state untouched.
			return;
		}
	}

	@Override
	protected void setAdapter() {
		adapter = new MyAdapter(getActivity());
		mListView.setAdapter(adapter);
	}

	@Override
	protected void onRealItemClick(AdapterView<?> parent, View view,
			int realPosition, long id) {
		// realPosition indexes the adapter's list, which is mItems after the first load.
		CourseList courseInfo = (CourseList) adapter.getItem(realPosition);
		courseID = courseInfo.courseID;
		Bundle bundle = new Bundle();
		bundle.putInt("courseId", courseID);
		// The date is added only when StringUtil.isNotNull accepts it, so the detail screen may
		// get no date key.
		if(StringUtil.isNotNull(date)){
			bundle.putString("date", date);
		}
		goToOthers(NewCourseDetailActivity.class, bundle);
	}

	private class MyAdapter extends BaseAdapter {
		private List<CourseList> mInfos = new ArrayList<CourseList>();
		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public void setDatas(List<CourseList> datas) {
			// Stores the caller's list itself, so appends to mItems show on the next
			// notifyDataSetChanged.
			mInfos = datas;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mInfos == null ? 0 : mInfos.size();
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
			// Views are looked up once per inflated row and kept in the tag; recycled rows reuse
			// that holder.
			if (convertView == null) {
				holder = new ItemHolder();
				convertView = mInflater.inflate(R.layout.course_info_list_item,
						parent, false);
				holder.mIconLeftImageView = (ImageView) convertView
						.findViewById(R.id.icon_left);
				holder.mInfoTextView1 = (TextView) convertView
						.findViewById(R.id.text_line_1);
				holder.mInfoTextView2 = (TextView) convertView
						.findViewById(R.id.text_line_2);
				holder.mInfoTextView3 = (TextView) convertView
						.findViewById(R.id.text_line_3);
				holder.tv_price = (TextView) convertView
						.findViewById(R.id.tv_price);
				holder.ll_ratingBar = (LinearLayout) convertView
						.findViewById(R.id.ll_ratingBar);
				holder.ratingBar = (RatingBar) convertView
						.findViewById(R.id.ratingBar);
				holder.iv_course_status = (ImageView) convertView
						.findViewById(R.id.iv_course_status);
				convertView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
			}

			CourseList courseInfo = mInfos.get(position);
			itemController(holder, courseInfo);

			return convertView;
		}
	}

	private void itemController(ItemHolder holder, CourseList courseInfo) {
		// Trims the price on the shared model object itself, so the trimmed value stays for later
		// redraws.
		if (StringUtil.isNotNull(courseInfo.dspPrc)) {
			courseInfo.dspPrc = courseInfo.dspPrc.toString().trim();

		}
		String text2;
		// Rows are laid out by the mode of the last loader created, not by where each row came
		// from.
		switch (typeId) {
		case BaseCourseListFragment.LOADER_ID_NEAR_BY:
			if (StringUtil.isNotNull(courseInfo.opStatus)) {

				holder.mInfoTextView1.setText(getSpecialCourseName(
						courseInfo.name, courseInfo.opStatus));
			} else {

				holder.mInfoTextView1.setText(String.valueOf(courseInfo.name));
			}
			text2 = getText2Content(courseInfo);
			// The hole count starts the text, so a 9-hole course ("9" followed by the hole unit)
			// has its first two characters coloured, while 18 starts with "1" and does not.
			if (StringUtil.isNotNull(text2) && text2.startsWith("9")) {
				holder.mInfoTextView2.setText(getText3SpacilContent(text2));
			} else {
				holder.mInfoTextView2.setText(text2);
			}
			holder.mInfoTextView3.setText(new StringBuilder().append(
					getString(R.string.course_distance_from_me))
					.append(courseInfo.distance).append("km").toString());
			holder.tv_price.setText(String.valueOf(courseInfo.dspPrc));
			break;
		case BaseCourseListFragment.LOADER_ID_CITY_BY:
		case BaseCourseListFragment.LOADER_ID_SEARCH:
			holder.mInfoTextView2.setVisibility(View.GONE);
			holder.ll_ratingBar.setVisibility(View.VISIBLE);
			if (StringUtil.isNotNull(courseInfo.opStatus)) {
				holder.mInfoTextView1.setText(getSpecialCourseName(
						courseInfo.name, courseInfo.opStatus));
			} else {

				holder.mInfoTextView1.setText(String.valueOf(courseInfo.name));
			}
			holder.ratingBar.setRating(courseInfo.overallRating);
			holder.mInfoTextView2.setText("");
			text2 = getText2Content(courseInfo);
			if (StringUtil.isNotNull(text2) && text2.startsWith("9")) {
				holder.mInfoTextView3.setText(getText3SpacilContent(text2));
			} else {
				holder.mInfoTextView3.setText(text2);
			}
			holder.tv_price.setText(String.valueOf(courseInfo.dspPrc));
			break;
		case BaseCourseListFragment.LOADER_ID_SEPCIAL_OFFERED:
			if (StringUtil.isNotNull(courseInfo.opStatus)) {
				holder.mInfoTextView1.setText(getSpecialCourseName(
						courseInfo.name, courseInfo.opStatus));
			} else {

				holder.mInfoTextView1.setText(String.valueOf(courseInfo.name));
			}

			text2 = getText2Content(courseInfo);
			if (StringUtil.isNotNull(text2) && text2.startsWith("9")) {
				holder.mInfoTextView2.setText(getText3SpacilContent(text2));
			} else {
				holder.mInfoTextView2.setText(text2);
			}
			holder.mInfoTextView3.setText((getString(R.string.course_special_privilege))+ courseInfo.spcDayName);
			holder.tv_price.setText(String.valueOf(courseInfo.dspPrc));
			break;
		default:
			break;
		}

		// A positive picture id loads a 160-size icon with a placeholder; otherwise the
		// placeholder is set directly, which also replaces any image left on a recycled view.
		if (courseInfo.icon150PictureID > 0) {
			String icon_url = UriUtil.getUriPicture(
					courseInfo.icon150PictureID, 160);
			UniversalImageLoaderUtil.loadImage(imageLoader,
					holder.mIconLeftImageView, icon_url, R.drawable.new_nologo);
		} else {
			holder.mIconLeftImageView.setImageResource(R.drawable.new_nologo);
		}
		
		// Statuses 1 and 2 show a status image, and 0 or any other value hides it; each branch
		// sets visibility because recycled views keep their last state.
		switch (courseInfo.iOpStatus) {
		case 0:
			holder.iv_course_status.setVisibility(View.GONE);
			break;
		case 1:
			holder.iv_course_status.setVisibility(View.VISIBLE);
			holder.iv_course_status.setBackgroundResource(R.drawable.course_status_2);
			break;
		case 2:
			holder.iv_course_status.setVisibility(View.VISIBLE);
			holder.iv_course_status.setBackgroundResource(R.drawable.course_status_1);
			break;
		default:
			holder.iv_course_status.setVisibility(View.GONE);
			break;
		}
	}

	private static class ItemHolder {
		public ImageView mIconLeftImageView;
		public TextView mInfoTextView1;
		public TextView mInfoTextView2;
		public TextView mInfoTextView3;
		public TextView tv_price;
		public LinearLayout ll_ratingBar;
		public RatingBar ratingBar;
		public ImageView iv_course_status;

	}

	/**
	 * Builds the unit-price label followed by dspPrc.
	 */
	String getText1Content(CourseList courseInfo) {
		return new StringBuilder().append(getString(R.string.unit_price))
				.append(courseInfo.dspPrc).toString();
	}

	/**
	 * Builds "holes unit, par unit, yards unit" with two spaces between the parts; the hole count
	 * comes first.
	 */
	String getText2Content(CourseList courseInfo) {
		return new StringBuilder().append(courseInfo.holeNumber)
				.append(getString(R.string.unit_hole)).append("  ")
				.append(courseInfo.totalPar).append(getString(R.string.unit_par))
				.append("  ").append(courseInfo.totalYard)
				.append(getString(R.string.unit_yard)).toString();
	}

	// Colours the first two characters red
	private SpannableString getText3SpacilContent(String text2) {
		SpannableString value;
		value = new SpannableString(text2);
		value.setSpan(new ForegroundColorSpan(Color.RED), 0, 2,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return value;
	}

	private SpannableString getSpecialCourseName(String name,
			String specialString) {
		// A null name becomes empty, so the span below covers 0 to 0.
		if (name == null) {
			name = "";
		}
		SpannableString value = new SpannableString(name);
		// The whole name is coloured red.
		value.setSpan(new ForegroundColorSpan(Color.RED), 0, name.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return value;
	}
}
