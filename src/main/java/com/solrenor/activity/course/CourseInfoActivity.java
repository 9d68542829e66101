/*
 * Presents course listings in a three-page swipe view: by city, nearby by location, and special
 * offers. A row of tab labels and a sliding indicator bar sit above the pages. onCreate builds the
 * views, sizes the indicator to a third of the screen, then installs the pages. Tab clicks and
 * swipes both go through the pager, and onPageSelected moves the bar and recolours the labels.
 * Location fixes delivered by the base class through getGPS are forwarded to the nearby page.
 */
package com.solrenor.activity.course;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.adapter.FragmentAdapter;
import com.solrenor.base.BaseActivity;
import com.solrenor.fragment.course.CourseCityByFragment;
import com.solrenor.fragment.course.CourseNearByFragment;
import com.solrenor.fragment.course.CourseSpecialOfferedFragment;
import com.solrenor.structure.LatLgt;
import com.solrenor.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class CourseInfoActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
	private List<LinearLayout> llList = new ArrayList<LinearLayout>();
	private List<TextView> tvList = new ArrayList<TextView>();
	private LinearLayout ll_line;
	private MyViewPager viewPager;
	/**
	 * lastPosition is the page the indicator currently sits under; offset is one third of the
	 * screen width in pixels, the distance between tab slots.
	 */
	private int lastPosition, offset;
	private CourseNearByFragment gpsFragment;

	@Override
	protected void initIntentData(Bundle bundle) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so the flag is already in place while the base class's
		// onCreate runs.
		isNeedGPS = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_info);
		setLayout();
		init();
		initViewPager();
	}

	//设置布局
	private void setLayout() {
		((LinearLayout) findViewById(R.id.ll_back)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.ll_search)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.ll_menu)).setOnClickListener(this);

		llList.add((LinearLayout) findViewById(R.id.ll_province));
		llList.add((LinearLayout) findViewById(R.id.ll_gps));
		llList.add((LinearLayout) findViewById(R.id.ll_special));

		for (LinearLayout tab : llList)
			tab.setOnClickListener(this);

		tvList.add((TextView) findViewById(R.id.tv_province));
		tvList.add((TextView) findViewById(R.id.tv_gps));
		tvList.add((TextView) findViewById(R.id.tv_special));

		ll_line = (LinearLayout) findViewById(R.id.ll_line);
		View line = findViewById(R.id.line);
		// getWidth returns 0 until the view has been laid out, so during onCreate this resize
		// usually does not happen and the line keeps its layout width.
		int width = tvList.get(0).getWidth();
		if (width > 0) {
			ViewGroup.LayoutParams layoutParams = line.getLayoutParams();
			layoutParams.width = width;
			line.setLayoutParams(layoutParams);
		}

		viewPager = (MyViewPager) findViewById(R.id.viewPager);
		// With only three pages, a limit of 3 keeps every page fragment alive instead of
		// rebuilding pages while swiping.
		viewPager.setOffscreenPageLimit(3);
	}

	//初始化数据
	private void init() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		if (width > 0) {
			// Example: a 1080-pixel-wide screen gives offset 360, so the bar is 360 pixels wide
			// and each tab slot starts 360 pixels after the previous one.
			offset = width / 3;
			ViewGroup.LayoutParams layoutParams = ll_line.getLayoutParams();
			layoutParams.width = offset;
			ll_line.setLayoutParams(layoutParams);
		}
	}

	//初始化fragment
	private void initViewPager() {
		List<Fragment> fragmentList = new ArrayList<Fragment>();
		Fragment provinceFragment = new CourseCityByFragment();
		gpsFragment = new CourseNearByFragment();
		Fragment specialFragment = new CourseSpecialOfferedFragment();

		fragmentList.add(provinceFragment);
		fragmentList.add(gpsFragment);
		fragmentList.add(specialFragment);

		viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragmentList));
		// The listener is attached after page 0 is set, so no onPageSelected fires for the start
		// page; lastPosition 0 already matches it.
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(this);
	}

	//根据返回的GPS来取得附近球场
	@Override
	protected void getGPS(LatLgt latlgt) {
		// gpsFragment is assigned in initViewPager; the isAdded check skips fixes that arrive
		// before that page is attached.
		if (gpsFragment.isAdded())
			gpsFragment.initGPSData(latlgt);
	}

	//各种button事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.ll_search:
			goToOthers(CourseSearchActivity.class);
			break;
		case R.id.ll_menu:
			goToOthers(CourseSearchByMapActivity.class);
			break;
		case R.id.ll_province:
			viewPager.setCurrentItem(0);
			break;
		case R.id.ll_gps:
			viewPager.setCurrentItem(1);
			break;
		case R.id.ll_special:
			viewPager.setCurrentItem(2);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	//移动指示条并高亮选中的标签
	@Override
	public void onPageSelected(int arg0) {

		// Slides the bar from the old slot to the new one. Example with offset 360: moving from
		// page 0 to page 2 animates x from 0 to 720, and setFillAfter keeps the bar there.
		Animation animation = new TranslateAnimation(lastPosition * offset, offset * arg0, 0, 0);
		animation.setFillAfter(true);
		animation.setDuration(200);
		ll_line.startAnimation(animation);
		lastPosition = arg0;

		int i = 0;
		for (TextView tab : tvList) {
			// The label at the selected index turns green and every other label turns black.
			if (i == arg0)
				tab.setTextColor(Color.parseColor("#00a115"));
			else
				tab.setTextColor(Color.BLACK);
			i++;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
}
