/*
 * Detail screen for one event resource, identified by rID and rType from the intent. onCreate
 * binds the views, makes sure the shared ImageLoader is initialised, then starts loader 0. The
 * loader shows a progress bar, and onLoadFinished stores the result and fills the views. The order
 * button acts only once a detail is loaded: a logged-out user is sent to login with request code
 * 1, and onActivityResult answers that code by calling book(). book() copies the detail into a
 * ResourceList and opens the tee-time or the general order screen.
 */
package com.solrenor.activity.event;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.activity.booking.CreateOrder4ResourceActivity;
import com.solrenor.activity.booking.CreateOrder4TeeTimeActivity;
import com.solrenor.base.BaseActivity;
import com.solrenor.loader.OrderYardDetailLoader;
import com.solrenor.structure.ResourceDetail;
import com.solrenor.structure.ResourceList;
import com.solrenor.utils.DateUtil;
import com.solrenor.utils.UniversalImageLoaderUtil;
import com.solrenor.utils.UriUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Date;

/**
 * 赛事活动
 */
public class EventDetailActivity extends BaseActivity implements
		LoaderManager.LoaderCallbacks<ResourceDetail>, View.OnClickListener {
	
	private TextView tv_event_name;
	private ImageView iv_icon;
	private TextView tv_course;
	private TextView tv_provider;
	private TextView tv_price;
	private TextView tv_detail;
	private LinearLayout ll_content;
	
	/**
	 * Read in initIntentData and used only to build the detail URL.
	 */
	private int rID;
	private int rType;
	/**
	 * Null until a non-null result arrives; the order button does nothing while it is null.
	 */
	private ResourceDetail resourceDetail;
	
	private ImageLoader imageLoader;
	
	@Override
	protected void initIntentData(Bundle intentBundle) {
		rID = intentBundle.getInt("rID");
		rType = intentBundle.getInt("rType");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event_detail);
		// Views must be bound before the loader starts, because onLoadFinished writes into them.
		setLayout();
		init();
		getSupportLoaderManager().initLoader(0, null, this);
	}
	
	private void init() {
		imageLoader = ImageLoader.getInstance();
		// ImageLoader.getInstance() returns a shared instance, so it is configured only when not
		// yet initialised.
		if (imageLoader != null && !imageLoader.isInited()) {
			ImageLoaderConfiguration config = UniversalImageLoaderUtil.getImageLoaderConfiguration(this, false, 0);
			imageLoader.init(config);
		}
	}
	
	private void setLayout() {
		((LinearLayout) findViewById(R.id.ll_back)).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText("赛事活动详情");
		tv_event_name = (TextView) findViewById(R.id.tv_event_name);
		iv_icon = (ImageView) findViewById(R.id.iv_icon);
		tv_course = (TextView) findViewById(R.id.tv_course);
		tv_provider = (TextView) findViewById(R.id.tv_provider);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_detail = (TextView) findViewById(R.id.tv_detail);
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		// Hidden until data loads, so empty fields are not shown while the request runs.
		ll_content.setVisibility(View.GONE);
		((Button) findViewById(R.id.bt_order)).setOnClickListener(this);
	}

	@Override
	public Loader<ResourceDetail> onCreateLoader(int id, Bundle args) {
		mMyProgressBar.show("");
		String url = UriUtil.getOrderYardDetail(1, rID, rType, "");
		return new OrderYardDetailLoader(this, url, baseParams);
	}

	@Override
	public void onLoadFinished(Loader<ResourceDetail> loader, ResourceDetail data) {
		// Dismissed whether or not data came back, balancing the show() in onCreateLoader.
		mMyProgressBar.dismiss();
		resourceDetail = data;
		// With null data the content stays hidden and only the title bar remains.
		if (resourceDetail != null) {
			ll_content.setVisibility(View.VISIBLE);
			String imageUrl = UriUtil.getUriPicture(resourceDetail.iconID, 160);
			UniversalImageLoaderUtil.loadImage(imageLoader, iv_icon, imageUrl, R.drawable.new_nologo);
			tv_event_name.setText(data.title);
			tv_course.setText("球   场:" + data.courseName);
			tv_provider.setText("承办商:" + data.channelName);
			String price = "价   格:" + data.dspPrice;
			// The part after the colon is drawn red by getSpecialCourseName.
			tv_price.setText(getSpecialCourseName(price));
			tv_detail.setText(data.shortDesc);
		}
	}
	

	@Override
	public void onLoaderReset(Loader<ResourceDetail> loader) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.bt_order:
			if (resourceDetail != null) {
				if (!mApplication.isLogin) {
					// Request code 1 is the one onActivityResult answers by calling book().
					login(this.getClass().getName(), 1);
				}else {
					book();
				}
			}
			break;
		default:
			break;
		}
	}
	
	//部分字体特殊
	private SpannableString getSpecialCourseName(String str) {
		// Example: for "价   格:100" the span runs from just after ':' to the end, so "100" is red.
		// Without a colon, indexOf gives -1, the span starts at 0 and the whole string is red.
		int index = str.indexOf(":");

		SpannableString ss = new SpannableString(str);
		ss.setSpan(new ForegroundColorSpan(Color.RED), index + 1, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}
	
	private void book() {
		// ResourceList is the type the order screens read from the "resource" extra, so the loaded
		// detail's fields are copied into one.
		ResourceList resourceList = new ResourceList();
		resourceList.iconID = resourceDetail.iconID;
		resourceList.rType = resourceDetail.rType;
		resourceList.rID = resourceDetail.rID;
		resourceList.channelName = resourceDetail.channelName;
		resourceList.phoneNumber = resourceDetail.phoneNumber;
		resourceList.courseName = resourceDetail.courseName;
		resourceList.title = resourceDetail.title;
		resourceList.dspPrice = resourceDetail.dspPrice;
		resourceList.special = resourceDetail.special;
		resourceList.iPI = resourceDetail.iPI;
		resourceList.isTTRes = resourceDetail.isTTRes;
		resourceList.isPayNow = resourceDetail.isPayNow;
		resourceList.payOLPriceForOrder = resourceDetail.payOLPriceForOrder;
		resourceList.priceForOrder = resourceDetail.priceForOrder;
		Bundle bundle = new Bundle();
		bundle.putSerializable("resource", resourceList);
		bundle.putInt("tradeType", 35);
		bundle.putString("memoTitle", resourceDetail.memoTitle);
		// isTTRes picks the screen. The tee-time screen gets today's date formatted by sdfMM_dd,
		// and the other screen gets the title as resName.
		if (resourceList.isTTRes) {
			String date = DateUtil.sdfMM_dd.format(new Date());
			bundle.putString("date", date);
			goToOthers(CreateOrder4TeeTimeActivity.class, bundle);
		}
		else {
			// Concatenating with "" yields the text "null" when title is null.
			bundle.putString("resName", resourceDetail.title + "");
			goToOthers(CreateOrder4ResourceActivity.class, bundle);
		}
	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
		// A null result bundle, for example when login is cancelled without data, leaves the
		// screen as it is.
		if (data != null) {
			switch (requestCode) {
			case 1:
				book();
				break;
			default:
				break;
			}
		}
	}
	

}
