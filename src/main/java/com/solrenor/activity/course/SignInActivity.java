/*
 * Collects a sign-in for a target (a rating, a share flag, a comment of at most 200 characters and
 * an optional photo) and submits it through CourseSignInLoader. When the server answers with code
 * 0, the sign-in is stored in the application and the user moves to the sign-in list for that
 * target. The SignInfo arrives in the intent and is filled in place when the user taps sign in. A
 * picked photo is decoded in getBitmap and kept as compressed bytes in photoData, which
 * onCreateLoader hands to the loader.
 */
package com.solrenor.activity.course;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.dialog.ShowDialog;
import com.solrenor.loader.CourseSignInLoader;
import com.solrenor.structure.SignInfo;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UriUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class SignInActivity extends BaseActivity implements
		LoaderManager.LoaderCallbacks<String> {

	private String targetName;
	private SignInfo info;

	private Button btn_cancel;
	private Button btn_sign_in;
	private TextView tv_title;
	private EditText et_short_comment;
	private ImageView iv_add_photo;
	private RatingBar rb_sign_in;
	private CheckBox switch_sign_in;

	/**
	 * Lets the success branch of onLoadFinished run at most once, even if the loader delivers its
	 * result again.
	 */
	private boolean isFirst = true;

	/**
	 * Encoded photo sent with the sign-in; an empty array stands for no photo.
	 */
	protected byte[] photoData;
	protected Bitmap photo;

	@Override
	protected void initIntentData(Bundle b) {
		targetName = b.getString("targetName");
		info = (SignInfo) b.getSerializable("info");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_in);
		init();
		tv_title.setText(targetName != null ? targetName : "");
		btn_cancel.setOnClickListener(this);
		btn_sign_in.setOnClickListener(this);
		iv_add_photo.setOnClickListener(this);
	}

	private void init() {
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_sign_in = (Button) findViewById(R.id.btn_sign_in);
		tv_title = (TextView) findViewById(R.id.tv_title);
		et_short_comment = (EditText) findViewById(R.id.et_short_comment);
		iv_add_photo = (ImageView) findViewById(R.id.iv_add_photo);
		rb_sign_in = (RatingBar) findViewById(R.id.rb_sign_in);
		switch_sign_in = (CheckBox) findViewById(R.id.switch_sign_in);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request 1 returns a content Uri, resolved to a file path through the MediaStore DATA
		// column. Request 2 reads temp.jpg from the external storage root. resultCode is
		// checked only for request 2.
		case 1:
			if (data != null) {
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				if (cursor == null)
					break;
				// The DATA column gives a file path that getBitmap can open with a
				// FileInputStream.
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				String picturePath = cursor.getString(columnIndex);
				cursor.close();
				if (picturePath != null)
					getBitmap(picturePath);
			}
			break;

		case 2:
			File temp = new File(
					Environment.getExternalStorageDirectory() + "/temp.jpg");
			if (resultCode == RESULT_OK && temp.exists()) {
				getBitmap(temp.getPath());
			}
			break;

		default:
			break;
		
		
		}
	}

	protected void getBitmap(String picturePath) {
		InputStream is = null;
		try {
			is = new FileInputStream(picturePath);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Decodes at half the width and height, so 4000x3000 becomes 2000x1500, a quarter of the
		// pixels.
		opts.inSampleSize = 2;
		photo = BitmapFactory.decodeStream(is, null, opts);
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		iv_add_photo.setBackgroundDrawable(new BitmapDrawable(photo));
		// A failed decode leaves an empty array rather than null, so the loader always receives
		// bytes.
		if (photo == null) {
			photoData = new byte[0];
		} else {
			photoData = StringUtil.revitionImageSize(photo, 960, 500 * 1024);
		}
		// Decoding zero bytes yields null, so photo no longer holds the decoded bitmap once its
		// bytes are in photoData.
		photo = BitmapFactory.decodeByteArray(new byte[] {}, 0, 0);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.iv_add_photo:
			Dialog dialog = new Dialog(this, R.style.dialog);
			ShowDialog.showCropPhotoDialog(this, dialog);
			break;
		case R.id.btn_sign_in:
			info.Uid = mApplication.update_DC_User.CustomerId;
			// Math.round on the float rating rounds halves up, so 3.5 stars becomes 4.
			info.OverallRating = Math.round(rb_sign_in.getRating());
			if (switch_sign_in.isChecked())
				info.SharePermitted = true;
			else
				info.SharePermitted = false;
			if (StringUtil.isNotNull(et_short_comment.getText().toString())) {
				// An over-long comment only shows a toast, and the tap ends without submitting.
				if (et_short_comment.getText().length() > 200) {
					Toast.makeText(SignInActivity.this,
							R.string.sign_in_hini, Toast.LENGTH_SHORT).show();
					break;
				}
				info.Comment = et_short_comment.getText().toString();
			} else {
				info.Comment = "";
			}
			mMyProgressBar.show("");
			// The loader id is the target ID; initLoader reuses an existing loader with that id
			// instead of calling onCreateLoader again.
			getSupportLoaderManager().initLoader(info.TargetID, null, this);
			break;
		}

	}

	@Override
	public Loader<String> onCreateLoader(int arg0, Bundle arg1) {
		String url = UriUtil.getUriSignIn(1);
		// If no photo was ever picked, photoData is still null and becomes an empty array here.
		if (photoData == null)
			photoData = new byte[0];
		Loader<String> loader = new CourseSignInLoader(SignInActivity.this, url,
				baseParams, info, photoData, 1, 0);
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<String> arg0, String result) {
		// A result the server did not accept is neither stored nor followed to the list.
		if (isFirst && new DataUtil().getBaseResult(result).Code == 0) {
			if (photo != null) {
				photo.recycle();
				photo = BitmapFactory.decodeByteArray(new byte[] {}, 0, 0);
				System.gc();
			}
			mApplication.setSignInfo(info);
			Bundle bundle = new Bundle();
			bundle.putString("targetName", targetName);
			goToOthersF(SignInListByTargetIdActivity.class, bundle);
			isFirst = false;
		}
		// The progress bar is dismissed whatever the result.
		mMyProgressBar.dismiss();
	}

	@Override
	public void onLoaderReset(Loader<String> arg0) {
	}
}
