/*
 * Shows one advertisement picture. Every constructor inflates a single-image layout, adds it at
 * full width, and prepares an AsyncImageUtil by calling loadAd. setData then builds a picture URI
 * from an id and shows the bitmap the loader reads from file, if there is one.
 */
package com.solrenor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solrenor.R;
import com.solrenor.utils.AsyncImageUtil;
import com.solrenor.utils.UriUtil;

public class ADView extends RelativeLayout {

	private ImageView iv_icon;
	private View view;
	private AsyncImageUtil mAsyncImageUtil;
	public ADView(Context context) {
		super(context);
		setUpViews(context);
	}

	public ADView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setUpViews(context);
	}

	public ADView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setUpViews(context);
	}

	private void setUpViews(Context context) {
		if (mAsyncImageUtil == null) {
			mAsyncImageUtil = new AsyncImageUtil();
		}
		// Sets up the loader in ad mode before any setData call uses it.
		mAsyncImageUtil.loadAd();
		view = LayoutInflater.from(getContext()).inflate(R.layout.team_match_notify_imageview, null);
		iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(view, params);
	}

	public void setData(int picId) {
		// The second argument is 0 here, while BrowsePicsView passes -1 for its large view.
		String imageUrl = UriUtil.getUriPicture(picId, 0);
		Bitmap bitmap = mAsyncImageUtil.loadImageFromFile(imageUrl);
		// When the file load returns null, the image view keeps whatever it showed before; no
		// fallback fetch is made here.
		if (bitmap != null) {
			iv_icon.setImageBitmap(bitmap);
		}
	}

}
