/*
 * Full-screen pager over the integer album items passed under "album". It opens at the
 * "currentPage" index and shows a 1-based "n/total" counter that onPageSelected keeps current.
 */
package com.solrenor.activity.manage;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.adapter.BrowseAlbumAdapter;
import com.solrenor.base.BaseActivity;
import com.solrenor.view.MyViewPager;

import java.util.List;

public class BrowseAlbumActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener {
	private MyViewPager viewPager;
	private TextView tvProgress;
	private List<Integer> list;
	private int initPage;

	@Override
	protected void initIntentData(Bundle bundle) {
		list = bundle.getIntegerArrayList("album");
		initPage = bundle.getInt("currentPage");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.browse_album);
		setLayout();
		init();
	}

	private void init() {
		if (list != null && list.size() > 0) {
			viewPager.setAdapter(new BrowseAlbumAdapter(this, list));
			viewPager.setOnPageChangeListener(this);
		}
		// The start page is applied only when it lies inside the list; for example, 2 with 5 items
		// opens the third item.
		if (initPage >= 0 && initPage < list.size()) {
			viewPager.setCurrentItem(initPage);
		}

	}

	private void setLayout() {
		tvProgress = (TextView) findViewById(R.id.tv_progress);
		viewPager = (MyViewPager) findViewById(R.id.viewPager);
		// The label is 1-based, so initPage 0 with 5 items shows "1/5".
		tvProgress.setText((initPage + 1) + "/" + list.size());
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Runs on every page change, so the counter follows swipes.
		tvProgress.setText((position + 1) + "/" + list.size());
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
