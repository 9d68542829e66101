/*
 * Shows one tourism resource, loaded by the id and type from the intent, and lets the user share
 * it or start an order. onCreate starts OrderYardDetailLoader. When the ResourceDetail arrives it
 * is kept in data, and the hidden content area is shown and filled. Its picture ids go to a
 * three-column grid, and a tap on the grid opens a picture viewer. The menu button builds a share
 * title and text and offers mail or WeChat. The order button needs a loaded detail and a logged-in
 * user; without a login it goes through login first and resumes in onActivityResult, and gotoOrder
 * picks the tee-time or the general order screen.
 */
package com.solrenor.activity.booking;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.activity.course.CoursePicsActivity;
import com.solrenor.adapter.GridAdapter;
import com.solrenor.base.BaseActivity;
import com.solrenor.dialog.NewCommon4ListDialog;
import com.solrenor.listener.NewListDialogClickListener;
import com.solrenor.loader.OrderYardDetailLoader;
import com.solrenor.structure.ResourceDetail;
import com.solrenor.structure.ResourceList;
import com.solrenor.utils.DateUtil;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UniversalImageLoaderUtil;
import com.solrenor.utils.UriUtil;
import com.solrenor.utils.WechatUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Date;

public class NewTouristDetailActivity extends BaseActivity implements
		LoaderManager.LoaderCallbacks<ResourceDetail>, View.OnClickListener,
		NewListDialogClickListener {
	/**
	 * Shared image loader singleton; init configures it only when it is not configured yet.
	 */
	private ImageLoader		imageLoader;

	private int				rID, rType;
	private TextView		tvDetail, tvTitle, tvPrice, tv_title;
	private LinearLayout	ll_content;
	private GridView		gvPicArray;
	private ImageView		ivIcon;
	/**
	 * Picture ids from the last loaded detail, passed both to the grid adapter and to the picture
	 * viewer.
	 */
	private int[]			picArray;
	/**
	 * Last loaded detail; it stays null until the loader delivers, and share and order both check
	 * it.
	 */
	private ResourceDetail	data;

	/**
	 * Set by listDialogOnClick just before goToWechat reads it: true for the third menu entry and
	 * false for the second.
	 */
	private boolean			isFriendCircle;
	private String			content, title;

	@Override
	protected void initIntentData(Bundle bundle) {
		rID = bundle.getInt("rID");
		rType = bundle.getInt("rType");
		name = bundle.getString("name");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_tourist_detail);
		setLayout();
		init();
		// Loader id 0 is the only loader here; onCreateLoader builds its URL from rID and rType.
		getSupportLoaderManager().initLoader(0, null, this);
	}

	private void init() {
		imageLoader = ImageLoader.getInstance();
		if (imageLoader != null && !imageLoader.isInited()) {
			ImageLoaderConfiguration config = UniversalImageLoaderUtil
					.getImageLoaderConfiguration(this, false, 0);
			imageLoader.init(config);
		}
	}

	private void setLayout() {
		((LinearLayout) findViewById(R.id.ll_back)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.ll_menu)).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_menu)).setVisibility(View.GONE);
		((ImageView) findViewById(R.id.iv_menu))
				.setBackgroundResource(R.drawable.share_icon);
		((TextView) findViewById(R.id.tv_title)).setText("旅游详情");
		tv_title = (TextView) findViewById(R.id.tv_headline);
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		tvDetail = (TextView) findViewById(R.id.tv_detail);
		tvTitle = (TextView) findViewById(R.id.tv_tourist_title);
		tvPrice = (TextView) findViewById(R.id.tv_tourist_price);
		ivIcon = (ImageView) findViewById(R.id.iv_icon);
		gvPicArray = (GridView) findViewById(R.id.gv_pic_array);
		// The content stays hidden until onLoadFinished has a detail to show.
		ll_content.setVisibility(View.GONE);

		Button bt_order = (Button) findViewById(R.id.bt_order);
		bt_order.setText("立即预订");
		bt_order.setOnClickListener(this);
	}

	@Override
	public Loader<ResourceDetail> onCreateLoader(int arg0, Bundle arg1) {
		handler.sendEmptyMessage(1);
		String url = UriUtil.getTouristDetail(rID, rType);
		return new OrderYardDetailLoader(this, url, baseParams);
	}

	@Override
	public void onLoadFinished(Loader<ResourceDetail> arg0, ResourceDetail data) {
		// Hides the progress bar whether or not a detail came back.
		handler.sendEmptyMessage(2);
		// Stored even when null, so after a failed load the share and order buttons do nothing.
		this.data = data;
		if (data != null) {
			// The headline keeps its layout text when the channel name is empty.
			if (StringUtil.isNotNull(data.channelName)) {
				tv_title.setText(data.channelName);
			}
			ll_content.setVisibility(View.VISIBLE);
			tvTitle.setText(data.title);
			tvPrice.setText(data.dspPrice);
			tvDetail.setText(data.shortDesc);

			int picArrayLength = data.picList.length;
			// With no pictures the grid is hidden instead of left empty.
			if (picArrayLength > 0) {
				picArray = new int[picArrayLength];
				// Ids are copied in order, so grid position i shows picList[i], and the viewer
				// receives the same positions.
				for (int i = 0; i < picArrayLength; i++) {
					picArray[i] = data.picList[i].picID;
				}
				gvPicArray.setNumColumns(3);
				gvPicArray.setGravity(Gravity.CENTER);
				gvPicArray.setAdapter(new GridAdapter(NewTouristDetailActivity.this, picArray));
				gvPicArray.setOnItemClickListener(listener);
			} else {
				gvPicArray.setVisibility(View.GONE);
			}

			String imageUrl = UriUtil.getUriPicture(data.iconID, 160);
			UniversalImageLoaderUtil.loadImage(imageLoader, ivIcon, imageUrl,
					R.drawable.new_nologo);
		}
	}

	@Override
	public void onLoaderReset(Loader<ResourceDetail> arg0) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_menu:
			// Sharing needs both a title and a short description; without them the menu button
			// does nothing.
			if (data != null && StringUtil.isNotNull(data.title)
					&& StringUtil.isNotNull(data.shortDesc)) {
				title = "好友推荐高球旅游";
				// title and content are kept in fields so that listDialogOnClick can use them
				// after the dialog returns.
				content = StringUtil.shareTitle(data.title, "高球旅游") + "\n\n"
						+ data.shortDesc;

				String[] menu = { "分享到邮件或其他", "分享到微信会话", "分享到微信朋友圈" };
				NewCommon4ListDialog dialog = new NewCommon4ListDialog(this,
						"选择分享方式", menu, this);
				dialog.show();
			}
			break;
		case R.id.ll_back:
			finish();
			break;
		case R.id.bt_order:
			if (data != null) {
				// A logged-out user goes to login with request code 1, and onActivityResult
				// continues the order afterwards.
				if (!mApplication.isLogin) {
					login(getClass().getName(), 1);
				} else {
					gotoOrder();
				}

			}
			break;
		}
	}

	private void gotoOrder() {
		ResourceList resource = new ResourceList();
		resource.iconID = data.iconID;
		resource.rType = data.rType;
		resource.rID = data.rID;
		resource.channelName = data.channelName;
		resource.phoneNumber = data.phoneNumber;
		resource.courseName = data.courseName;
		resource.title = data.title;
		resource.dspPrice = data.dspPrice;
		resource.special = data.special;
		resource.iPI = data.iPI;
		resource.isTTRes = data.isTTRes;
		resource.isPayNow = data.isPayNow;
		resource.payOLPriceForOrder = data.payOLPriceForOrder;
		resource.priceForOrder = data.priceForOrder;
		Bundle bundle = new Bundle();
		bundle.putSerializable("resource", resource);
		bundle.putInt("tradeType", 35);
		bundle.putString("memoTitle", data.memoTitle);
		// Tee-time resources go to the tee-time order screen with today's date formatted by
		// sdfMM_dd; others go to the general resource order screen.
		if (resource.isTTRes) {
			String date = DateUtil.sdfMM_dd.format(new Date());
			bundle.putString("date", date);
			goToOthers(CreateOrder4TeeTimeActivity.class, bundle);
		} else {
			// Appending an empty string makes a null title into the text "null" rather than a null
			// extra.
			bundle.putString("resName", data.title + "");
			goToOthers(CreateOrder4ResourceActivity.class, bundle);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
		if (data != null) {
			switch (requestCode) {
			case 1:
				gotoOrder();
				break;
			}
		}

	}

	private AdapterView.OnItemClickListener	listener	= new AdapterView.OnItemClickListener() {

														@Override
														public void onItemClick(
																AdapterView<?> parent,
																View view,
																int position,
																long id) {
															// Opens the picture viewer at the tapped position
															// with the full id list.
															Bundle bundle = new Bundle();
															bundle.putInt(
																	"position",
																	position);
															bundle.putIntArray(
																	"picS",
																	picArray);
															bundle.putString(
																	"titleName",
																	getString(R.string.tourism_picture));
															goToOthers(
																	CoursePicsActivity.class,
																	bundle);

														}
													};

	/**
	 * Message 1 from onCreateLoader shows the progress bar, and message 2 from onLoadFinished
	 * hides it.
	 */
	private Handler							handler		= new Handler() {
															public void handleMessage(
																	Message msg) {
																switch (msg.what) {
																case 1:
																	mMyProgressBar
																			.show("");
																	break;
																case 2:
																	mMyProgressBar
																			.dismiss();
																	break;

																}
															}
														};

	private void goToWechat() {
		WechatUtil.getInstance()
				.shareTextData(this, title, content, isFriendCircle);
	}

	/**
	 * Items follow the menu order: 1 is mail, 2 is a WeChat chat and 3 is the WeChat friend
	 * circle.
	 */
	@Override
	public void listDialogOnClick(int item) {
		switch (item) {
		case 1:
			StringUtil.sendMail(this, title, content, null);
			break;
		case 2:
			isFriendCircle = false;
			goToWechat();
			break;
		case 3:
			isFriendCircle = true;
			goToWechat();
			break;
		}

	}
}
