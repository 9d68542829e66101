/*
 * Shows one forecast row per day: date and weekday, a weather icon, the description and the
 * temperature. The isDay flag only changes the first row's label, which reads as today or tonight
 * in place of a date; setDay flips the flag and redraws. Rows reuse a ViewHolder stored in the
 * view tag.
 */
package com.solrenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.structure.WeatherInfo;
import com.solrenor.utils.NewWeatherUtil;

import java.util.List;

/**
 * 球场天气预报：每天一行，日期星期、天气图标、天气和气温。夜间时第一行标为今晚。
 */
public class WeatherAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<WeatherInfo> list;
	/**
	 * Daytime until setDay is called.
	 */
	private boolean isDay = true;

	public WeatherAdapter(Context context, List<WeatherInfo> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	public void setDay(boolean isDay) {
		this.isDay = isDay;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.new_weather_item, null);
			holder.splitView = convertView.findViewById(R.id.split_line);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.iv_weather_marker = (ImageView) convertView.findViewById(R.id.iv_weather_marker);
			holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			holder.tv_temperature = (TextView) convertView.findViewById(R.id.tv_temperature);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		WeatherInfo info = list.get(position);
		// The first row is labeled by isDay rather than by its date and hides its divider, since
		// nothing sits above it. Every other row shows the divider again, because a recycled view
		// may still have it hidden.
		if (position == 0) {
			holder.tv_date.setText(isDay ? "今天" : "今晚");
			holder.splitView.setVisibility(View.GONE);
		} else {
			holder.tv_date.setText(info.getDate() + " " + info.getWeek());
			holder.splitView.setVisibility(View.VISIBLE);
		}
		// NewWeatherUtil turns the forecast's image id into the drawable resource used as the
		// marker background.
		holder.iv_weather_marker.setBackgroundResource(NewWeatherUtil.getWeather(info.getImgId()));
		holder.tv_status.setText(info.getWeather());
		holder.tv_temperature.setText(info.getTemp());
		return convertView;
	}

	private static class ViewHolder {
		public View splitView;
		public TextView tv_date;
		public ImageView iv_weather_marker;
		public TextView tv_status;
		public TextView tv_temperature;
	}
}
