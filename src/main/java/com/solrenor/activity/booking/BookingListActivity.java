/*
 * Shows a paged list of courses matching search values passed in the intent bundle. Those values
 * build the request URL for an OrderYardListLoader, and getDatas restarts loader 0 with the
 * current page index. Each finished load appends its rows to mItems, which the inner adapter
 * shares and renders. A refresh clears the saved rows before the next page is added. Tapping a row
 * opens NewCourseDetailActivity with the course ID plus the original date, hp and lp values.
 */
package com.solrenor.activity.booking;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.solrenor.base.NewBaseListActivity;
import com.solrenor.loader.OrderYardListLoader;
import com.solrenor.structure.CourseLists;
import com.solrenor.structure.CourseLists.OrderYardList;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UniversalImageLoaderUtil;
import com.solrenor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

public class BookingListActivity extends NewBaseListActivity implements LoaderManager.LoaderCallbacks<CourseLists>{
	
	/**
	 * Search values read in initIntentData; all five go into the list URL, and date, hp and lp are
	 * also passed on when a row is tapped.
	 */
	private String provinceID;
	private String date;
	private String courseName;
	private int hp;
	private int lp;
	
	/**
	 * Rows from every page loaded since the last refresh; after the first setDatas the adapter
	 * holds this same list, so changes here show once the adapter is notified.
	 */
	private List<OrderYardList> mItems = new ArrayList<OrderYardList>();
	@Override
	protected void initIntentData(Bundle bundle) {
		provinceID = bundle.getString("provinceID");
		date = bundle.getString("date");
		courseName = bundle.getString("courseName");
		// Bundle.getInt returns 0 for a missing key, so an absent lp or hp goes into the URL as 0.
		lp = bundle.getInt("lp");
		hp = bundle.getInt("hp");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the value is already set while the base onCreate runs.
		activityType = 6;
		super.onCreate(savedInstanceState);
		tv_no_data.setText("亲~，暂无符合条件的球场!");
	}

	@Override
	protected void customContentView() {
		setContentView(R.layout.booking_course_list);
		setLayout();
	}

	private void setLayout() {
		findViewById(R.id.ll_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText("符合条件的球场");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void getDatas() {
		Bundle bundle = new Bundle();
		bundle.putInt("pageIndex", getPageIndex());
		// restartLoader discards any existing loader 0 and builds a new one, so each call fetches
		// the page named in the bundle instead of reusing the previous result.
		getSupportLoaderManager().restartLoader(0, bundle, this);
	}

	@Override
	protected void setLoader() {
		// initLoader passes no arguments, so onCreateLoader falls back to page 0; if loader 0
		// already exists it is reused rather than recreated.
		getSupportLoaderManager().initLoader(0, null, this);
	}

	@Override
	public Loader<CourseLists> onCreateLoader(int id, Bundle args) {
		int pageIndex = 0;
		if(args != null){
			pageIndex = args.getInt("pageIndex",0);
		}
		String url = UriUtil.getUriResourceList(provinceID,date,courseName,lp,hp,pageIndex);
		return new OrderYardListLoader(this, url, baseParams);
	}

	@Override
	public void onLoaderReset(Loader<CourseLists> loader) {
		
	}

	@Override
	public void onLoadFinished(Loader<CourseLists> loader, CourseLists data) {
		// A null response or null list leaves items empty and sets total pages to 0, so setData
		// still runs and can show the empty-state text.
		List<CourseLists.OrderYardList> items = new ArrayList<CourseLists.OrderYardList>();
		if(data!=null&&data.lists!=null){
			setTotalPages(data.totalPages);
			items.addAll(data.lists);
		} else {
			setTotalPages(0);
		}
		setData(items);
	}
	
	private void setData(List<OrderYardList> items) {
		// On a refresh the saved rows are dropped first, so the incoming page replaces the list
		// instead of being appended to it.
		if (isRefresh) {
			mItems.clear();
			isRefresh = false;
		}

		if (items != null) {
			// The empty-state text appears only when this page has no rows and the adapter holds
			// none; for example, an empty page 2 after ten rows on page 1 keeps the text hidden.
			if (items.size() == 0 && adapter.mInfos.size() == 0) {
				tv_no_data.setVisibility(View.VISIBLE);
			} else {
				tv_no_data.setVisibility(View.GONE);
			}
			for (OrderYardList item : items) {
				mItems.add(item);
			}
			// Passing mItems makes the adapter share the saved list, and dataLoadFinish is called
			// only when a non-null list arrived.
			adapter.setDatas(mItems);
			dataLoadFinish();
		}
	}


	private MyAdapter adapter;

	@Override
	protected void setAdapter() {
		adapter = new MyAdapter(this);
		getListView().setAdapter(adapter);
	}
	
	@Override
	public void onRealItemClick(AdapterView<?> parent, View view, int realPosition,
			long id) {
		// realPosition indexes mItems directly, the same list getItem reads.
		OrderYardList item = (OrderYardList) adapter.getItem(realPosition);
		Bundle bundle = new Bundle();
		bundle.putInt("courseId", item.courseID);
		bundle.putString("date", date);
		bundle.putInt("hp", hp);
		bundle.putInt("lp", lp);
		goToOthers(NewCourseDetailActivity.class, bundle);
	}

	/**
	 * Renders one course per row; getCount and getItem read the activity's mItems while getView
	 * reads mInfos, which setDatas points at that same list.
	 */
	private class MyAdapter extends BaseAdapter{

		private Context context;
		public List<CourseLists.OrderYardList> mInfos = new ArrayList<CourseLists.OrderYardList>();
		private MyAdapter(Context context) {
			super();
			this.context = context;
		}

		public void setDatas(List<CourseLists.OrderYardList> mItems) {
			mInfos = mItems;
			notifyDataSetChanged();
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
			ItemHolder holder;
			// Views are inflated only when there is nothing to recycle; hiding the second text
			// line and showing the rating layout happen once here and carry over to recycled rows.
			if (convertView == null) {
				holder = new ItemHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.course_info_list_item, parent, false);
				holder.mIconLeftImageView = (ImageView) convertView
						.findViewById(R.id.icon_left);
				holder.mInfoTextView1 = (TextView) convertView
						.findViewById(R.id.text_line_1);
				TextView tv_text_line_2 = (TextView) convertView
						.findViewById(R.id.text_line_2);
				tv_text_line_2.setVisibility(View.GONE);
				holder.mInfoTextView3 = (TextView) convertView
						.findViewById(R.id.text_line_3);
				holder.tv_price = (TextView) convertView
						.findViewById(R.id.tv_price);
				
				LinearLayout ll_ratingBar = (LinearLayout) convertView.findViewById(R.id.ll_ratingBar);
				ll_ratingBar.setVisibility(View.VISIBLE);
				holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar);
				holder.iv_course_status = (ImageView) convertView.findViewById(R.id.iv_course_status);
				convertView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
			}
			CourseLists.OrderYardList item = mInfos.get(position);
			// The picture URL is built from picID with size 160, and new_nologo is passed as the
			// placeholder image.
			String imageUrl = UriUtil.getUriPicture(item.picID, 160);
			UniversalImageLoaderUtil.loadImage(imageLoader, holder.mIconLeftImageView, imageUrl, R.drawable.new_nologo);
			
			holder.ratingBar.setRating((float)item.overallRating);
			
			String text3String = getText3Content(item);
			// Rows whose hole text starts with 9, such as a holeNumber of 9, get their first two
			// characters in red; 18 holes starts with 1 and stays plain.
			if(StringUtil.isNotNull(text3String)&&text3String.startsWith("9")){
			holder.mInfoTextView3.setText(getText3SpacilContent(text3String));
			} else {
				holder.mInfoTextView3.setText(text3String);
			}
			// Status 1 and 2 show a status image and a red name; 0 and any other value hide the
			// image, which matters because a recycled row may still show it from an earlier status
			// 1 or 2.
			switch (item.iOpStatus) {
			case 0:
				holder.iv_course_status.setVisibility(View.GONE);
				// A null name shows as the text "null".
				holder.mInfoTextView1.setText(String.valueOf(item.name));
				break;
			case 1:
				holder.iv_course_status.setVisibility(View.VISIBLE);
				holder.iv_course_status.setBackgroundResource(R.drawable.course_status_2);
				holder.mInfoTextView1.setText(getSpecialCourseName(item.name));
				break;
			case 2:
				holder.iv_course_status.setVisibility(View.VISIBLE);
				holder.iv_course_status.setBackgroundResource(R.drawable.course_status_1);
				holder.mInfoTextView1.setText(getSpecialCourseName(item.name));
				break;
			default:
				holder.mInfoTextView1.setText(String.valueOf(item.name));
				holder.iv_course_status.setVisibility(View.GONE);
				break;
			}
			holder.tv_price.setText(String.valueOf(item.price));
				return convertView;
			}
		
		private String getText3Content(OrderYardList item){
			// Joins holes, par and yards, each followed by its unit string, with two spaces
			// between; for example, 18, 72 and 7000 give 18 plus unit_hole, 72 plus unit_par, 7000
			// plus unit_yard.
			return new StringBuilder().append(item.holeNumber)
					.append(getString(R.string.unit_hole)).append("  ")
					.append(item.totalPar).append(getString(R.string.unit_par))
					.append("  ").append(item.totalYard).append(getString(R.string.unit_yard)).toString();
		}

		private SpannableString getText3SpacilContent(String text) {
			if (text == null) {
				text ="";
			}
			SpannableString spannableString = new SpannableString(text);
			ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(
					Color.RED);
			// Only characters 0 and 1 are colored, such as the hole digit 9 and the character
			// after it.
			spannableString.setSpan(colorSpan1, 0, 2,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			return spannableString;
		}
		
		private SpannableString getSpecialCourseName(String name) {
			if (name == null) {
				name ="";
			}
			SpannableString spannableString = new SpannableString(name);
			ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(
					Color.RED);
			// Colors the whole name red; a null name becomes an empty string, so nothing is
			// colored.
			spannableString.setSpan(colorSpan1, 0, name.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			return spannableString;
		}
	}
	
	/**
	 * Holds a row's child views in the row's tag so recycled rows skip findViewById.
	 */
	private static class ItemHolder {
		public ImageView mIconLeftImageView;
		public TextView mInfoTextView1;
		public TextView mInfoTextView3;
		public TextView tv_price;
		public RatingBar ratingBar;
		public ImageView iv_course_status;
	}
}
