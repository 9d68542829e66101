/*
 * Shows one zoomable picture with a loading percentage. The constructors inflate browse_pics,
 * which holds a PhotoView, a progress bar and a percentage label. setData builds the URI from an
 * id and switches the loader to loadUserLarge. It then calls loadBitmapV, which either returns a
 * bitmap at once or reports progress and the final bitmap through the callbacks. recycle clears
 * the image and frees the bitmap that loadBitmapV returned directly.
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
import com.solrenor.utils.UriUtil;

public class BrowsePicsView extends RelativeLayout {

	private AsyncImageUtil mAsyncImageUtil=new AsyncImageUtil();
	private uk.co.senab.photoview.PhotoView touchView;
	private TextView tvProgress;
	private ProgressBar progressBar;
	private Bitmap bitmap;
	public BrowsePicsView(Context context) {
		super(context);
		setUpViews(context);
	}

	public BrowsePicsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setUpViews(context);
	}

	public BrowsePicsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setUpViews(context);
	}

	private void setUpViews(Context context) {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.browse_pics, null);
		tvProgress = (TextView) view.findViewById(R.id.tv_progress);
		progressBar = (ProgressBar) view.findViewById(R.id.loading);
		touchView = (uk.co.senab.photoview.PhotoView) view.findViewById(R.id.touchView);
		addView(view);
	}

	@SuppressWarnings("deprecation")
	public void setData(int iamgeID) {
		// -1 is the second argument for this large view, while ADView passes 0.
		String imageUrl = UriUtil.getUriPicture(iamgeID, -1);
		mAsyncImageUtil.loadUserLarge();
		// Only the bitmap returned here is kept for recycle; a bitmap delivered later through
		// imageLoaded is not stored in the field.
		bitmap = mAsyncImageUtil.loadBitmapV(imageUrl, new AsyncImageUtil.BitmapCallbackV() {
			public void startLoading() {
				// The isShown guard stops a repeated startLoading from resetting the label to 0%
				// while loading is visibly under way.
				if (!progressBar.isShown()) {
					progressBar.setVisibility(View.VISIBLE);
					tvProgress.setVisibility(View.VISIBLE);
					tvProgress.setText("0%");
				}
			}
			public void imageLoading(String process) {
				if (StringUtil.isNotNull(process))
					tvProgress.setText(process);
			}
			public void imageLoaded(Bitmap imageBitmap, String imageUrl) {
				// The progress views are hidden even when imageBitmap is null, so a failed load
				// leaves the picture area empty.
				tvProgress.setText("100%");
				progressBar.setVisibility(View.GONE);
				tvProgress.setVisibility(View.GONE);
				if (imageBitmap != null) {
					touchView.setImageBitmap(imageBitmap);
				}
			}
		});
		// A non-null return means the image was ready at once.
		if (bitmap != null) {
			touchView.setImageBitmap(bitmap);
		}
	}
	public void recycle() {
		// The image is detached before recycling, so the view never draws a recycled bitmap.
		touchView.setImageBitmap(null);
		if(bitmap!=null && !bitmap.isRecycled()){
			bitmap.recycle();
			bitmap=null;
		}
	}
}
