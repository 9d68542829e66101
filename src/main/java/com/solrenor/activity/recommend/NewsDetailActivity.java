/*
 * Shows one recommended item fetched by a loader. onCreate binds the views, records the screen
 * width and starts the loader, whose callbacks show and hide a progress bar through the handler
 * and fill in the title, price, description and pictures. Picture sizes are fitted to the screen
 * width by computeWidthAndHeight before loadPic requests them, and each picture id is stored on
 * its view's tag so a tap opens the picture browser. The loaded detail is shared state: the share
 * text and the book button depend on it, and booking goes through login first when the user is not
 * logged in.
 */
package com.solrenor.activity.recommend;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.activity.common.BrowsePicsActivity;
import com.solrenor.base.BaseActivity;
import com.solrenor.dialog.NewCommon4ListDialog;
import com.solrenor.listener.NewListDialogClickListener;
import com.solrenor.loader.NewsDetailLoader;
import com.solrenor.structure.NewsDetail;
import com.solrenor.structure.PicInfo;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UniversalImageLoaderUtil;
import com.solrenor.utils.UriUtil;
import com.solrenor.utils.WechatUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class NewsDetailActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<NewsDetail>, ImageLoadingListener, NewListDialogClickListener {

	private TextView tv_title, tv_desc, tv_price;
	private ImageView iv_top_pic;
	private LinearLayout ll_bottom_pics, ll_content;
	/**
	 * The ids come from the launching intent; init sets screenWidth, which bounds the size of each
	 * picture.
	 */
	private int newsId, adId, screenWidth;
	private NewsDetail detail;
	private int type;

	/**
	 * listDialogOnClick sets these just before goToWechat reads them; title and content keep their
	 * last values when the detail has no title.
	 */
	private boolean isFriendCircle;
	private String title, content;

	@Override
	protected void initIntentData(Bundle bundle) {
		newsId = bundle.getInt("newsid");
		type = bundle.getInt("type");
		adId = bundle.getInt("adId");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail);
		// The views and the screen width must be ready before the loader starts, because its
		// result is written into them and its pictures are sized by screenWidth.
		setLayout();
		init();
		getSupportLoaderManager().initLoader(0, null, this);
	}

	@SuppressWarnings("deprecation")
	private void init() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
	}

	private void setLayout() {
		((LinearLayout) findViewById(R.id.ll_back)).setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);

		((LinearLayout) findViewById(R.id.ll_menu)).setOnClickListener(this);
		((ImageView) findViewById(R.id.iv_menu)).setBackgroundResource(R.drawable.share_icon);
		((TextView) findViewById(R.id.tv_menu)).setVisibility(View.GONE);

		iv_top_pic = (ImageView) findViewById(R.id.iv_top_pic);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_desc = (TextView) findViewById(R.id.tv_desc);
		Button bt_book = (Button) findViewById(R.id.bt_book);
		bt_book.setText("订购");
		bt_book.setOnClickListener(this);

		ll_bottom_pics = (LinearLayout) findViewById(R.id.ll_bottom_pics);

		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		ll_content.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_top_pic:
		case R.id.iv_pic:
			// Only pictures placed by loadPic carry a picture id tag, and the browser opens with a
			// one-element id array.
			if (v.getTag() != null) {
				int picId = (Integer) v.getTag();
				int[] picIdArray = { picId };

				Bundle bundle = new Bundle();
				bundle.putIntArray("picIdArray", picIdArray);
				goToOthers(BrowsePicsActivity.class, bundle);
			}
			break;
		case R.id.ll_menu:
			String[] menu = { "分享到邮件或其它", "分享到微信会话", "分享到微信朋友圈" };
			NewCommon4ListDialog dialog = new NewCommon4ListDialog(this, "请选择分享方式", menu, this);
			dialog.show();
			break;
		case R.id.ll_back:
			finish();
			break;
		// Booking needs a loaded detail. When the detail is missing, or login is started with
		// request code 1, the method returns without reaching super.onClick.
		case R.id.bt_book:
			if (detail != null) {
				if (!mApplication.isLogin) {
					login(getClass().getName(), 1);
					return;
				}
				
				goToOrder();
				break;
			}
			return;
		default:
			break;
		}
		super.onClick(v);
	}

	@Override
	public Loader<NewsDetail> onCreateLoader(int id, Bundle args) {
		// Message 1 shows the progress bar; onLoadFinished sends 2 to hide it whether or not a
		// result arrived.
		handler.sendEmptyMessage(1);
		String url = UriUtil.getNewsDetail(newsId, adId + "");
		NewsDetailLoader loader = new NewsDetailLoader(this, url, baseParams);
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<NewsDetail> loader, NewsDetail newsDetail) {
		handler.sendEmptyMessage(2);
		// On a null result the content stays hidden and detail stays null, so the book button does
		// nothing and the share text is not built.
		if (newsDetail != null) {
			ll_content.setVisibility(View.VISIBLE);
			
			detail = newsDetail;
			if(StringUtil.isNotNull(detail.title)) {
				tv_title.setText(newsDetail.title);
			} else {
				tv_title.setText("详情介绍");
			}
			
			tv_price.setText(newsDetail.dspPrice + "");
			tv_desc.setText(newsDetail.shortDesc + "");

			loadPic(newsDetail.bPicList, newsDetail.aPicList);
		}
	}

	@Override
	public void onLoaderReset(Loader<NewsDetail> loader) {
	}

	/**
	 * Uses integer w / h, so a 1000x900 image counts as landscape and a 900x1000 image as
	 * portrait; the caller must pass h > 0. With screenWidth 720, an 800x600 image becomes 720x540
	 * with size 720. A 600x1200 image becomes 720x1440 with size 1440. An image within bounds
	 * keeps its size. The size value is what getUriPicture receives.
	 */
	public PicInfo computeWidthAndHeight(PicInfo picInfo) {
		PicInfo p = new PicInfo();

		int w = picInfo.w;
		int h = picInfo.h;
		if (w / h >= 1 && w > screenWidth) {
			p.w = screenWidth;
			p.h = (screenWidth * h) / w;
			p.size = p.w;
		} else if (w / h < 1 && h > screenWidth) {
			p.w = screenWidth;
			p.h = (screenWidth * h) / w;
			p.size = p.h;
		} else {
			p.w = w;
			p.h = h;
			p.size = p.w;
		}

		return p;
	}

	// 加载图片
	public void loadPic(List<PicInfo> bPicList, List<PicInfo> aPicList) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		// The shared image loader is configured here only when nothing configured it earlier.
		if (imageLoader != null && !imageLoader.isInited()) {
			ImageLoaderConfiguration config = UniversalImageLoaderUtil.getImageLoaderConfiguration(this, false, 0);
			imageLoader.init(config);
		}

		// Only the first top picture is shown, and only when both of its dimensions are positive.
		if (bPicList != null && bPicList.size() > 0) {
			PicInfo picInfo = bPicList.get(0);
			if (picInfo != null && picInfo.h > 0 && picInfo.w > 0) {
				PicInfo p = computeWidthAndHeight(picInfo);
				iv_top_pic.setLayoutParams(new LinearLayout.LayoutParams(p.w, p.h));
				String imageUrl = UriUtil.getUriPicture(picInfo.picId, p.size);
				imageLoader.displayImage(imageUrl, iv_top_pic, this);

				iv_top_pic.setTag(picInfo.picId);
				iv_top_pic.setOnClickListener(this);
			}
		}

		if (aPicList != null && aPicList.size() > 0) {
			// One params object is reused for every row, giving each row a 20 px bottom gap.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, 0, 20);

			int size = aPicList.size();
			for (int i = 0; i < size; i++) {
				PicInfo picInfo = aPicList.get(i);
				// Entries without positive dimensions are skipped, so computeWidthAndHeight never
				// divides by zero.
				if (picInfo == null || picInfo.h <= 0 || picInfo.w <= 0) {
					continue;
				}
				PicInfo p = computeWidthAndHeight(picInfo);

				View view = View.inflate(this, R.layout.news_pic_item, null);
				ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
				iv_pic.setLayoutParams(new LinearLayout.LayoutParams(p.w, p.h));
				String imageUrl = UriUtil.getUriPicture(picInfo.picId, p.size);
				imageLoader.displayImage(imageUrl, iv_pic, this);

				iv_pic.setTag(picInfo.picId);
				iv_pic.setOnClickListener(this);

				ll_bottom_pics.addView(view, params);
			}
		}
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {

	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}

	private void goToWechat() {
		WechatUtil.getInstance().shareTextData(this, title, content, isFriendCircle);
	}

	@Override
	public void listDialogOnClick(int item) {
		// Shifting down by one makes item 1 send mail, item 2 share to a WeChat chat and item 3
		// share to WeChat Moments, matching the menu order set in onClick.
		int which = item - 1;

		if (detail != null) {
			if (StringUtil.isNotNull(detail.title)) {
				StringBuilder sb = new StringBuilder();
				String typeStr = "";
				
				// Types other than 1 and 2 leave the label empty, so the title is just the
				// recommendation prefix.
				switch (type) {
				case 0:
					typeStr = "";
					break;
				case 1:
					typeStr = "特惠快讯";
					break;
				case 2:
					typeStr = "球具";
					break;
				}
				
				title = "好友推荐" + typeStr;
				sb.append(StringUtil.shareTitle(detail.title, typeStr)).append("\n\n").append(detail.shortDesc);
				content = sb.toString();
			}
		}

		switch (which) {
		case 0:
			StringUtil.sendMail(this, title, content, null);
			break;
		case 1:
			isFriendCircle = false;
			goToWechat();
			break;
		case 2:
			isFriendCircle = true;
			goToWechat();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
		if (data != null) {
			switch (requestCode) {
			case 1:
				goToOrder();
				break;
			}
		}
	}
	
	/**
	 * Requires a non-null detail. onClick checks for it before calling this method, and login is
	 * only started when a detail is loaded.
	 */
	private void goToOrder() {
		Bundle bundle = new Bundle();
		bundle.putString("resTitle", detail.title);
		bundle.putString("memoTitle", detail.memoTitleToUser);
		bundle.putDouble("price", detail.price);
		bundle.putInt("rType", detail.rType);
		bundle.putInt("rId", detail.rID);
		bundle.putBoolean("isPayNow", detail.isPayNow);
		bundle.putInt("adId", adId);
		goToOthers(CreateOrder4CommonActivity.class, bundle);
	}
	
	/**
	 * The handler is created with the activity on the main thread, so the loader callbacks show
	 * and hide the progress bar by sending messages 1 and 2.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mMyProgressBar.show("");
				break;
			case 2:
				mMyProgressBar.dismiss();
				break;
			}
		};
	};

}
