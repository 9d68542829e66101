/*
 * Shows a swipeable set of course pictures opened at a given index, with a row of dot indicators
 * beneath that follows the current page. The picture array, starting index and optional title come
 * from the launching bundle. The pager and dots are built once, on the first window-focus change,
 * and MyOnPageChangeListener keeps the selected dot in step with swipes.
 */
package com.solrenor.activity.course;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.adapter.PhotoAdapter;
import com.solrenor.base.BaseActivity;
import com.solrenor.utils.StringUtil;
import com.solrenor.view.MyViewPager;
import com.solrenor.view.PointView;

public class CoursePicsActivity extends BaseActivity {

	private TextView tv_title;
	private Button btn_back;
	private MyViewPager gallery;
	private ViewGroup viewGroup;
	private PointView[] points;
	private int position;
	private int[] picS;
	private String titleName;
	/**
	 * Guards the one-time pager and dot setup, because onWindowFocusChanged runs again whenever
	 * focus returns.
	 */
	private boolean isFirst = true;

	@Override
	protected void initIntentData(Bundle bundle) {
		position = bundle.getInt("position");
		picS = bundle.getIntArray("picS");
		titleName = bundle.getString("titleName");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_pics);
		ll_header = (LinearLayout) findViewById(R.id.ll_header);
		tv_title = (TextView) findViewById(R.id.tv_orderyard_title);
		btn_back = (Button) findViewById(R.id.ib_result);
		gallery = (MyViewPager) findViewById(R.id.gallery);
		viewGroup = (ViewGroup) findViewById(R.id.viewGroup);
		// Without a title in the bundle, the default pictures title string is used.
		if (StringUtil.isNotNull(titleName)) {
			tv_title.setText(titleName);
		} else {
			tv_title.setText(R.string.ball_park_pics);
		}
		btn_back.setOnClickListener(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (isFirst) {
			gallery.setAdapter(new PhotoAdapter(this, picS));
			gallery.setCurrentItem(position, false);
			gallery.setPageMargin(20);
			gallery.setOnPageChangeListener(new MyOnPageChangeListener());

			isFirst = false;
			// One PointView is made per picture, so points and picS share indexes, and only the
			// dot at the starting position is selected. Example: three pictures opened at position
			// 1 give dots off, on, off.
			points = new PointView[picS.length];
			for (int i = 0; i < picS.length; i++) {
				points[i] = new PointView(this);
				if (i == position) {
					points[i].setSelected(true);
				} else {
					points[i].setSelected(false);
				}
				viewGroup.addView(points[i]);
			}
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_result:
			finish();
			break;
		default:
			break;
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int index) {
			// Walks every dot and selects only the one matching the new page, which also clears
			// the previous selection.
			for (int i = 0; i < picS.length; i++) {
				if (i == index) {

					points[i].setSelected(true);
				} else {

					points[i].setSelected(false);
				}
			}
		}
	}

}
