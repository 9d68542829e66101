/*
 * Lists special course offers for one chosen day, picked through a header with today, tomorrow and
 * day-after radio buttons plus a calendar screen. Every choice sets the inherited date string and
 * dat, the day offset from today, then calls onRefreshPage, which tints the calendar icon by type
 * and reloads. setLoader starts at today with offset 0, and getDatas restarts the same loader with
 * the page index.
 */
package com.solrenor.fragment.course;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.activity.common.NewCommonCalendarActivity;
import com.solrenor.utils.DateUtil;
import com.solrenor.utils.StringUtil;

import java.util.Calendar;
import java.util.Date;

/***
 * 球场最新优惠
 *
 */
public class CourseSpecialOfferedFragment extends BaseCourseListFragment implements RadioGroup.OnCheckedChangeListener {
	private RadioGroup rg_recent;
	private ImageView iv_select_date;
	private TextView tv_select_date;
	private int type = 1; // 1 表示点击的是今日明日后日，2 表示点击的是选择日期

	@Override
	protected void addLayoutHeaderView() {
		View header = getActivity().getLayoutInflater().inflate(R.layout.show_recent_header, null);
		rg_recent = (RadioGroup) header.findViewById(R.id.rg_day_style);
		LinearLayout ll_select_date = (LinearLayout) header.findViewById(R.id.ll_select_date);
		iv_select_date = (ImageView) header.findViewById(R.id.iv_select_date);
		tv_select_date = (TextView) header.findViewById(R.id.tv_select_date);
		// The fragment is the click listener; onClick handles the date area and then passes every
		// click on to the base class.
		ll_select_date.setOnClickListener(this);
		rg_recent.setOnCheckedChangeListener(this);
		mLinearLayout.addView(header, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_select_date:
				Bundle bundle = new Bundle();
				bundle.putInt("flag", 7);
				bundle.putString("titleName", getString(R.string.select_date));
				bundle.putString("className", this.getClass().getName());
				bundle.putString("startDate", DateUtil.getLimitStartDate());
				bundle.putString("endDate", DateUtil.getLimitEndDate2(14));
				// Request code 1 is the case handled in onActivityResult.
				goToOthersForResult(NewCommonCalendarActivity.class, bundle, 1);
				break;
		}
		super.onClick(v);
	}

	@Override
	protected void getDatas() {
		Bundle b = new Bundle();
		b.putInt("pageIndex", getPageIndex());
		getLoaderManager().restartLoader(LOADER_ID_SEPCIAL_OFFERED, b, this);
	}

	@Override
	protected void setLoader() {
		// Date and offset are set before initLoader so the first load is for today.
		date = DateUtil.sdfyyyy_MM_dd.format(new Date());
		dat = 0;
		getLoaderManager().initLoader(LOADER_ID_SEPCIAL_OFFERED, null, this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
			case R.id.rb_today:
				type = 1;
				dat = 0;
				date = DateUtil.sdfyyyy_MM_dd.format(new Date());
				onRefreshPage();
				break;
			case R.id.rb_tomorrow: {
				type = 1;
				dat = 1;
				Calendar cal = Calendar.getInstance();
				cal.add(Calendar.DATE, 1);
				date = DateUtil.sdfyyyy_MM_dd.format(cal.getTime());
				onRefreshPage();
			}
				break;
			case R.id.rb_day_after_tomorrow: {
				type = 1;
				dat = 2;
				Calendar cal2 = Calendar.getInstance();
				cal2.add(Calendar.DATE, 2);
				date = DateUtil.sdfyyyy_MM_dd.format(cal2.getTime());
				onRefreshPage();
			}
				break;
		// clearCheck reports id -1 and lands here, setting type 2 without reloading;
		// onActivityResult reloads afterwards.
		default:
			type = 2;
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
		if (data != null) {
			switch (requestCode) {
			case 1:
				type = 2;
				// This local shadows the date field, which is assigned only once the value is
				// checked.
				String date = data.getString("date");
				if (StringUtil.isNotNull(date)) {
					this.date = date;
					// Unchecking the radio buttons drives type through the default branch of
					// onCheckedChanged.
					rg_recent.clearCheck();
					// A yyyy-MM-dd value splits into three parts, and the label shows month and
					// day as MM-dd.
					String datas[] = date.split("-");
					tv_select_date.setText(datas[1] + "-" + datas[2]);
					Calendar time = Calendar.getInstance();
					// Today's midnight in seconds is the base for the day offset.
					time.set(Calendar.HOUR_OF_DAY, 0);
					time.set(Calendar.MINUTE, 0);
					time.set(Calendar.SECOND, 0);
					time.set(Calendar.MILLISECOND, 0);
					long toDayTime = time.getTimeInMillis() / 1000;
					long selectDayTime = DateUtil.getSecond(date);
					// The cast applies to the difference before integer division; a day exactly
					// three days after today's midnight gives 259200 / 86400 = 3.
					dat = (int) (selectDayTime - toDayTime) / 86400;
					onRefreshPage();
				}
				break;

			default:
				break;
			}
		}

	}

	/**
	 * Swaps the calendar icon background by type, then reloads from the first page through
	 * onRefresh.
	 */
	private void onRefreshPage() {
		if (type == 1) {
			iv_select_date.setBackgroundResource(R.drawable.calendar_bg); // 恢复原始颜色
		} else {
			iv_select_date.setBackgroundResource(R.drawable.calendar_bg_selected); // 改变颜色
		}
		onRefresh();
	}

}
