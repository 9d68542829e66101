/*
 * Shows one information-center article, fetched by its id through loader 0. When the result
 * arrives, the title, publication date and short description are filled in. Each picture with a
 * usable size is then scaled and added to a top container (bPicList) or a bottom container
 * (aPicList). The handler shows a progress bar when the loader is created and hides it when
 * loading finishes. Tapping a picture opens a single-picture screen with that picture's id.
 */
package com.solrenor.activity.infocenter;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.activity.community.SNSChatPicForOneActivity;
import com.solrenor.base.BaseActivity;
import com.solrenor.loader.InfoDetailLoader;
import com.solrenor.structure.InfoCenterDetail;
import com.solrenor.structure.PicInfo;
import com.solrenor.utils.AsyncImageUtil;
import com.solrenor.utils.ConstantUtil;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UriUtil;

import java.util.List;

public class InfoDetailActivity extends BaseActivity implements
		LoaderManager.LoaderCallbacks<InfoCenterDetail> {

	private TextView tvTitle;

	private TextView tvNewsTitle;
	private TextView date;
	private TextView desc;
	private LinearLayout ll_new_pics_top;
	private LinearLayout ll_new_pics_bottom;

	private LinearLayout ll_detail;

	/**
	 * Width of ll_detail, captured in onLoadFinished and used by computeWidthAndHeight as the
	 * width limit for pictures.
	 */
	private int width;

	private int infoId;

	@Override
	protected void initIntentData(Bundle bundle) {
		infoId = bundle.getInt("InfoId");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.info_detail);

		setLayout();
	}

	private void setLayout() {
		ll_new_pics_top = (LinearLayout) findViewById(R.id.ll_new_pics_top);
		ll_new_pics_bottom = (LinearLayout) findViewById(R.id.ll_new_pics_bottom);
		ll_detail = (LinearLayout) findViewById(R.id.ll_detail);

		date = (TextView) findViewById(R.id.news_detail_date);
		tvNewsTitle = (TextView) findViewById(R.id.tv_news_title);
		desc = (TextView) findViewById(R.id.news_detail_desc);

		Button ibReturn = (Button) findViewById(R.id.ib_result);
		tvTitle = (TextView) findViewById(R.id.tv_orderyard_title);

		tvTitle.setText(getString(R.string.appmsg_center));

		ibReturn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The loader is started only after every view above has been found, because onLoadFinished
		// writes into them.
		getSupportLoaderManager().initLoader(0, null, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_pic:
			if (v.getTag() != null) {
				int picId = (Integer) (v.getTag());
				Bundle bundle = new Bundle();
				bundle.putInt("picID", picId);
				goToOthers(SNSChatPicForOneActivity.class, bundle);
			}
			break;
		default:
			break;
		}
		// The base class onClick still runs after this switch, including for picture clicks.
		super.onClick(v);
	}

	@Override
	public Loader<InfoCenterDetail> onCreateLoader(int id, Bundle args) {
		// Message 1 shows the progress bar; message 2 from onLoadFinished hides it.
		handler.sendEmptyMessage(1);
		return new InfoDetailLoader(this, infoId, getBaseParam());
	}

	@Override
	public void onLoadFinished(Loader<InfoCenterDetail> loader,
			InfoCenterDetail data) {
		handler.sendEmptyMessage(2);
		// Read when the result arrives rather than in onCreate, because a view's width is 0 until
		// it has been laid out.
		width = ll_detail.getWidth();
		if (data != null) {
			tvNewsTitle.setText("" + data.title);
			date.setText(getString(R.string.published_date) + data.publishedDate);
			desc.setText("" + data.shortDesc);

			loadPic(data.bPicList, data.aPicList);
		}
	}

	@Override
	public void onLoaderReset(Loader<InfoCenterDetail> loader) {
	}

	/**
	 * Returns a new PicInfo and leaves the input unchanged; size is the value later passed to
	 * getUriPicture. With width 600, a 1200x800 picture (1200/800 = 1) becomes 600x400 with size
	 * 600. A 500x1000 picture (integer 500/1000 = 0, height 1000 > 600) becomes 600x1200 with size
	 * 1200. A 300x400 picture stays 300x400 with size 300. Callers must keep h non-zero, since h
	 * is a divisor.
	 */
	public PicInfo computeWidthAndHeight(PicInfo picInfo) {
		PicInfo info = new PicInfo();
		int w = picInfo.w;
		int h = picInfo.h;

		if (w / h >= 1 && w > width) {
			info.w = width;
			info.h = width * h / w;
			info.size = info.w;
		} else if (w / h < 1 && h > width) {
			info.w = width;
			info.h = width * h / w;
			info.size = info.h;
		} else {
			info.w = w;
			info.h = h;
			info.size = info.w;
		}
		return info;
	}

	public void loadPic(List<PicInfo> bPicList, List<PicInfo> aPicList) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// One params object with a 20-pixel bottom margin is shared by every picture added to both
		// containers.
		params.setMargins(0, 0, 0, 20);

		if (bPicList != null && bPicList.size() > 0) {
			int size = bPicList.size();

			for (int i = 0; i < size; i++) {
				PicInfo picInfo = bPicList.get(i);
				// Skips null entries and non-positive sizes, which also keeps h from being zero in
				// computeWidthAndHeight's division.
				if (picInfo == null || picInfo.h <= 0 || picInfo.w <= 0) {
					continue;
				}
				PicInfo p = computeWidthAndHeight(picInfo);

				View view = View.inflate(this, R.layout.news_pic_item, null);
				ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
				iv_pic.setLayoutParams(new LinearLayout.LayoutParams(p.w, p.h));
				String imageUrl = UriUtil.getUriPicture(picInfo.picId, p.size);
				loadIcon(new AsyncImageUtil(), iv_pic, imageUrl);

				// Must come after loadIcon, which sets the tag to the URL string; onClick casts
				// the tag to Integer, so reversing the order would make that cast fail.
				iv_pic.setTag(picInfo.picId);
				iv_pic.setOnClickListener(this);
				ll_new_pics_top.addView(view, params);
			}
		}

		// Same steps as the loop above, but the pictures go into the bottom container.
		if (aPicList != null && aPicList.size() > 0) {
			int size = aPicList.size();

			for (int i = 0; i < size; i++) {
				PicInfo picInfo = aPicList.get(i);
				if (picInfo == null || picInfo.h <= 0 || picInfo.w <= 0) {
					continue;
				}
				PicInfo p = computeWidthAndHeight(picInfo);

				View view = View.inflate(this, R.layout.news_pic_item, null);
				ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
				iv_pic.setLayoutParams(new LinearLayout.LayoutParams(p.w, p.h));
				String imageUrl = UriUtil.getUriPicture(picInfo.picId, p.size);
				loadIcon(new AsyncImageUtil(), iv_pic, imageUrl);
				iv_pic.setTag(picInfo.picId);
				iv_pic.setOnClickListener(this);
				ll_new_pics_bottom.addView(view, params);

			}
		}
	}

	@Override
	protected void onDestroy() {
		ll_new_pics_bottom.removeAllViews();
		ll_new_pics_top.removeAllViews();
		super.onDestroy();
	}

	public void loadIcon(final AsyncImageUtil mAsyncImageUtil,
			final ImageView ivIcon, String url) {

		final String imageUrl = url;
		ivIcon.setTag(imageUrl);

		mAsyncImageUtil.loadBigPics();

		// A drawable returned at once is applied directly below; otherwise the callback applies it
		// when loading completes. Both paths set the view's background, not its image source.
		Drawable cachedImage = mAsyncImageUtil.loadDrawable(imageUrl,
				new AsyncImageUtil.ImageCallback() {
					@Override
					public void imageLoaded(Drawable imageDrawable,
							String imageUrl) {

						if (imageDrawable != null) {
							ivIcon.setBackgroundDrawable(imageDrawable);
						}
					}
				});
		if (cachedImage != null) {
			ivIcon.setBackgroundDrawable(cachedImage);
		}
	}

	/**
	 * Common request parameters for the detail loader. Uid and Pwd are filled only when a stored
	 * user has a password that passes isNotNull; otherwise they are sent as empty strings, so both
	 * keys are always present.
	 */
	private Bundle getBaseParam() {

		Bundle bundle = new Bundle();

		bundle.putString("COS", "2");
		bundle.putString("AK", "");
		bundle.putString("IDID", IDID);
		bundle.putString("APPID", "1");
		bundle.putString("VNO", "4.3.1");
		bundle.putString("OSV", Build.VERSION.RELEASE);
		bundle.putString("CCF", ConstantUtil.CCF);

		if (mApplication.update_DC_User != null
				&& StringUtil.isNotNull(mApplication.update_DC_User.Password)) {
			bundle.putString("Uid", mApplication.update_DC_User.CustomerId + "");
			bundle.putString("Pwd", mApplication.update_DC_User.Password);
		} else {
			bundle.putString("Uid", "");
			bundle.putString("Pwd", "");
		}
		return bundle;
	}

	/**
	 * Message 1 shows the progress bar, message 2 hides it, and any other code is ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mMyProgressBar.show("");
				break;
			case 2:
				mMyProgressBar.dismiss();
				break;
			default:
				break;
			}
		}

	};

}
