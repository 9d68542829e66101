/*
 * Provides an activity base that hosts a ViewPager of fragments supplied by subclasses. onCreate
 * picks the layout and builds a PageAdapter, which addPages fills. It then attaches the adapter to
 * the pager and registers the activity as page-change listener before addLayoutHeader runs.
 */
package com.solrenor.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.solrenor.R;

import java.util.ArrayList;
import java.util.List;

public class BasePagerActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	/**
	 * The pager widget, which handles animation and allows swiping horizontally
	 * between pages.
	 */
	protected ViewPager mPager;

	/**
	 * Read by setContentView during this class's onCreate, so it must be set before that runs to
	 * get the score layout.
	 */
	protected boolean isScoreActivity = false;

	/**
	 * The pager adapter, which provides the pages to the view pager widget.
	 */
	protected PageAdapter mPageAdapter;

	protected LinearLayout ll_detail_header;

	@Override
	protected void initIntentData(Bundle bundle) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView();
		mPageAdapter = new PageAdapter(this, getSupportFragmentManager());
		// Pages are added before the adapter reaches the pager, since addPage itself does not call
		// notifyDataSetChanged.
		addPages();

		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(mPageAdapter);
		mPager.setOnPageChangeListener(this);
		addLayoutHeader();
	}

	protected void setContentView() {
		if (isScoreActivity) {
			setContentView(R.layout.score_detail);
		} else {
			setContentView(R.layout.course_detail_base);
		}
	}
	
	protected void addCourseDetailPages(){};

	protected void setListNavigationCallbacks() {}

	protected void addLayoutHeader() {}

	protected void addPages() {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageSelected(int arg0) {

	}

	public class PageAdapter extends FragmentStatePagerAdapter {

		Context mContext;

		/**
		 * getItem returns these stored instances instead of creating new ones; a position indexes
		 * this list in insertion order.
		 */
		private List<Fragment> fragmentList = new ArrayList<Fragment>();

		public PageAdapter(Context context, FragmentManager fm) {
			super(fm);
			this.mContext = context;
		}

		public void addPage(Fragment fragment) {
			this.fragmentList.add(fragment);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}

		@Override
		public Fragment getItem(int position) {

			return fragmentList.get(position);
		}
	}

}
