/*
 * Shows a six-day weather list for the course in the shared overview. onCreate reads its weather
 * code and name, loads the localized week names and starts loader 7, whose URL comes from the
 * weather code. onLoadFinished turns the single WeatherList record into six rows: row 0 uses the
 * record's own date and weekday, and rows 1 to 5 use dates and weekdays that getOtherDate and
 * getOtherWeek compute forward from them, so those two must run before any later row is built.
 * Rows use a night style outside 8:00–20:00.
 */
package com.solrenor.fragment.course;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.adapter.WeatherAdapter;
import com.solrenor.base.BaseFragment;
import com.solrenor.loader.WeatherLoader;
import com.solrenor.structure.CourseOverview;
import com.solrenor.structure.WeatherInfo;
import com.solrenor.structure.WeatherList;
import com.solrenor.structure.WeatherLists;
import com.solrenor.utils.UriUtil;
import com.solrenor.view.MyListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CourseDetailWeatherFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<WeatherLists>{
	
	private TextView tv_title;
	private String name;
	private MyListView listView;
	
	/**
	 * date and tWeek hold today's values from the record; uDate and uWeek hold the following days
	 * derived from them.
	 */
	private String wCode, date, tWeek;
	private String[] uDate;
	private String[] week, uWeek;
	private List<WeatherInfo> list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CourseOverview mCourseOverView = mApplication.getCourseOverView();
		wCode = mCourseOverView.wCode;
		name = mCourseOverView.name;
		week = getResources().getStringArray(R.array.week);
		getLoaderManager().initLoader(7, null, this);
	}	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.weather_list, null);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		listView = (MyListView) view.findViewById(R.id.listView);
		return view;
	}

	
	@Override
	public Loader<WeatherLists> onCreateLoader(int arg0, Bundle arg1) {
		mMyProgressBar.show("");
		String url = UriUtil.getUriWeather(wCode);
		return new WeatherLoader(getActivity(), url, baseParams);
	}

	/**
	 * Finds today's index in week, then walks forward with wrap-around; with 7 names and today at
	 * index 5 it yields indices 6, 0, 1, 2, 3, 4. If no name matches, counting starts after index
	 * 0. Only the first five entries are used.
	 */
	private void getOtherWeek() {
		int tempI = 0;
		uWeek = new String[week.length-1];
		for (int i = 0; i < week.length; i++) {
			if (tWeek.equals(week[i])) {
				tempI = i;
			}
		}
		for (int i = 0; i < uWeek.length; i++) {
			tempI ++;
			if (tempI > week.length - 1) {
				tempI = 0;
			}
			uWeek[i] = week[tempI];
		}
	}
	
	/**
	 * Splits date at the localized year, month and day markers into three integers, then advances
	 * one day at a time five times, rolling month and year at month ends.
	 */
	private void getOtherDate() {
		uDate = new String[5];
		int year = Integer.valueOf(date.substring(0, date.indexOf(getString(R.string.year))));
		int month = Integer.valueOf(date.substring(date.indexOf(getString(R.string.year)) + 1, date.indexOf(getString(R.string.month))));
		int day = Integer.valueOf(date.substring(date.indexOf(getString(R.string.month)) + 1, date.indexOf(getString(R.string.day))));
		
		for (int i = 0; i < uDate.length; i++) {
			day ++;
			if (month == 12 && day > 31) {
				year ++;
				month = 1;
				day = 1;
			} else if (month == 2 && day > ((year % 4 == 0) ? 29 : 28)) {
				month ++;
				day = 1;
			} else if (month == 4 || month == 6 || month == 9 || month == 11) {
				if (day > 30) {
					month ++;
					day = 1;
				}
			} else if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12) {
				if (day > 31) {
					month ++;
					day = 1;
				}
			}
			// Stored without the year, matching row 0, which keeps only the text after the year
			// marker.
			uDate[i] = new StringBuilder().append(month).append(getString(R.string.month)).append(day).append(getString(R.string.day)).toString(); 
		}
	}
	
	@Override
	public void onLoadFinished(Loader<WeatherLists> arg0, WeatherLists data) {
		tv_title.setText(name);
		if (data != null) {
			WeatherList item = data.weatherinfo;
			list = new ArrayList<WeatherInfo>();
			// Each case pairs a weather and temperature field with an odd-numbered image field
			// (img1, img3 … img11); Integer.valueOf throws NumberFormatException if an image field
			// is not numeric.
			for (int i = 0; i < 6; i++) {
				WeatherInfo obj = new WeatherInfo();
				switch (i) {
				case 0:
					// Today's date and weekday must be stored before calling the helpers, which
					// read these fields.
					date = item.date_y;
					getOtherDate();
					
					tWeek = item.week;
					getOtherWeek();
					
					obj.setDate(date.substring(date.indexOf(getString(R.string.year)) + 1, date.length()));
					obj.setWeek(tWeek);
					obj.setImgId(Integer.valueOf(item.img1));
					obj.setWeather(item.weather1);
					obj.setTemp(item.temp1);
					break;
				case 1:
					obj.setDate(uDate[0]);
					obj.setWeek(uWeek[0]);
					obj.setImgId(Integer.valueOf(item.img3));
					obj.setWeather(item.weather2);
					obj.setTemp(item.temp2);
					break;
				case 2:
					obj.setDate(uDate[1]);
					obj.setWeek(uWeek[1]);
					obj.setImgId(Integer.valueOf(item.img5));
					obj.setWeather(item.weather3);
					obj.setTemp(item.temp3);
					break;
				case 3:
					obj.setDate(uDate[2]);
					obj.setWeek(uWeek[2]);
					obj.setImgId(Integer.valueOf(item.img7));
					obj.setWeather(item.weather4);
					obj.setTemp(item.temp4);
					break;
				case 4:
					obj.setDate(uDate[3]);
					obj.setWeek(uWeek[3]);
					obj.setImgId(Integer.valueOf(item.img9));
					obj.setWeather(item.weather5);
					obj.setTemp(item.temp5);
					break;
				case 5:
					obj.setDate(uDate[4]);
					obj.setWeek(uWeek[4]);
					obj.setImgId(Integer.valueOf(item.img11));
					obj.setWeather(item.weather6);
					obj.setTemp(item.temp6);
					break;
				}
				list.add(obj);
			}
			
			WeatherAdapter adapter = new WeatherAdapter(getActivity(), list);
			// Hours before 8 or from 20 onward switch the adapter to its night setting.
			int hour = new Date().getHours();
			if (hour < 8 || hour >= 20) {
				adapter.setDay(false);
			}
			listView.setAdapter(adapter);
		}
		// Runs whether or not data arrived, closing the progress bar opened in onCreateLoader.
		mMyProgressBar.dismiss();
	}

	@Override
	public void onLoaderReset(Loader<WeatherLists> arg0) {
		
	}
	
}
