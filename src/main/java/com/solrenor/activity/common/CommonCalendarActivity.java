/*
 * Month-by-month calendar picker that pages through months with a ViewPager and hands the tapped
 * day back to a caller-named activity. initIntentData reads the optional preselected date, allowed
 * start/end dates, title and return class; onCreate wires the buttons and init parses the range
 * bounds. The week header and pager are built later, when the handler processes message 1 that
 * init posts, so that setup runs after onCreate returns. Pages are indexed around the middle of a
 * very large item count: the middle page is the current month and each step left or right is one
 * month earlier or later. Day taps arrive through ImageAdapter.onClick, which normalises the date
 * and returns it.
 */
package com.solrenor.activity.common;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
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

/**
 * The base class supplies initIntentData, backForResult and the click routing used by the buttons
 * below.
 */
public class CommonCalendarActivity extends BaseActivity{

	/** ViewPager */
	private ViewPager mViewPager;
	/** 显示日期的TextView */
	private TextView mTopdate;
	/** 把item的数量设计成12(月)的整数倍且越大越好，比如12*1000 */
	private int itemCount = 12 * 1000;
	/** ListView item 宽度 */
	private int itemWidth;
	
	private LinearLayout ll_header;
	
	/**开始时间**/
	private int startYear;
	/**
	 * Range bounds stay 0 when startDate or endDate is absent; they are passed unchanged to every
	 * page adapter.
	 */
	private int startMonth;
	private int startDay;
	
	/**结束时间**/
	private int endYear;
	private int endMonth;
	private int endDay;
	
	/**
	 * Expected as dash-separated year-month-day strings; each part is parsed with
	 * Integer.parseInt.
	 */
	private String startDate;
	private String endDate;
	
	private TextView tv_title;
	
	/**默认日期**/
	private String selectedDate;
	/**返回指定类名activity**/
	private String className;
	/**标题名称**/
	private String titleName;
	

	@Override
	protected void initIntentData(Bundle bundle) {
		selectedDate = bundle.getString("selectTime");
		className =  bundle.getString("className");
		titleName = bundle.getString("titleName");
		startDate = bundle.getString("startDate");
		endDate = bundle.getString("endDate");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_calendar);
		
		mTopdate = (TextView) findViewById(R.id.top_date);
		View weektitle = findViewById(R.id.weekTitle);

		/** week title */
		weektitle.setBackgroundColor(Color.GREEN);
		
		Button ib_left = (Button) findViewById(R.id.ib_result);
		ib_left.setOnClickListener(this);
		
		Button btn_pre_month = (Button) findViewById(R.id.btn_pre_month);
		btn_pre_month.setOnClickListener(this);
		
		Button btn_next_month = (Button) findViewById(R.id.btn_next_month);
		btn_next_month.setOnClickListener(this);
		
		tv_title = (TextView) findViewById(R.id.tv_orderyard_title);
		
		LinearLayout ll_item = (LinearLayout) findViewById(R.id.ll_item);
		ll_item.setBackgroundResource(R.color.blue_title);
		
		ll_header = (LinearLayout) findViewById(R.id.ll_header);

		init();
	}
	
	private void init(){
		if(StringUtil.isNotNull(titleName)){
			tv_title.setText(titleName);
		}else{
			tv_title.setText("选择日期");
		}
		if(StringUtil.isNotNull(startDate)){
			// The split must yield at least three numeric parts, otherwise parsing throws.
			String[] date_s1 = startDate.split("-");
			startYear = Integer.parseInt(date_s1[0]);
			startMonth = Integer.parseInt(date_s1[1]);
			startDay = Integer.parseInt(date_s1[2]);
		}
		if(StringUtil.isNotNull(endDate)){
			String[] date_s = endDate.split("-");
			endYear = Integer.parseInt(date_s[0]);
			endMonth = Integer.parseInt(date_s[1]);
			endDay = Integer.parseInt(date_s[2]);
		}
		// Posting instead of calling directly defers week-title and pager setup to the next pass
		// of the main looper.
		handler.sendEmptyMessage(1);
	}
	
	@Override
	public void onClick(View v) {
		int item;
		switch (v.getId()) {
		//上一个月
		case R.id.btn_pre_month:
			// Moving the pager by one item moves the calendar by one month, because every page
			// maps to a month offset.
			item = mViewPager.getCurrentItem();
			mViewPager.setCurrentItem(item - 1);
			break;
			//下一个月
		case R.id.btn_next_month:
			item = mViewPager.getCurrentItem();
			mViewPager.setCurrentItem(item + 1);
			break;
		case R.id.ib_result:
			finish();
			break;
		default:
			break;
		}
	}

	private void initWeekTitle() {
		int[] weekTitleIds = { R.id.linearLayout1, R.id.linearLayout2,
				R.id.linearLayout3, R.id.textView4, R.id.linearLayout5,
				R.id.linearLayout6, R.id.linearLayout7 };
		// 让第四个和第5个宽一些，相差一个像素
		DisplayMetrics display = getResources().getDisplayMetrics();
		// widthPixels / 7 is integer division, so for a 1080-pixel screen itemWidth is 154 and 7
		// columns cover 1078 pixels.
		itemWidth = Math.round(display.widthPixels / 7);
		for (int i = 0; i < weekTitleIds.length; i++) {
			View item = findViewById(weekTitleIds[i]);
			// Indices 3 and 4 are the fourth and fifth columns, which get the leftover width split
			// between them.
			if (i != 3 && i != 4)
				item.setLayoutParams(new LinearLayout.LayoutParams(itemWidth,
						(int) (35 * display.density)));
			else {
				// With 1080 pixels the leftover is 1080 - 1078 = 2, so addWidth is 2 / 2 - 1 = 0
				// and those columns stay 154 wide.
				int addWidth = (display.widthPixels - itemWidth * 7) / 2 - 1;
				item.setLayoutParams(new LinearLayout.LayoutParams(itemWidth
						+ addWidth, (int) (35 * display.density)));
			}
		}
	}

	/**
	 * Serves month pages and also acts as the day-click callback handed to each
	 * CommonCalendarAdapter.
	 */
	private class ImageAdapter extends PagerAdapter implements CommonClickListener {

		@Override
		public int getCount() {
			return itemCount;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return (view == object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View pagerview = LayoutInflater.from(CommonCalendarActivity.this)
					.inflate(R.layout.common_calendar_listview_item, null);
			ListView listview = (ListView) pagerview.findViewById(R.id.listView1);
			// Month offset from the current month: with itemCount 12000, position 6000 gives 0 and
			// position 5999 gives -1.
			int pagenum = position - itemCount / 2;
			CommonCalendarAdapter adapter = new CommonCalendarAdapter(
					CommonCalendarActivity.this, this, pagenum,listview,
					endDay,  endMonth,  endYear,startDay,startMonth,startYear);
			listview.setAdapter(adapter);
			// The position tag is what destroyItem uses to find this page again.
			pagerview.setTag(Integer.valueOf(position));
			((ViewPager) container).addView(pagerview, 0);
			return pagerview;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView(container
					.findViewWithTag(Integer.valueOf(position)));
		}

		@Override
		public void onClick(Object object) {
			// Does nothing when no return class was supplied.
			if(object != null && StringUtil.isNotNull(className)){
				String selectedTime = (String)object;
				String[] array = selectedTime.split("-");
				// Expects three dash-separated parts; a one-digit month or day gets a leading
				// zero, so a month part "3" becomes "03".
				if(array[1].length()==1){
					array[1]="0"+array[1];
				}
				if(array[2].length()==1){
					array[2]="0"+array[2];
				}
				selectedTime = array[0]+"-"+array[1]+"-"+array[2];
				
				Bundle bundle = new Bundle();
				bundle.putString("date", selectedTime);
				try {
					// Request code 1 is used; if className does not resolve, the stack trace is
					// printed and no result is returned.
					backForResult(Class.forName(className), bundle, 1);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
		}

	}

	private void initViewPager() {
		mViewPager = (ViewPager) findViewById(R.id.ViewPager1);
		int position = 0;
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		
		if(StringUtil.isNotNull(selectedDate)){
			String selectedYear = selectedDate.split("-")[0];
			String selectedMonth = selectedDate.split("-")[1];
			int syear = Integer.parseInt(selectedYear);
			int smonth = Integer.parseInt(selectedMonth);
			
			// Months between the selected month and today: a selection two months earlier gives
			// -2, so the pager opens on 6000 + (-2) = 5998.
			position = syear*12+smonth-year*12-month;
			mTopdate.setText(syear+"年"+smonth+"月");
		}else{
			mTopdate.setText(year+ "年" + month+ "月");
		}
		
		mViewPager.setAdapter(new ImageAdapter());
		// The middle item is today's month, shifted by the selected-month offset computed above.
		mViewPager.setCurrentItem(itemCount / 2+position);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				Calendar cal = Calendar.getInstance();
				// Converts the page index back to a month offset and applies it to today's date to
				// build the header text.
				int num = arg0 - itemCount / 2;
				cal.add(Calendar.MONTH, num);
				String date_s = monthFormat(cal);
				mTopdate.setText(date_s);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}
	
	/**
	 * Formats as year-month and drops a leading zero from the month, so "07" becomes "7" while
	 * "12" stays.
	 */
	private String monthFormat(Calendar cal){
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
		String date_s = format.format(cal.getTime());
		String[] date = date_s.split("-");
		char[] c = date[1].toCharArray();
		String t = c[0] + "";
		if (t.equals("0")) {
			date[1] = c[1] + "";
		}
		date_s = date[0] + "年" + date[1] + "月";
		return date_s;
	}
	
	/**
	 * Message 1 is posted once from init; it builds the week title before the pager and only then
	 * shows the header.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				/** 初始化顶部的星期 栏目 */
				initWeekTitle();

				initViewPager();
				ll_header.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	};
}
