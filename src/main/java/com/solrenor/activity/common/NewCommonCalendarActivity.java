/*
 * Month-paging date picker built on a ViewPager with 12000 pages. The current month sits at page
 * 6000, and every other page sits at its month offset from it. Each page builds a
 * CommonCalendarAdapter list from that offset and from the optional start and end bounds parsed
 * from the extras. The adapter reports a tapped day back through ImageAdapter.onClick, which
 * zero-pads it and returns it as "date" to the activity named by className. The header text
 * follows the selected page, and the previous and next buttons step one page at a time.
 */
package com.solrenor.activity.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.adapter.CommonCalendarAdapter;
import com.solrenor.base.BaseActivity;
import com.solrenor.listener.CommonClickListener;
import com.solrenor.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class NewCommonCalendarActivity extends BaseActivity {
	private String startDate, endDate, selectedDate, className, titleName;
	private ViewPager mViewPager;
	private TextView mTopdate, tv_title;
	private int startYear, startMonth, startDay;
	private int endYear, endMonth, endDay;
	/**
	 * Gives 6000 pages on each side of the current month, about 500 years either way.
	 */
	private int itemCount = 12000;
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				initViewPager();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void initIntentData(Bundle bundle) {
		selectedDate = bundle.getString("selectTime");
		className = bundle.getString("className");
		titleName = bundle.getString("titleName");
		startDate = bundle.getString("startDate");
		endDate = bundle.getString("endDate");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_common_calendar);
		mTopdate = (TextView) findViewById(R.id.top_date);
		((LinearLayout) findViewById(R.id.ll_back)).setOnClickListener(this);
		((Button) findViewById(R.id.btn_pre_month)).setOnClickListener(this);
		((Button) findViewById(R.id.btn_next_month)).setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		init();
	}

	private void init() {
		// 设置时间选择功能的名称
		if (StringUtil.isNotNull(titleName)) {
			tv_title.setText(titleName);
		} else {
			tv_title.setText("选择日期");
		}
		// 获取开始时间
		if (StringUtil.isNotNull(startDate)) {
			// Expects "year-month-day" strings split on "-". When a bound is absent, its three
			// fields stay 0 and are passed to each page as such.
			String[] start = startDate.split("-");
			startYear = Integer.parseInt(start[0]);
			startMonth = Integer.parseInt(start[1]);
			startDay = Integer.parseInt(start[2]);
		}
		// 获取结束时间
		if (StringUtil.isNotNull(endDate)) {
			String[] end = endDate.split("-");
			endYear = Integer.parseInt(end[0]);
			endMonth = Integer.parseInt(end[1]);
			endDay = Integer.parseInt(end[2]);
		}
		// The pager is built from a queued handler message, so it is set up after onCreate returns
		// rather than inside it.
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onClick(View v) {
		int current;
		switch (v.getId()) {
		case R.id.btn_pre_month:
			current = mViewPager.getCurrentItem();
			mViewPager.setCurrentItem(current - 1);
			break;
		case R.id.btn_next_month:
			current = mViewPager.getCurrentItem();
			mViewPager.setCurrentItem(current + 1);
			break;
		case R.id.ll_back:
			this.finish();
			break;
		}
	}

	private void initViewPager() {
		mViewPager = (ViewPager) findViewById(R.id.ViewPager1);
		int num = 0;
		Calendar c1 = Calendar.getInstance();
		int currentYear = c1.get(Calendar.YEAR);
		int currentMonth = c1.get(Calendar.MONTH) + 1;
		if (StringUtil.isNotNull(selectedDate)) {
			int selectYear = Integer.parseInt(selectedDate.split("-")[0]);
			int selectMonth = Integer.parseInt(selectedDate.split("-")[1]);
			// Offset in months from today's month to the selected one, counted as year*12+month.
			// If the selected month is 3 of the previous year and today is month 1, the offset is
			// -12+3-1 = -10, so the pager opens on page 5990.
			num = selectYear * 12 + selectMonth - currentYear * 12 - currentMonth;
			mTopdate.setText(selectYear + "年" + selectMonth + "月");
		} else {
			mTopdate.setText(currentYear + "年" + currentMonth + "月");
		}
		mViewPager.setAdapter(new ImageAdapter());
		mViewPager.setCurrentItem(itemCount / 2 + num);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				Calendar calendar = Calendar.getInstance();
				// Recomputes the month from the page offset relative to today, so the header stays
				// in step with the offset used in instantiateItem.
				int num = position - itemCount / 2;
				calendar.add(Calendar.MONTH, num);
				String monthStr = monthFormat(calendar);
				mTopdate.setText(monthStr);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * Formats as "yyyy-MM" and then drops a leading zero from the month, so "03" becomes "3". The
	 * text then matches the unpadded header set in initViewPager.
	 */
	private String monthFormat(Calendar calendar) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
		String str = dateFormat.format(calendar.getTime());
		String[] strs = str.split("-");
		char[] charArray = strs[1].toCharArray();
		if (String.valueOf(charArray[0]).equals("0")) {
			strs[1] = String.valueOf(charArray[1]);
		}
		String monthStr = strs[0] + "年" + strs[1] + "月";
		return monthStr;
	}

	private class ImageAdapter extends PagerAdapter implements
			CommonClickListener {
		@Override
		public int getCount() {
			return itemCount;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = LayoutInflater.from(NewCommonCalendarActivity.this)
					.inflate(R.layout.common_calendar_listview_item, null);
			ListView listView = (ListView) view.findViewById(R.id.listView1);
			int num = position - itemCount / 2;// 相对当前月份的偏移
			CommonCalendarAdapter adapter = new CommonCalendarAdapter(
					NewCommonCalendarActivity.this, this, num, listView,
					endDay, endMonth, endYear, startDay, startMonth,
					startYear);
			listView.setAdapter(adapter);
			// The tag is the page position, so destroyItem can find this page again with
			// findViewWithTag.
			view.setTag(position);
			((ViewPager) container).addView(view, 0);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView(container
					.findViewWithTag(position));
		}

		@Override
		public void onClick(Object object) {
			// Nothing is returned when no target class name was passed.
			if (object != null && StringUtil.isNotNull(className)) {
				// The tapped value must be a "-"-separated string with at least three parts. A
				// single-digit month or day is padded, so parts "3" and "5" become "03" and "05".
				String[] args = ((String) object).split("-");
				if (args[1].length() == 1) {
					args[1] = "0" + args[1];
				}
				if (args[2].length() == 1) {
					args[2] = "0" + args[2];
				}
				String date = args[0] + "-" + args[1] + "-" + args[2];
				Bundle b = new Bundle();
				b.putString("date", date);
				try {
					backForResult(Class.forName(className), b, 1);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
