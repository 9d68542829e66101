/*
 * Shows the group-stage help picture from R.drawable.team_grouping_help in a zoomable PhotoView,
 * with a button that closes the screen.
 */
package com.solrenor.activity.team;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;

import uk.co.senab.photoview.PhotoView;

/**
 * 分组赛帮助
 */
public class TeamGroupingHelpActivity extends BaseActivity{

	private PhotoView touchView;

	@Override
	protected void initIntentData(Bundle intent) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_activity_grouping_help);
		setLayout();
	}

	private void setLayout() {
		Button ib_result = (Button) findViewById(R.id.ib_result);
		ib_result.setOnClickListener(this);

		touchView = (PhotoView)findViewById(R.id.iv_large_pic);
		// Decoded again each time the screen is created; nothing keeps the bitmap.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.team_grouping_help);
		touchView.setImageBitmap(bitmap);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_result:
			// The click is not passed on to super.onClick.
			finish();
			break;

		}
	}

}
