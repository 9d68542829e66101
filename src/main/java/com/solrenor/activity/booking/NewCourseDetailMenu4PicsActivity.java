/*
 * Shows a grid of course pictures passed in as an int array, and opens the picture viewer with the
 * tapped grid position. init sets up a three-column, centred grid only when the array is
 * non-empty, so with no pictures the grid has no adapter and no click listener.
 */
package com.solrenor.activity.booking;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.activity.course.CoursePicsActivity;
import com.solrenor.adapter.GridAdapter;
import com.solrenor.base.BaseActivity;

public class NewCourseDetailMenu4PicsActivity extends
		BaseActivity implements
		AdapterView.OnItemClickListener {
	private GridView gv_pics;
	private int[] pics;

	@Override
	protected void initIntentData(Bundle bundle) {
		// The array is read under the "prics" key, and onItemClick forwards it under "picS", as
		// CoursePicsActivity reads it. Callers must use these exact keys.
		pics = bundle.getIntArray("prics");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_course_menu_pics);
		setLayout();
		// init must follow setLayout, which looks up gv_pics.
		init();
	}

	private void init() {
		// A null or zero-length array leaves the grid empty; onItemClick can then never fire,
		// because no listener is set.
		if (pics != null && pics.length > 0) {
			gv_pics.setNumColumns(3);
			gv_pics.setGravity(Gravity.CENTER);
			GridAdapter adapter = new GridAdapter(this, pics);
			gv_pics.setAdapter(adapter);
			gv_pics.setOnItemClickListener(this);
		}
	}

	private void setLayout() {
		((LinearLayout) findViewById(R.id.ll_back)).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText("球场图片");

		gv_pics = (GridView) findViewById(R.id.baseGrid);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1,
			int position, long arg3) {
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		// The whole array is passed along with the tapped position, not just the chosen picture.
		bundle.putIntArray("picS", pics);
		goToOthers(CoursePicsActivity.class, bundle);
	}

}
