/*
 * Hosts three information tabs as fragments in a pager, under a header row of tab labels with a
 * sliding underline. onCreate binds the views first, then init sizes the underline to a third of
 * the screen width, then initViewPager attaches the fragments and the page listener. Tapping a
 * header moves the pager, and onPageSelected slides the underline from the previous tab to the new
 * one and highlights the selected label. llList, tvList and the fragment list all use the same
 * index order: events, special, others.
 */
package com.solrenor.activity.recommend;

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
import com.solrenor.fragment.information.NewEventsInfoByFragment;
import com.solrenor.fragment.information.NewOthersInfoByFragment;
import com.solrenor.fragment.information.NewSpecialInfoByFragment;
import com.solrenor.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

// 资讯主页面
public class NewsInfoActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	/**
	 * Indexed like the pager pages; onPageSelected relies on the order of tvList to pick the
	 * highlighted label.
	 */
	private List<LinearLayout> llList = new ArrayList<LinearLayout>();
	private List<TextView> tvList = new ArrayList<TextView>();
	private MyViewPager viewPager;
	private LinearLayout ll_line;
	private int screenW;
	/**
	 * The width of one tab slot, a third of the screen. lastPosition is the tab the underline
	 * currently sits under; it starts at 0 to match the first page.
	 */
	private int offset;
	private int lastPosition;

	@Override
	protected void initIntentData(Bundle bundle) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_info);
		setLayout();
		// init reads ll_line, so it must run after setLayout has found that view.
		init();
		initViewPager();
	}

	@SuppressWarnings("deprecation")
	private void init() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenW = dm.widthPixels;

		if (screenW > 0) {
			offset = screenW / 3;
			ViewGroup.LayoutParams params = ll_line.getLayoutParams();
			params.width = offset;
			ll_line.setLayoutParams(params);
		}
	}

	private void setLayout() {
		((LinearLayout) findViewById(R.id.ll_back)).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.news_module));

		llList.add((LinearLayout) findViewById(R.id.ll_event));
		llList.add((LinearLayout) findViewById(R.id.ll_special));
		llList.add((LinearLayout) findViewById(R.id.ll_others));

		tvList.add((TextView) findViewById(R.id.tv_event));
		tvList.add((TextView) findViewById(R.id.tv_special));
		tvList.add((TextView) findViewById(R.id.tv_others));

		viewPager = (MyViewPager) findViewById(R.id.viewPager);
		// With only three pages, this limit keeps every fragment alive while the user swipes.
		viewPager.setOffscreenPageLimit(3);
		ll_line = (LinearLayout) findViewById(R.id.ll_line);
		View line = findViewById(R.id.line);

		for (LinearLayout ll : llList) {
			ll.setOnClickListener(this);
		}

		// The underline is resized only if the first label already has a measured width at this
		// point.
		int lineWidth = tvList.get(0).getWidth();
		if (lineWidth > 0) {
			ViewGroup.LayoutParams params = line.getLayoutParams();
			params.width = lineWidth;
			line.setLayoutParams(params);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_event:
			viewPager.setCurrentItem(0);
			break;
		case R.id.ll_special:
			viewPager.setCurrentItem(1);
			break;
		case R.id.ll_others:
			viewPager.setCurrentItem(2);
			break;
		case R.id.ll_back:
			finish();
			break;
		default:
			break;
		}
	}

	// 初始化ViewPager，添加fragment
	private void initViewPager() {
		List<Fragment> fragmentList = new ArrayList<Fragment>();
		NewEventsInfoByFragment event = new NewEventsInfoByFragment();
		NewSpecialInfoByFragment special = new NewSpecialInfoByFragment();
		NewOthersInfoByFragment others = new NewOthersInfoByFragment();
		fragmentList.add(event);
		fragmentList.add(special);
		fragmentList.add(others);

		viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragmentList));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Slides the underline from the old slot to the new one. With screenW 1080, offset is 360,
		// so moving from tab 0 to tab 2 translates from 0 to 720. setFillAfter keeps the bar at
		// its end position, and that is why lastPosition must be updated to give the next
		// animation its start.
		Animation animation = new TranslateAnimation(lastPosition * offset, offset * position, 0, 0);
		animation.setFillAfter(true);
		animation.setDuration(200);
		ll_line.startAnimation(animation);
		lastPosition = position;

		int i = 0;
		// Only the label whose index equals position turns green; all the others turn black.
		for (TextView tv : tvList) {
			if (i == position) {
				tv.setTextColor(Color.parseColor("#00a115"));
			} else {
				tv.setTextColor(Color.BLACK);
			}

			i++;
		}
	}

}
