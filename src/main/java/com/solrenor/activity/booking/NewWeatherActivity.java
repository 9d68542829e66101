/*
 * Does nothing beyond its base class: it reads no intent data and sets no content view.
 */
package com.solrenor.activity.booking;

import android.os.Bundle;

import com.solrenor.base.BaseActivity;

public class NewWeatherActivity extends BaseActivity {

	@Override
	protected void initIntentData(Bundle bundle) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
}
