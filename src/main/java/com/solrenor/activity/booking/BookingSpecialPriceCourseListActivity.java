/*
 * Shows a fixed special-offer screen: onCreate sets the layout and title, and the back control
 * closes the activity.
 */
package com.solrenor.activity.booking;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;

public class BookingSpecialPriceCourseListActivity extends BaseActivity {

	/**
	 * No intent values are read here.
	 */
	@Override
	protected void initIntentData(Bundle bundle) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.booking_special_price_course);
		setLayout();
	}
	
	private void setLayout() {
		findViewById(R.id.ll_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText("特惠信息");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			this.finish();
			break;

		default:
			break;
		}
	}

}
