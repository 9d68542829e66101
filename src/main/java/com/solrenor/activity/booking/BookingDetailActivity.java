/*
 * Loads one booking resource, identified by rID, rType and date, through a support Loader. It
 * fills the detail views from the result. The loader callback shows the progress bar when it
 * starts and hides it when the result arrives. The loaded ResourceDetail is kept so that the call
 * button can dial its phone number.
 */
package com.solrenor.activity.booking;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.loader.OrderYardDetailLoader;
import com.solrenor.structure.ResourceDetail;
import com.solrenor.utils.UriUtil;

/**
 * 在线预订详细信息页
 */
public class BookingDetailActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<ResourceDetail> {

	private int rID, rType;
	private ResourceDetail detail;
	private String date;
	private TextView tvOrderYardCompany, tvCourseName, tvCoursePrice, tvDescription, tvTitle;
	private Button ibCallPhone, btResult;
	private ImageView ivIpi;

	@Override
	protected void initIntentData(Bundle bundle) {
		rID = bundle.getInt("rID");
		rType = bundle.getInt("rType");
		date = bundle.getString("date");
		if (date == null) {
			// A missing date becomes an empty string, so the request URL never carries null.
			date = "";
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderyard_detail);
		// menuType is assigned before initMenu is called.
		menuType = 2;
		initMenu();
		setLayout();
		setListener();
		getSupportLoaderManager().initLoader(0, null, this);
	}

	/**
	 * 设置布局
	 */
	private void setLayout() {
		tvOrderYardCompany = (TextView) findViewById(R.id.tv_orderyard_company);
		tvCourseName = (TextView) findViewById(R.id.tv_course_name);
		tvCoursePrice = (TextView) findViewById(R.id.tv_course_price);
		tvDescription = (TextView) findViewById(R.id.tv_description);
		tvTitle = (TextView) findViewById(R.id.tv_orderyard_course_name);
		btResult = (Button) findViewById(R.id.ib_result);
		ibCallPhone = (Button) findViewById(R.id.ib_callphone);
		ibCallPhone.setText(R.string.callphone_orderyard);
		ivIpi = (ImageView) findViewById(R.id.iv_ipi);
	}

	/**
	 * 设置监听
	 */
	private void setListener() {
		btResult.setOnClickListener(this);
		ibCallPhone.setOnClickListener(this);
	}

	@Override
	public Loader<ResourceDetail> onCreateLoader(int id, Bundle args) {
		mMyProgressBar.show("");
		OrderYardDetailLoader loader = null;
		// A request is built only when both rID and rType are non-zero. Otherwise no loader is
		// created and null is returned.
		if (rID != 0 && rType != 0) {
			String url = UriUtil.getOrderYardDetail(1, rID, rType, date);
			loader = new OrderYardDetailLoader(this, url, baseParams);
		}
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<ResourceDetail> loader, ResourceDetail data) {
		mMyProgressBar.dismiss();
		if (data != null) {
			WindowManager windowManager = getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			// Only at exactly 960 by 540 pixels is a tab prepended to both names. The change is
			// made on data itself, so the stored detail holds the tabbed text too.
			if (display.getHeight() == 960 && display.getWidth() == 540) {
				data.channelName = "\t" + data.channelName;
				data.courseName = "\t" + data.courseName;
			}
			detail = data;
			tvTitle.setText(data.title);
			tvOrderYardCompany.setText(data.channelName);
			tvCourseName.setText(data.courseName);
			tvCoursePrice.setText(data.dspPrice);
			tvDescription.setText(data.shortDesc);
			// The indicator is only ever made visible here; a result without iPI leaves its layout
			// visibility unchanged.
			if (data.iPI) {
				ivIpi.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onLoaderReset(Loader<ResourceDetail> loader) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_result:
			finish();
			break;
		case R.id.ib_callphone:
			// 详情未加载成功时无号码可拨
			if (detail != null) {
				// The number and IDs come from the last loaded detail, not from the intent extras.
				goToCalling(detail.phoneNumber, detail.rType, detail.rID, 25, 0);
			}
			break;
		}
	}
}
