/*
 * Golf tourism search form where the user picks a departure city and date before searching. The
 * city defaults to the logged-in user's stored default city, falling back to string resources when
 * there is no login or no stored city; the date defaults to today. Tapping the city or date row
 * opens a picker for a result, with request code 1 for the city and 2 for the date, and
 * onActivityResult writes the returned values back into the fields and labels. The search button
 * sends provinceId, date and the shown city name to TourismListActivity.
 */
package com.solrenor.activity.tour;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.activity.common.NewCommonCalendarActivity;
import com.solrenor.base.BaseActivity;
import com.solrenor.utils.DateUtil;
import com.solrenor.utils.LetterIndexUtil;
import com.solrenor.utils.StringUtil;

/**
 * 高球旅游搜索
 */
public class TourismActivity extends BaseActivity implements View.OnClickListener{


	/**
	 * Province id sent with the search; it comes from the name lookup, the default resource, or
	 * the city picker's "value" result.
	 */
	private String provinceId;

	private String provinceName;

	/**
	 * Kept in yyyy-MM-dd form, while tv_date shows only the month and day parts.
	 */
	private String date;
	
	private TextView tv_city;
	
	private TextView tv_date;

	@Override
	protected void initIntentData(Bundle bundle) {
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.tourism_query_page);
		
		// Must run before init, because init writes into tv_city and tv_date, which are bound
		// here.
		setLayout();
		
		init();
		
	}
	
	private void setLayout() {

		LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("高球旅游搜索");
		
		RelativeLayout rl_city = (RelativeLayout) findViewById(R.id.rl_city);
		rl_city.setOnClickListener(this);

		RelativeLayout rl_date = (RelativeLayout) findViewById(R.id.rl_date);
		rl_date.setOnClickListener(this);
		
		tv_city = (TextView)findViewById(R.id.tv_city);
		tv_date = (TextView)findViewById(R.id.tv_date);
		
		   Button bt_search=(Button) findViewById(R.id.bt_search);
		   bt_search.setText("搜索");
		   bt_search.setOnClickListener(this);
	}
	
	/**初始化数据*/
	private void init(){
		if (mApplication.isLogin) {
			provinceName = mApplication.update_DC_User.defaultCity;
			// A logged-in user with an empty default city gets the same resource defaults as a
			// guest.
			if (StringUtil.isNotNull(provinceName)) {
				LetterIndexUtil util = new LetterIndexUtil(this);
				provinceId = util.findProvinceID(provinceName);
				tv_city.setText(provinceName);
			} else {
				provinceName = getString(R.string.default_city);
				provinceId = getString(R.string.default_city_id);
				tv_city.setText(provinceName);
			}
		} else {
			provinceName = getString(R.string.default_city);
			provinceId = getString(R.string.default_city_id);
			tv_city.setText(provinceName);
		}
		
		date = DateUtil.getDate_yyyy_MM_dd();
		// A yyyy-MM-dd string splits into three parts, so index 1 is the month and index 2 the
		// day.
		String[] today = date.split("-");
		tv_date.setText(today[1]+"月"+today[2]+"日");
	}
	
	@Override
	public void onClick(View v) {
		Bundle bundle;
		switch (v.getId()) {
		case R.id.rl_city:
			// Request code 1 is matched by case 1 in onActivityResult.
			goToOthersForResult(TourismSelectCityActivity.class, null, 1);
			break;
		case R.id.ll_back:// 返回
			finish();
			break;
		case R.id.rl_date:{
			 bundle=new Bundle();
			 bundle.putString("titleName", getString(R.string.select_setout_date));
			 // The calendar receives this class name and a selectable range whose bounds both come
			 // from DateUtil.
			 bundle.putString("className", this.getClass().getName());
			 bundle.putString("startDate",DateUtil.getLimitStartDate());
			 bundle.putString("endDate", DateUtil.getLimitEndDate(3));
			 goToOthersForResult(NewCommonCalendarActivity.class, bundle, 2);
			break;
		}
		case R.id.bt_search:{
			
			// Read from the label, so it shows the name from the last picker result or the
			// default.
			String city = tv_city.getText().toString().trim();
			
			bundle = new Bundle();
			bundle.putString("provinceId", provinceId);
			bundle.putString("date", date);
			bundle.putString("city", city);
			goToOthers(TourismListActivity.class, bundle);
		}
		  break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
		
		// With no result bundle, for example when a picker closes without a choice, the current
		// city and date stay as they were.
		if (data != null) {
			String temp = "";
			switch (requestCode) {
			case 1:
				temp = data.getString("value");
				String name = data.getString("name");
				tv_city.setText(name );
				provinceId = temp;
				break;
				
			case 2:
				temp = data.getString("date");
				// The date is replaced only when the result carries one, and it is stored in the
				// same dash-separated form that init produces.
				if(temp!=null){
					String[] time = temp.split("-");
					tv_date.setText(time[1]+"月"+time[2]+"日");
					date = temp;
				}
				break;
			default:
				break;
			}
		}
	}

}
