/*
 * Shows the image named by the "path" Uri extra in a crop view and, on confirm, stores the cropped
 * bitmap in mApplication.bitmap before finishing. onCreate has to run its steps in order: first
 * read the intent, then inflate the layout and bind cropView, then load the image. Loading runs
 * save(), which either copies a non-file source into tempPath or points tempPath at the file path.
 * compressImage() then decodes tempPath downsampled toward 640x960. A delayed handler message
 * turns on the fixed aspect ratio after the bitmap is set.
 */
package com.solrenor.activity.common;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.edmodo.cropper.CropImageView;
import com.solrenor.R;
import com.solrenor.base.BaseActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CropImageActivity extends BaseActivity {

	private CropImageView cropView;
	private ContentResolver mContentResolver;
	/**
	 * Copy target for sources that are not plain files; save() replaces it with the Uri path for
	 * file or scheme-less Uris.
	 */
	private String tempPath = Environment.getExternalStorageDirectory()
			+ "/temp.jpg";
	private String path;
	private Uri uri;
	private static final int DST_WIDTH = 640;
	private static final int DST_HEIGHT = 960;
	private static final int ROTATE_NINETY_DEGREES = 90;
	/**
	 * Set only in init2 after the bitmap has been loaded; confirm crops only when it is true.
	 */
	private boolean isClick = false;
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			cropView.setFixedAspectRatio(true);
		}
	};
	private boolean isSaveImage = false;

	@Override
	protected void initIntentData(Bundle bundle) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		setContentView(R.layout.crop_image);
		setLayout();
		init2();
	}

	private void init() {
		Intent mIntent = getIntent();
		// Cleared first so that cancelling, or confirming without a crop, leaves no bitmap from an
		// earlier use.
		mApplication.bitmap = null;
		uri = (Uri)mIntent.getExtras().get("path");
		path = uri.getPath();
		if (uri != null) {
			// A scheme other than "file", such as content, is read through the ContentResolver and
			// copied into tempPath instead of being decoded from its path.
			if (!"file".equals(uri.getScheme()) && !(uri.getScheme() == null)) {
				isSaveImage = true;
			} else {
				isSaveImage=false;
			}
		}
	}

	private void init2() {
		cropView.setGuidelines(2);
		mContentResolver = getContentResolver();
		save();
		Bitmap bitmap = compressImage();
		cropView.setImageBitmap(bitmap);
		isClick = true;
		handler.sendEmptyMessageDelayed(1, 50);

	}

	private void setLayout() {
		((LinearLayout) findViewById(R.id.ll_cancel)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.ll_sure)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.ll_rotate)).setOnClickListener(this);
		cropView = (CropImageView) findViewById(R.id.cropImageView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_sure:
			if (isClick) {
				mApplication.bitmap = cropView.getCroppedImage();
			}
			finish();
			break;
		case R.id.ll_cancel:
			finish();
			break;
		case R.id.ll_rotate:
			cropView.rotateImage(ROTATE_NINETY_DEGREES);
			break;
		}
	}

	private Bitmap compressImage() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only outWidth and outHeight without allocating pixels; the second
		// pass decodes with the computed sample size.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(tempPath, options);
		options.inSampleSize = this.calculateInSampleSize(options, DST_WIDTH,
				DST_HEIGHT);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(tempPath, options);
		return bitmap;
	}

	private int calculateInSampleSize(BitmapFactory.Options opt,
			int dstWidth, int dstHeight) {
		final int width = opt.outWidth;
		final int height = opt.outHeight;
		float originAspectRatio = (float) width / height;
		float dstAspectRatio = (float) dstWidth / dstHeight;

		// Divides along the side that is relatively larger than the 640x960 target. A 3000x2000
		// image has ratio 1.5 > 0.667, giving 3000/640 = 4; a 1200x1600 image has ratio 0.75,
		// giving 1200/640 = 1. Integer division yields 0 for images narrower than the target, and
		// BitmapFactory treats that like 1.
		if (originAspectRatio > dstAspectRatio)
			return width / dstWidth;
		else
			return height / dstHeight;
	}

	private void save() {
		try {
			if (isSaveImage) {
				InputStream in = mContentResolver.openInputStream(uri);
				File file = new File(tempPath);
				if (file != null) {
					if (file.exists()) {
						file.delete();
					}
					file.createNewFile();
				}
				FileOutputStream out = new FileOutputStream(tempPath);
				byte[] buffer = new byte[1024];
				// Copies in 1024-byte chunks until read() returns -1 at end of stream.
				while (true) {
					int readCount = in.read(buffer);
					if (readCount == -1)
						break;
					out.write(buffer, 0, readCount);
				}
				out.flush();
				out.close();
				in.close();
			} else {
				tempPath = path;
			}
		} catch (FileNotFoundException e) {

		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
