/*
 * Collects search criteria for booking a course: a province ID, a date, an optional course name
 * and a price range. It passes them to BookingListActivity. The city and date are chosen on other
 * screens and come back through onActivityResult with request codes 1 and 2. The price range comes
 * from a list dialog that calls back into listDialogOnClick. The search can be started from the
 * search button or with the Enter key in the course-name field.
 */
package com.solrenor.activity.booking;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.activity.common.NewCommonCalendarActivity;
import com.solrenor.activity.common.NewSelectCityActivity;
import com.solrenor.base.BaseActivity;
import com.solrenor.dialog.NewCommon4ListDialog;
import com.solrenor.listener.NewListDialogClickListener;
import com.solrenor.utils.DateUtil;
import com.solrenor.utils.LetterIndexUtil;
import com.solrenor.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 在线预订Activity
 */
public class BookingActivity extends BaseActivity implements NewListDialogClickListener {

	private TextView tvCity, tvDate, tvPrice;
	private RelativeLayout rlCity, rlDate, rlPrice;
	private EditText etCourseName;
	private Button ibSearch;
	
	private String provinceID;
	private String date;
	private String courseName;
	private String[] menu;
	/**
	 * lp and hp start at 0/0, the same pair the first price entry maps to. That matches init
	 * showing menu[0] before anything has been picked.
	 */
	private int lp, hp;

	@Override
	protected void initIntentData(Bundle bundle) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderyard_querypage);
		setLayout();
		setListener();
		init();
	}

	@Override
	protected void onPause() {
		hideInputMethodManager();
		super.onPause();
	}

	@SuppressLint("SimpleDateFormat")
	private void init() {
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis()); // 获取当前时间
		// date is kept as yyyy-MM-dd for the search. Only its month and day parts, still
		// zero-padded, are shown as "MM月dd日".
		date = formatter.format(curDate);
		String[] d = date.split("-");
		tvDate.setText(d[1] + "月" + d[2] + "日");
		
		String defaultCity = mApplication.update_DC_User.defaultCity;
				
		if (defaultCity != null) {
			tvCity.setText(defaultCity);
			LetterIndexUtil util = new LetterIndexUtil(this);
			// When the user has a default city, its province ID is looked up by name. Otherwise,
			// both the label and the ID come from the default resources.
			provinceID = util.findProvinceID(defaultCity);
		} else {
			tvCity.setText(R.string.default_city);
			provinceID = getString(R.string.default_city_id);
		}
		
		menu = getResources().getStringArray(R.array.price_selecter);
		tvPrice.setText(menu[0]);
	}

	/**
	 * 设置布局
	 */
	@SuppressWarnings("deprecation")
	private void setLayout() {
		tvCity = (TextView) findViewById(R.id.tv_city);
		tvDate = (TextView) findViewById(R.id.tv_date);
		tvPrice = (TextView) findViewById(R.id.tv_price);
		LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("订场信息查询");
		etCourseName = (EditText) findViewById(R.id.et_course_name);
		rlCity = (RelativeLayout) findViewById(R.id.rl_city);
		rlDate = (RelativeLayout) findViewById(R.id.rl_date);
		rlPrice = (RelativeLayout) findViewById(R.id.rl_price);
		ibSearch = (Button) findViewById(R.id.ib_search);
		LinearLayout ll_special_price_course = (LinearLayout) findViewById(R.id.ll_special_price_course);
		ll_special_price_course.setOnClickListener(this);
	}

	/**
	 * 设置监听
	 */
	private void setListener() {
		rlCity.setOnClickListener(this);
		rlDate.setOnClickListener(this);
		ibSearch.setOnClickListener(this);
		rlPrice.setOnClickListener(this);

		etCourseName.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-up of Enter triggers a search, so a single press does not fire
				// twice.
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_UP) {
					courseName = etCourseName.getText().toString();
					// This path requires a non-empty course name and does not trim it. The search
					// button, by contrast, trims the name and accepts it empty.
					if (StringUtil.isNotNull(courseName)) {
						try {
							// The name is URL-encoded as UTF-8 before it goes into the bundle, so
							// the list screen receives it already encoded.
							courseName = URLEncoder.encode(courseName, "UTF-8");
						} catch (Exception e) {
							e.printStackTrace();
						}
						hideInputMethodManager();
						Bundle bundle = new Bundle();
						bundle.putString("provinceID", provinceID);
						bundle.putString("date", date);
						bundle.putString("courseName", courseName);
						bundle.putInt("lp", lp);
						bundle.putInt("hp", hp);
						goToOthers(BookingListActivity.class, bundle);
					} else {
						Toast.makeText(BookingActivity.this, "请输入球场名称或者球场首字母拼音缩写!", Toast.LENGTH_LONG).show();
					}
				}
				// The event is not consumed, so the EditText still handles the key as usual.
				return false;
			}
		});

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_city:
			Bundle bundle = new Bundle();
			String className = getClass().getName();
			bundle.putString("className", className);
			goToOthersForResult(NewSelectCityActivity.class, bundle, 1);
			break;
		case R.id.ll_back:
			finish();
			break;
		case R.id.rl_date:
			bundle = new Bundle();
			bundle.putString("titleName", getString(R.string.set_data));
			bundle.putString("className", getClass().getName());
			bundle.putString("startDate", DateUtil.getLimitStartDate());
			// The calendar is limited to the range DateUtil gives and opens on the currently
			// chosen date. Its result arrives under request code 2.
			bundle.putString("endDate", DateUtil.getLimitEndDate(1));
			bundle.putString("selectTime", date);
			goToOthersForResult(NewCommonCalendarActivity.class, bundle, 2);
			break;
		case R.id.rl_price:
			NewCommon4ListDialog dialog = new NewCommon4ListDialog(this, "请选择价格范围", menu, this);
			dialog.show();
			break;
		case R.id.ib_search:
			// Searching needs both a province and a date. With either one missing, only a toast is
			// shown.
			if (StringUtil.isNotNull(provinceID) && StringUtil.isNotNull(date)) {
				courseName = etCourseName.getText().toString().trim();
				try {
					courseName = URLEncoder.encode(courseName, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				bundle = new Bundle();
				bundle.putString("provinceID", provinceID);
				bundle.putString("date", date);
				bundle.putString("courseName", courseName);
				bundle.putInt("lp", lp);
				bundle.putInt("hp", hp);
				goToOthers(BookingListActivity.class, bundle);
			} else {
				Toast.makeText(this, R.string.please_selectCityOrData, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.ll_special_price_course:
			goToOthers(BookingSpecialPriceCourseListActivity.class);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
		if (data != null) {
			switch (requestCode) {
			case 1:
				// The city screen returns the display name in "name" and the province ID in
				// "value".
				String name = data.getString("name");
				String value = data.getString("value");
				tvCity.setText(name);
				provinceID = value;
				break;
			case 2:
				// This local variable shadows the field, which is why the assignment below goes
				// through this.date. A missing date leaves the earlier choice unchanged.
				String date = data.getString("date");
				if (date != null) {
					String[] time = date.split("-");
					tvDate.setText(time[1] + "月" + time[2] + "日");
					this.date = date;
				}
				break;
			}
		}
	}

	@Override
	public void listDialogOnClick(int item) {
		// The dialog's position is taken as one-based and shifted to index the menu from zero.
		item--;
		tvPrice.setText(menu[item]);
		// Each entry sets a lower and upper price pair: 0/0, 0/400, 400/800 and 800/0.
		switch (item) {
		case 0:
			lp = 0;
			hp = 0;
			break;
		case 1:
			lp = 0;
			hp = 400;
			break;
		case 2:
			lp = 400;
			hp = 800;
			break;
		case 3:
			lp = 800;
			hp = 0;
			break;
		}
	}
}
