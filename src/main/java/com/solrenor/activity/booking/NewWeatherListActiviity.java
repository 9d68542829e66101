/*
 * Lists the daily forecasts passed in the intent, one row per day. A ViewHolder-based adapter
 * fills each row with an icon and a status text chosen by the day's fa code, a date label, and the
 * fc and fd values shown as temperatures.
 */
package com.solrenor.activity.booking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.structure.Weather;
import com.solrenor.utils.DateUtil;
import com.solrenor.utils.NewWeatherUtil;

import java.util.List;

public class NewWeatherListActiviity extends BaseActivity {
	/**
	 * Read from the intent extra "list"; when it is null or empty, the list view gets no adapter.
	 */
	private List<Weather.Day>	list;

	@Override
	protected void initIntentData(Bundle bundle) {
		list = (List<Weather.Day>) bundle.getSerializable("list");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_common_list_norefresh);
		setLayout();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		}

	}

	private void setLayout() {
		ListView listView = (ListView) findViewById(R.id.list);

		((LinearLayout) findViewById(R.id.ll_back)).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText("球场天气");
		// With no days no adapter is set, so getCount never runs against a null list.
		if (list != null && list.size() > 0) {
			MyAdapter adapter = new MyAdapter();
			listView.setAdapter(adapter);
		}

	}

	private static class ViewHolder {
		ImageView	iv_weather_marker;
		TextView	tv_date;
		TextView	tv_status;
		TextView	tv_temperature;
		View		splitView;
	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// The first use inflates a row and caches its child views; recycled rows reuse the
			// cached holder instead of calling findViewById again.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(NewWeatherListActiviity.this)
						.inflate(R.layout.new_weather_item, null);
				holder.splitView = convertView.findViewById(R.id.split_line);
				holder.tv_date = (TextView) convertView
						.findViewById(R.id.tv_date);
				holder.iv_weather_marker = (ImageView) convertView
						.findViewById(R.id.iv_weather_marker);
				holder.tv_status = (TextView) convertView
						.findViewById(R.id.tv_status);
				holder.tv_temperature = (TextView) convertView
						.findViewById(R.id.tv_temperature);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Weather.Day day = list.get(position);
			int marker = NewWeatherUtil.getFA(day.fa);
			holder.iv_weather_marker.setBackgroundResource(marker);
			// The first three rows get relative day labels, later rows their date. The top row hides
			// its divider line.
			switch (position) {
			case 0:
				holder.tv_date.setText("今天");
				holder.splitView.setVisibility(View.GONE);
				break;
			case 1:
				holder.tv_date.setText("明天");
				// A recycled view may come from the top row, so every later case makes the divider
				// visible again.
				holder.splitView.setVisibility(View.VISIBLE);
				break;
			case 2:
				holder.tv_date.setText("后天");
				holder.splitView.setVisibility(View.VISIBLE);
				break;
			default:
				// Adds position days in seconds to today; for example, position 4 adds 4 * 86400 =
				// 345600 seconds, and the result is formatted as month and day.
				holder.tv_date.setText(DateUtil.getDateString(DateUtil.getTodaySecond() + position * 24 * 60 * 60, DateUtil.sdfMM_dd));
				holder.splitView.setVisibility(View.VISIBLE);
				break;
			}
			String status = NewWeatherUtil
					.getFA4String(day.fa);
			holder.tv_status.setText(status);
			// Shown as fc, a slash, then fd followed by the degree sign, for example 28/19℃.
			holder.tv_temperature.setText(day.fc + "/" + day.fd
					+ "℃");
			return convertView;
		}

	}
}
