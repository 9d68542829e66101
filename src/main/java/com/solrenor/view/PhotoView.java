/*
 * Shows one large picture from a URL with a loading percentage, drawn in a MyImageView. setData
 * switches the loader to loadBigPics and passes the target size to the image view. It then calls
 * loadBitmapV, which either returns the bitmap at once or reports progress and the result through
 * the callbacks. recycle clears the view and frees the bitmap returned directly.
 */
package com.solrenor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.utils.AsyncImageUtil;
import com.solrenor.utils.StringUtil;

public class PhotoView extends RelativeLayout {

	/**
	 * Each PhotoView has its own loader.
	 */
	private AsyncImageUtil util=new AsyncImageUtil();
	private MyImageView mImageView;
	private ProgressBar mProgrssBar;
	private TextView tv_process;
	private Bitmap bitmap;
	public PhotoView(Context context) {
		super(context);
		setUpViews();
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setUpViews();
	}

	public PhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setUpViews();
	}

	private void setUpViews() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.photo_item, null);
		mImageView = (MyImageView) view.findViewById(R.id.myImageView);
		mProgrssBar = (ProgressBar) view.findViewById(R.id.loading);
		tv_process = (TextView) view.findViewById(R.id.tv_progress);
		// The inflated layout fills this view in both directions.
		addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	/**
	 * Gives callers the inner image view, for example to handle touches or sizing.
	 */
	public MyImageView getImageView(){
		return mImageView;
	}
	public void setData(String imageUrl,int width, int height) {
		util.loadBigPics();
		// The size is set before loading starts so it is already in place when a bitmap arrives.
		mImageView.setViewSize(width, height);
		bitmap = util.loadBitmapV(imageUrl,new AsyncImageUtil.BitmapCallbackV() {
			public void startLoading() {
				// Unlike BrowsePicsView, this has no isShown guard, so every startLoading call
				// resets the label to 0%.
				mProgrssBar.setVisibility(View.VISIBLE);
				tv_process.setVisibility(View.VISIBLE);
				tv_process.setText("0%");
			}
			public void imageLoading(String process) {
				if (StringUtil.isNotNull(process))
					tv_process.setText(process);
			}
			public void imageLoaded(Bitmap imageBitmap, String imageUrl) {
				tv_process.setText("100%");
				mProgrssBar.setVisibility(View.GONE);
				tv_process.setVisibility(View.GONE);
				if (imageBitmap != null) {
					mImageView.setImageBitmap(imageBitmap);
				}
			}
		});
		// Only this directly returned bitmap is stored for recycle, not one delivered later
		// through imageLoaded.
		if (bitmap != null) {
			mImageView.setImageBitmap(bitmap);
		}
	}
	public void recycle(){
		// The image is cleared before recycling so the view never draws a recycled bitmap.
		mImageView.setImageBitmap(null);
		if (bitmap != null && !bitmap.isRecycled() ) {
			bitmap.recycle();
			bitmap=null;
		}
	}
}
