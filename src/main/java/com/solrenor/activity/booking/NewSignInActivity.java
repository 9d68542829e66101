/*
 * Lets a user rate a course, write a short review, attach an optional photo and upload the
 * check-in. The SignInfo from the intent is filled in step by step. The share toggle sets
 * SharePermitted, and submit() adds the user id, the rounded rating and the trimmed comment before
 * it starts CourseSignInLoader through the loader manager. A photo comes from the camera (request
 * code 2) or the album (request code 1), and getBitmap turns it into photoBytes, which
 * onCreateLoader hands to the loader. The handler shows a progress bar when the loader is created
 * and hides it when the result arrives, and a successful result shows a dialog whose callback
 * finishes the activity.
 */
package com.solrenor.activity.booking;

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
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.dialog.NewCommon4ListDialog;
import com.solrenor.dialog.NewSingleHintDialog;
import com.solrenor.listener.CommonClickListener;
import com.solrenor.listener.NewListDialogClickListener;
import com.solrenor.loader.CourseSignInLoader;
import com.solrenor.structure.SignInfo;
import com.solrenor.utils.ActionUtil;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UriUtil;
import com.solrenor.view.ClearEditText;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class NewSignInActivity extends BaseActivity implements
		LoaderManager.LoaderCallbacks<String>, CommonClickListener,
		NewListDialogClickListener, TextView.OnEditorActionListener {

	private Button					bt_submit;
	private RatingBar				rb_sign_in;
	private ClearEditText			et_memo;
	/**
	 * Decoded picture; getBitmap sets it, builds photoBytes from it and then replaces it.
	 */
	protected Bitmap				photo;
	/**
	 * Bytes sent with the upload: null until a picture is picked, and an empty array when decoding
	 * failed.
	 */
	protected byte[]				photoBytes;
	private ImageView				iv_share_status, iv_preview;

	private SignInfo				info;
	private boolean					isFirst	= true;
	private String					courseName;

	@Override
	protected void initIntentData(Bundle bundle) {
		info = (SignInfo) bundle.getSerializable("info");
		courseName = bundle.getString("targetName");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_sign_in);
		// setLayout must run before init, because init writes to iv_share_status, which setLayout
		// looks up.
		setLayout();
		init();
	}

	private void init() {
		// Sharing starts enabled, and the icon is set to match so the toggle in onClick starts
		// from a consistent state.
		info.SharePermitted = true;
		iv_share_status.setBackgroundResource(R.drawable.open_icon);
	}

	private void setLayout() {
		((LinearLayout) findViewById(R.id.ll_back)).setOnClickListener(this);
		// Falls back to a fixed title when the intent carried no course name.
		if (StringUtil.isNotNull(courseName)) {
			((TextView) findViewById(R.id.tv_title)).setText(courseName);
		} else {
			((TextView) findViewById(R.id.tv_title)).setText("球场签到");
		}
		rb_sign_in = (RatingBar) findViewById(R.id.rb_sign_in);

		et_memo = (ClearEditText) findViewById(R.id.et_memo);
		et_memo.setHint("短评,不超过200个字");
		// The filter stops typed or pasted input past 200 characters; submit() still checks the
		// trimmed length itself.
		et_memo.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				200) });

		((LinearLayout) findViewById(R.id.ll_select_pic))
				.setOnClickListener(this);
		iv_preview = (ImageView) findViewById(R.id.iv_preview);

		((RelativeLayout) findViewById(R.id.rl_is_share))
				.setOnClickListener(this);
		iv_share_status = (ImageView) findViewById(R.id.iv_share_status);

		bt_submit = (Button) findViewById(R.id.bt_submit);
		bt_submit.setText("我要签到");
		bt_submit.setOnClickListener(this);

		// Lets the keyboard's Done or Enter key submit; see onEditorAction.
		et_memo.setOnEditorActionListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_submit:
			submit();
			break;
		case R.id.ll_back:
			finish();
			break;
		case R.id.ll_select_pic:
			// The list dialog reports the pick through listDialogOnClick: item 1 is the first
			// entry, the camera, and item 2 is the album.
			String[] menu = { "相机", "相册" };
			NewCommon4ListDialog dialog = new NewCommon4ListDialog(this,
					"获取图片方式", menu, this);
			dialog.show();
			break;
		case R.id.rl_is_share:
			// Each tap flips SharePermitted and swaps the icon, so the icon matches the value that
			// will be sent.
			if (info.SharePermitted) {
				info.SharePermitted = false;
				iv_share_status.setBackgroundResource(R.drawable.close_icon);
			} else {
				info.SharePermitted = true;
				iv_share_status.setBackgroundResource(R.drawable.open_icon);
			}
			break;
		}

	}

	private void submit() {
		info.Uid = mApplication.update_DC_User.CustomerId;
		// getRating returns a float and Math.round rounds half up, so 3.5 stars becomes 4 and 2.4
		// becomes 2.
		info.OverallRating = Math.round(rb_sign_in.getRating());
		String comment = et_memo.getText().toString().trim();
		// A comment over 200 characters after trimming shows a hint, and nothing is uploaded.
		if (comment.length() > 200) {
			NewSingleHintDialog dialog2 = new NewSingleHintDialog(this, "温馨提示",
					"短评：不超过200字");
			dialog2.show();
		} else {
			info.Comment = comment;
			// The loader id is TargetID. Calling initLoader again with the same id reuses the
			// existing loader instead of starting a new upload.
			getSupportLoaderManager().initLoader(info.TargetID, null,
					NewSignInActivity.this);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes match listDialogOnClick: 1 is the album pick and 2 is the camera capture.
		switch (requestCode) {
		case 1:
			if (data != null) {
				Uri uri_selectedImageUri = data.getData();
				// Asks the media provider for the file path behind the returned content Uri,
				// because getBitmap reads from a file path.
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(uri_selectedImageUri, filePathColumn, null, null, null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
						String picturePath = cursor.getString(columnIndex);
						// A row with no path is skipped, which leaves any earlier picture in
						// place.
						if (picturePath != null) {
							getBitmap(picturePath);
						}
					}
					// The cursor is closed whether or not a row was found.
					cursor.close();
				}
			}
			break;
		case 2:
			// A camera picture is used only when the camera reports success and temp.jpg exists.
			File temp = new File(
					Environment.getExternalStorageDirectory() + "/temp.jpg");
			if (resultCode == RESULT_OK && temp.exists()) {
				getBitmap(temp.getPath());
			}
			break;
		}
	}

	/**
	 * Decodes the picture at filePath at reduced size, shows it in the preview and turns it into
	 * the upload bytes in photoBytes.
	 */
	protected void getBitmap(String filePath) {
		InputStream is = null;
		try {
			is = new FileInputStream(filePath);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		/* 壓縮bitmap */
		opts.inSampleSize = 2;
		photo = BitmapFactory.decodeStream(is, null, opts);
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		iv_preview.setBackgroundDrawable(new BitmapDrawable(photo));

		photoBytes = null;
		if (photo == null) {
			// A failed decode still leaves a non-null, empty array for the upload.
			photoBytes = new byte[0];
		} else {
			photoBytes = StringUtil.revitionImageSize(photo, 960, 512000);
		}
		photo = BitmapFactory.decodeByteArray(new byte[] {}, 0, 0);
	}

	@Override
	public Loader<String> onCreateLoader(int id, Bundle args) {
		String url = UriUtil.getUriSignIn(1);
		// If no picture was picked, photoBytes is still null, so an empty array is passed and the
		// loader always gets an array.
		if (photoBytes == null) {
			photoBytes = new byte[0];
		}
		// Shows the progress bar; onLoadFinished sends message 2 to hide it.
		handler.sendEmptyMessage(1);
		return new CourseSignInLoader(this, url, baseParams, info, photoBytes,
				1, 0);
	}

	@Override
	public void onLoadFinished(Loader<String> loader, String result) {
		handler.sendEmptyMessage(2);
		// isFirst keeps the success dialog from showing more than once if the loader delivers its
		// result again. A result the server did not accept shows no dialog.
		if (isFirst && new DataUtil().getBaseResult(result).Code == 0) {
			if (photo != null) {
				photo.recycle();
				photo = BitmapFactory.decodeByteArray(new byte[] {}, 0, 0);
				System.gc();
			}

			NewSingleHintDialog dialog = new NewSingleHintDialog(this,
					"温馨提示", "签到成功,谢谢您的参与!", this);
			dialog.show();
			isFirst = false;
		}
	}

	@Override
	public void onLoaderReset(Loader<String> loader) {

	}

	@Override
	public void onClick(Object object) {
		finish();
	}

	/**
	 * Created on the main thread, so it runs there; message 1 shows the progress bar and message 2
	 * hides it.
	 */
	private Handler	handler	= new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mMyProgressBar.show("");
				break;
			case 2:
				mMyProgressBar.dismiss();
				break;

			}
		}
	};

	@Override
	public void listDialogOnClick(int item) {
		switch (item) {
		case 1:
			// Request code 2 sends the camera result to the camera case of onActivityResult.
			ActionUtil.openCamera(this, 2);
			break;
		case 2:
			ActionUtil.openAlbum(this, 1);
			break;
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean isDone = false;
		// Done from the soft keyboard may arrive with a null event, while a hardware Enter arrives
		// as a key event.
		if (actionId == EditorInfo.IME_ACTION_DONE
				|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			// For Enter, only the key-down submits, so one press does not submit twice; returning
			// true still consumes the key-up.
			if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
				submit();
			}
			isDone = true;
		}
		return isDone;
	}
}
