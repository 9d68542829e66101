/*
 * Lists the membership cards of one course and opens a card's detail screen on tap. initIntentData
 * takes the course id and an optional course name. setLayout attaches an empty MyAdapter before
 * loader 0 starts. onCreateLoader builds the member-card URI from the course id and gives it to a
 * CourseDetailCardLoader. onLoadFinished either hands the card list to the adapter or reveals the
 * no-data text. onItemClick takes the card from the adapter and forwards its id together with a
 * fixed typeId of 2.
 */
package com.solrenor.activity.booking;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.loader.CourseDetailCardLoader;
import com.solrenor.structure.CourseMbrShipCardList;
import com.solrenor.structure.CourseMbrShipCardLists;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 球场预定--》球场详情--》会籍列表
 * 
 */
public class NewCourseDetailMenu4MemberShipActivity extends
		BaseActivity implements
		LoaderManager.LoaderCallbacks<CourseMbrShipCardLists>,
		AdapterView.OnItemClickListener {

	private ListView listView;
	private int courseId;
	private String courseName;
	private TextView tv_course_name;
	/**
	 * Created empty in setLayout and filled by setDatas; onItemClick reads from it, so the shown
	 * rows and the clicked items come from the same list.
	 */
	private MyAdapter mAdapter;
	/**
	 * Revealed by onLoadFinished, with its message, when no cards arrive.
	 */
	private TextView tv_no_data;

	@Override
	protected void initIntentData(Bundle bundle) {
		courseId = bundle.getInt("courseId");
		courseName = bundle.getString("courseName");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_common_list_norefresh);
		// setLayout must come before initLoader, since onLoadFinished uses mAdapter and
		// tv_no_data.
		setLayout();
		getSupportLoaderManager().initLoader(0, null, this);
	}

	private void setLayout() {
		listView = (ListView) findViewById(R.id.list);
		((LinearLayout) findViewById(R.id.ll_back)).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText("会籍");
		tv_course_name = (TextView) findViewById(R.id.tv_course_name);
		// Without a name the course-name view keeps whatever text the layout gives it.
		if (StringUtil.isNotNull(courseName))
			tv_course_name.setText(courseName);

		mAdapter = new MyAdapter(this);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
		tv_no_data = (TextView) findViewById(R.id.tv_no_data);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mMyProgressBar.show("");
				break;
			case 2:
				mMyProgressBar.dismiss();
				break;
			}
		};
	};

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
	public Loader<CourseMbrShipCardLists> onCreateLoader(int id,
			Bundle arg1) {
		handler.sendEmptyMessage(1);
		String uri = UriUtil.getUriMemberCards(courseId);
		return new CourseDetailCardLoader(this, uri, baseParams);
	}

	@Override
	public void onLoadFinished(Loader<CourseMbrShipCardLists> arg0,
			CourseMbrShipCardLists arg1) {
		handler.sendEmptyMessage(2);
		// A null result, a null card list and an empty one all take the else branch; the adapter
		// then keeps its earlier list, which is empty on the first load.
		if (null != arg1 && null != arg1.mbrShipCardList
				&& arg1.mbrShipCardList.size() > 0) {
			mAdapter.setDatas(arg1.mbrShipCardList);
		} else {
			tv_no_data.setVisibility(View.VISIBLE);
			tv_no_data.setText("亲~，暂无会籍");
		}

	}

	@Override
	public void onLoaderReset(
			Loader<CourseMbrShipCardLists> arg0) {

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1,
			int position, long arg3) {
		// getItem indexes mInfos directly, so the check only guards against a null element at that
		// position.
		if (mAdapter.getItem(position) != null) {
			CourseMbrShipCardList item = (CourseMbrShipCardList) mAdapter
					.getItem(position);
			Bundle bundle = new Bundle();
			bundle.putInt("typeId", 2);
			bundle.putInt("cardId", item.cardId);
			goToOthers(NewMemberShipDetailActivity.class, bundle);
		}
	}

	private static class ItemHolder {
		public TextView tv_name, tv_price, tv_validity;
	}

	public static class MyAdapter extends
			BaseAdapter {
		/**
		 * Starts as an empty list so getCount returns 0 before any data; setDatas replaces this
		 * reference with the passed list rather than copying it.
		 */
		private List<CourseMbrShipCardList> mInfos = new ArrayList<CourseMbrShipCardList>();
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
			final ItemHolder holder;
			if (convertView == null) {
				holder = new ItemHolder();
				convertView = mInflater.inflate(
						R.layout.new_course_detail_menu_4membership_item, parent, false);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.tv_price = (TextView) convertView
						.findViewById(R.id.tv_price);
				holder.tv_validity = (TextView) convertView
						.findViewById(R.id.tv_validity);
				convertView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
			}

			CourseMbrShipCardList item = mInfos.get(position);
			// Name and price are cleared first because a recycled row may still hold the previous
			// card's text, and the setters below run only for non-empty values.
			holder.tv_name.setText("");
			holder.tv_price.setText("");
			if (StringUtil.isNotNull(item.name))
				holder.tv_name.setText(item.name);
			if (StringUtil.isNotNull(item.dspPrice))
				holder.tv_price.setText("价格:" + item.dspPrice);
			// Validity is hidden rather than cleared when the period is missing, so rows without
			// it take no space for that line.
			if (StringUtil.isNotNull(item.periodDesc)) {
				holder.tv_validity.setVisibility(View.VISIBLE);
				holder.tv_validity.setText("有效期:" + item.periodDesc);
			} else
				holder.tv_validity.setVisibility(View.GONE);

			return convertView;
		}

		public void setDatas(List<CourseMbrShipCardList> infos) {
			mInfos = infos;
			// Makes the ListView call getCount and getView again against the new list.
			notifyDataSetChanged();
		}

		public List<CourseMbrShipCardList> getDatas() {
			return mInfos;
		}
	}

}
