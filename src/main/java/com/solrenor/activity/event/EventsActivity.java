/*
 * Event search form with two choices: a city and a time window. The city starts from the logged-in
 * user's default city or from string resources. It can be replaced by the result of
 * NewSelectCityActivity (request code 1). The window comes from a list dialog of four spans,
 * stored as an end date string. The search button passes provinceId, cityName and dateString to
 * EventsListActivity.
 */
package com.solrenor.activity.event;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.activity.common.NewSelectCityActivity;
import com.solrenor.base.BaseActivity;
import com.solrenor.dialog.NewCommon4ListDialog;
import com.solrenor.listener.NewListDialogClickListener;
import com.solrenor.utils.DateUtil;
import com.solrenor.utils.LetterIndexUtil;
import com.solrenor.utils.StringUtil;

import java.util.Calendar;

/**
 * 赛事活动查询
 *
 */
public class EventsActivity extends BaseActivity implements View.OnClickListener, NewListDialogClickListener {
	private String cityName;
	private String provinceId;//省份id就是cityID
	
	/**
	 * Labels in the order that listDialogOnClick maps to getDateString arguments 1 to 4.
	 */
	private String[] menus;
	/**
	 * End date of the chosen window, formatted by sdfyyyy_MM_dd; starts at the first option.
	 */
	private String dateString;
	
	private TextView tvCity;
	private TextView tvEventCycle;
	
	@Override
	protected void initIntentData(Bundle intentBundle) {
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.events_search_page);
		setLayout();
		init();
	}
	
	private void setLayout() {
		((LinearLayout) findViewById(R.id.ll_back)).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText("赛事活动查询");
		((Button) findViewById(R.id.bt_search)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.rl_select_date)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.rl_select_city)).setOnClickListener(this);
		tvCity = (TextView) findViewById(R.id.tv_city);
		tvEventCycle = (TextView) findViewById(R.id.tv_event_cycle);
	}
	
	private void init() {
		// A logged-in user with a defaultCity gets that city, and its province id is looked up by
		// name. Every other case uses the default name and id from resources.
		if (mApplication.isLogin) {
			String dc_City = mApplication.update_DC_User.defaultCity;
			if (dc_City != null) {
				cityName = dc_City;
				tvCity.setText(dc_City);
				LetterIndexUtil letterIndexUtil = new LetterIndexUtil(this);
				provinceId = letterIndexUtil.findProvinceID(dc_City);
			}else {
				cityName = getString(R.string.default_city);
				tvCity.setText(cityName);
				provinceId = getString(R.string.default_city_id);
			}
		}
		else {
			cityName = getString(R.string.default_city);
			provinceId = getString(R.string.default_city_id);
			tvCity.setText(cityName);
		}
		menus = new String[]{"最近两周内", "最近一个月内", "最近三个月内", "最近六个月内"};
		// Matches menus[0], so the label and the date agree before any dialog choice.
		dateString = getDateString(1);
		tvEventCycle.setText(menus[0]);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.rl_select_city:
			Bundle bundle = new Bundle();
			String className = this.getClass().getName();
			bundle.putString("className", className);
			// Request code 1 is handled in onActivityResult, which reads "name" and "value".
			goToOthersForResult(NewSelectCityActivity.class, bundle, 1);
			break;
		case R.id.rl_select_date:
			NewCommon4ListDialog dialog = new NewCommon4ListDialog(this, 
					"请选择赛事时间段", menus, this);
			dialog.show();
			break;
		case R.id.bt_search:
			Bundle bundle1 = new Bundle();
			bundle1.putString("provinceId", provinceId);
			bundle1.putString("cityName", cityName);
			bundle1.putString("dateString", dateString);
			goToOthers(EventsListActivity.class, bundle1);
			break;
		default:
			break;
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
		if (data != null) {
			switch (requestCode) {
			case 1:
				String name = data.getString("name");
				String value = data.getString("value");
				// Both must be non-empty; otherwise the previous city and id stay in place.
				if (StringUtil.isNotNull(name) && StringUtil.isNotNull(value)) {
					cityName = name;
					provinceId = value;
					tvCity.setText(cityName);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void listDialogOnClick(int item) {
		// The code treats item as 1-based and shifts it to index menus. For example, item 3
		// becomes 2, calls getDateString(3), adds three months and shows menus[2].
		item -= 1;
		switch (item) {
		case 0:
			dateString = getDateString(1);
			break;
		case 1:
			dateString = getDateString(2);
			break;
		case 2:
			dateString = getDateString(3);
			break;
		case 3:
			dateString = getDateString(4);
			break;
		default:
			break;
		}
		tvEventCycle.setText(menus[item]);
	}
	
	/**
	 * Returns today plus the chosen span. Calendar.add rolls into later months and years: day 20
	 * of a 31-day month plus 15 days gives day 4 of the next month. Any other argument returns
	 * today.
	 */
	private String getDateString(int item) {
		Calendar calendar = Calendar.getInstance();
		switch (item) {
		case 1:
			calendar.add(Calendar.DAY_OF_MONTH, 15);
			break;
		case 2:
			calendar.add(Calendar.MONTH, 1);
			break;
		case 3:
			calendar.add(Calendar.MONTH, 3);
			break;
		case 4:
			calendar.add(Calendar.MONTH, 6);
			break;
		default:
			break;
		}
		return DateUtil.sdfyyyy_MM_dd.format(calendar.getTime());
	}
}
