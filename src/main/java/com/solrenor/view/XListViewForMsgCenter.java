package com.solrenor.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.utils.AsyncImageUtil;
import com.solrenor.utils.UriUtil;

/**
 * 消息中心列表：下拉刷新、加载更多，并在头部下方显示一条头条（图片和标题）。
 * 头条放在刷新头部里面，所以条目位置仍从1开始。
 */
public class XListViewForMsgCenter extends XListView {

	private View mHlineView;
	private ImageView mTopImageView;
	private TextView mHlineTitle;
	private AsyncImageUtil mAsyncImageUtil = new AsyncImageUtil();
	private String mHlineUrl;

	public XListViewForMsgCenter(Context context) {
		super(context);
		initHline(context);
	}

	public XListViewForMsgCenter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHline(context);
	}

	public XListViewForMsgCenter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initHline(context);
	}

	private void initHline(Context context) {
		mHlineView = LayoutInflater.from(context).inflate(R.layout.xlistview_hline, mHeaderView, false);
		mTopImageView = (ImageView) mHlineView.findViewById(R.id.iv_hline);
		mHlineTitle = (TextView) mHlineView.findViewById(R.id.xlistview_hline_title);
		mHeaderView.addView(mHlineView);
		mHlineView.setVisibility(View.GONE);
	}

	/**
	 * 头条图片，点击打开头条
	 */
	public ImageView getTopImageView() {
		return mTopImageView;
	}

	/**
	 * 显示头条：图片宽为width，高为height
	 */
	public void setRefreshHline(int picId, int width, int height, String title) {
		mHlineView.setVisibility(View.VISIBLE);
		mHlineTitle.setText(title);
		if (width > 0 && height > 0) {
			ViewGroup.LayoutParams lp = mTopImageView.getLayoutParams();
			lp.width = width;
			lp.height = height;
			mTopImageView.setLayoutParams(lp);
		}
		final String url = UriUtil.getUriPicture(picId, width);
		mHlineUrl = url;
		Drawable cached = mAsyncImageUtil.loadDrawable(url, new AsyncImageUtil.ImageCallback() {
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				if (imageDrawable != null && TextUtils.equals(url, mHlineUrl)) {
					mTopImageView.setImageDrawable(imageDrawable);
				}
			}
		});
		if (cached != null) {
			mTopImageView.setImageDrawable(cached);
		} else {
			mTopImageView.setImageResource(R.drawable.nologo);
		}
	}

	/**
	 * 没有头条时隐藏
	 */
	public void hideHline() {
		mHlineView.setVisibility(View.GONE);
	}
}
