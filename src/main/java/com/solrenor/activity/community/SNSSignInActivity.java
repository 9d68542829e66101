/*
 * Collects a photo, a short text comment and a star rating, then posts them through a
 * CourseSignInLoader together with the user's id and password, the target id from the launching
 * intent and the latest GPS position. Photos come back through onActivityResult, either as a
 * gallery URI or as a camera file. getBitmap shrinks each one into photoBytes, which the sign-in
 * click requires. The click builds info and restarts loader 0, and onCreateLoader reads info and
 * photoBytes. When the result Code is 0, onLoadFinished posts message 1 to the handler, which
 * shows a toast and returns attended=true to SNSAppointDetailActivity.
 */
package com.solrenor.activity.community;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.dialog.ShowDialog;
import com.solrenor.loader.CourseSignInLoader;
import com.solrenor.structure.JasonResult;
import com.solrenor.structure.LatLgt;
import com.solrenor.structure.SignInfo;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UriUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class SNSSignInActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<String> {

	/**
	 * Read from the intent extras in initIntentData and passed unchanged to the loader.
	 */
	private int appointId;
	private String courseName;
	private int cId;
	// 照片
	private ImageView ivAddPhoto;
	private byte[] photoBytes; // 最终上传的文件
	private Bitmap photo; // 照片
	// 排行积分
	private EditText etComment;
	private RatingBar rgStar;
	private SignInfo info;
	/**
	 * Both stay at 0.0 until getGPS delivers a non-null fix; a later null fix keeps the last
	 * values.
	 */
	private double lat, lgt;

	@Override
	protected void initIntentData(Bundle data) {
		appointId = data.getInt("appointId");
		courseName = data.getString("courseName");
		cId = data.getInt("cId");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the flag is already true while the base class's onCreate
		// runs.
		isNeedGPS = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sns_sign);
		setLayout();

	};

	@Override
	protected void getGPS(LatLgt gps) {
		if (gps != null) {
			lat = gps.lat;
			lgt = gps.lgt;
		}
	}

	private void setLayout() {
		((Button) findViewById(R.id.btn_sign_in)).setOnClickListener(this);
		((Button) findViewById(R.id.btn_cancel)).setOnClickListener(this);
		if (StringUtil.isNotNull(courseName)) {
			((TextView) findViewById(R.id.tv_title)).setText(courseName);
		} else {
			((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.sign_in));
		}
		// 照片
		ivAddPhoto = (ImageView) findViewById(R.id.iv_add_photo);
		ivAddPhoto.setOnClickListener(this);
		// 排行积分
		etComment = (EditText) findViewById(R.id.et_short_comment);
		rgStar = (RatingBar) findViewById(R.id.rb_sign_in);

		// 字数限制
		limitEditTextLength(etComment, 150);
	}

	/**
	 * Handles only what 1, which onLoadFinished sends after a successful response; any other
	 * message code is ignored.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(SNSSignInActivity.this, getString(R.string.sign_in_success), Toast.LENGTH_SHORT).show();
				Bundle bundle = new Bundle();
				bundle.putBoolean("attended", true);
				backForResult(SNSAppointDetailActivity.class, bundle, 1);
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.iv_add_photo:
			Dialog dialog = new Dialog(this, R.style.dialog);
			ShowDialog.showCropPhotoDialog(this, dialog);
			break;
		case R.id.btn_sign_in:
			if (photoBytes == null) {
				Toast.makeText(this, "请上传照片", Toast.LENGTH_SHORT).show();
				return;
			}
			info = new SignInfo();
			info.Uid = mApplication.update_DC_User.CustomerId;
			info.Pwd = mApplication.update_DC_User.Password;
			info.Comment = etComment.getText().toString().trim();
			info.TargetType = 1;
			info.TargetID = cId;// 场地id
			info.LocGPS_Lat = lat;
			info.LocGPS_Lgt = lgt;
			// getRating returns a float that the cast truncates, so 3.5 stars is sent as 3.
			info.OverallRating = (int) rgStar.getRating();
			// restartLoader replaces any existing loader with id 0, so onCreateLoader, and with it
			// this info and photo, runs on every tap in this activity.
			getSupportLoaderManager().restartLoader(0, null, this);
			break;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			// The result code is not checked here; a non-null intent is enough, and its URI is
			// resolved to a file path through the MediaStore DATA column.
			if (data != null) {
				Uri uri = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = this.getContentResolver().query(uri, filePathColumn, null, null, null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
						String picturePath = cursor.getString(columnIndex);
						if (picturePath != null) {
							this.getBitmap(picturePath);
						}
					}
					cursor.close();
				}
			}
			break;
		case 2:
			// Fixed path on external storage; it is read only when the result is RESULT_OK and the
			// file exists.
			File temp = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
			if (resultCode == RESULT_OK && temp.exists()) {
				this.getBitmap(temp.getPath());
			}
			break;
		}
	}

	protected void getBitmap(String filePath) {
		// If the file cannot be opened, is stays null, decoding yields no bitmap and photoBytes
		// becomes an empty array rather than null.
		InputStream is = null;
		try {
			is = new FileInputStream(filePath);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Decodes at half width and half height, so a 4000x3000 image becomes 2000x1500, a quarter
		// of the pixels.
		opts.inSampleSize = 2;
		photo = BitmapFactory.decodeStream(is, null, opts);
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		ivAddPhoto.setBackgroundDrawable(new BitmapDrawable(photo));
		photoBytes = null;
		if (photo == null) {
			photoBytes = new byte[0];
		} else if (photo.getWidth() < photo.getHeight()) {
			photoBytes = StringUtil.revitionImageSize(photo, 960, 512000);
		} else {
			photoBytes = StringUtil.revitionImageSize(photo, 960, 512000);
		}
		photo = BitmapFactory.decodeByteArray(new byte[0], 0, 0);
	}


	@Override
	public Loader<String> onCreateLoader(int id, Bundle args) {
		// Shown here and dismissed in onLoadFinished whatever the response.
		mMyProgressBar.show("");
		String url = UriUtil.postSNSSignIn();
		// Guarantees the loader receives a non-null array.
		if (photoBytes == null) {
			photoBytes = new byte[0];
		}
		return new CourseSignInLoader(this, url, baseParams, info, photoBytes, 2, appointId);
	}

	@Override
	public void onLoadFinished(Loader<String> loader, String data) {
		mMyProgressBar.dismiss();
		// A null response, an unparsable result or any Code other than 0 only dismisses the
		// progress bar; nothing tells the user.
		if (data != null) {
			DataUtil util = new DataUtil();
			JasonResult jasonResult = util.getBaseResult(data);
			if (jasonResult != null) {
				if (jasonResult.Code == 0) {
					handler.sendEmptyMessage(1);
				}
			}
		}
	}

	@Override
	public void onLoaderReset(Loader<String> loader) {
	}

}
