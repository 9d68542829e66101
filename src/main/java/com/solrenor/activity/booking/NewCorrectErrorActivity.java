/*
 * Collects a written correction and an optional picture for the ErrorInfo passed in the intent,
 * then posts both through a loader. Typing and picture choice set isInputComment and
 * isSelectedPic, and refreshButtonStatus attaches the submit listener only while one of them is
 * true. A camera or album pick comes back in onActivityResult, where getBitmap fills the preview
 * and photoBytes. Submitting copies the trimmed text into info.Review and starts loader 0;
 * onCreateLoader shows the progress bar through the handler and builds the upload, and
 * onLoadFinished hides it and, on success, shows a dialog whose button finishes the screen.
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
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.dialog.NewCommon4ListDialog;
import com.solrenor.dialog.NewSingleHintDialog;
import com.solrenor.listener.CommonClickListener;
import com.solrenor.listener.CommonEditTextListener;
import com.solrenor.listener.NewListDialogClickListener;
import com.solrenor.loader.CourseCorrectErrorLoader;
import com.solrenor.structure.ErrorInfo;
import com.solrenor.structure.JasonResult;
import com.solrenor.utils.ActionUtil;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UriUtil;
import com.solrenor.view.ClearEditText;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class NewCorrectErrorActivity extends BaseActivity implements
		LoaderManager.LoaderCallbacks<JasonResult>,CommonClickListener,NewListDialogClickListener, TextView.OnEditorActionListener{
	protected Button bt_single;
	private ImageView iv_preview;
	/**
	 * Half-size decode of the chosen picture; getBitmap drops this reference once the upload bytes
	 * are made.
	 */
	private Bitmap photo;
	private ErrorInfo info;
    /**
     * Bytes sent with the correction: null until a picture is chosen, and an empty array when
     * decoding failed.
     */
    private byte[] photoBytes;
    private boolean isSelectedPic;
    /**
     * Written by the text field's change callback; protected so the subclass callback can write it
     * too.
     */
    protected boolean isInputComment;
    protected ClearEditText et_error;


	@Override
	protected void initIntentData(Bundle bundle) {
        // Both submit paths write into this object and the loader sends it, so the "info" extra
        // must hold an ErrorInfo.
        info = (ErrorInfo) bundle.getSerializable("info");
	}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_correct_error);
        // init looks views up by id, so it must run after the layout is set.
        init();
    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// The button only reaches here once refreshButtonStatus has enabled it, so the text may be
		// empty when only a picture was chosen.
		case R.id.bt_submit:
			String comment = et_error.getText().toString().trim();
			info.Review = comment;
			// initLoader creates loader 0 only the first time; a later call in the same screen
			// reuses the existing loader instead of calling onCreateLoader again.
			getSupportLoaderManager().initLoader(0, null, this);
			break;
		case R.id.ll_back:
			finish();
			break;
		case R.id.ll_camera:
			String[] menu = {"相机","相册"};
			NewCommon4ListDialog dialog = new NewCommon4ListDialog(this, "获取图片方式", menu, this);
			dialog.show();
			break;
		default:
			break;
		}

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both branches end by passing a file path to getBitmap.
		switch (requestCode) {
		case 1:
			if (data != null) {
				Uri uri = data.getData();
				// Resolves the returned content uri to a file path through the MediaStore DATA
				// column; a null cursor or a null path leaves the state untouched.
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(uri,filePathColumn, null, null, null);
				if (cursor == null) {
					break;
				}
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				String picturePath = cursor.getString(columnIndex);
				cursor.close();
				if (picturePath == null) {
					break;
				}
				// The flag is raised before decoding so the button turns on at once; getBitmap
				// turns it back off if the file cannot be opened.
				isSelectedPic=true;
				refreshButtonStatus();
				getBitmap(picturePath);
			}
			break;
		case 2:
			// The camera result is read from a fixed temp.jpg at the external storage root, and
			// used only on RESULT_OK with the file present.
			File temp = new File(Environment.getExternalStorageDirectory()+ "/temp.jpg");
			if (resultCode == RESULT_OK && temp.exists()) {
				isSelectedPic=true;
				refreshButtonStatus();
				getBitmap(temp.getPath());
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Decodes the picture at half size for the preview and keeps the upload bytes in photoBytes,
	 * which is never null afterwards unless the file cannot be opened.
	 */
	private void getBitmap(String filePath) {
        InputStream is = null;
		try {
			is = new FileInputStream(filePath);
		} catch (FileNotFoundException e) {
			// A missing file clears the picture state and the preview and recomputes the button,
			// as if no picture had been chosen.
			e.printStackTrace();
			isSelectedPic=false;
			photoBytes=null;
			iv_preview.setBackgroundDrawable(null);
			refreshButtonStatus();
			return;
		}
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Halves each side before decoding, so a 4000x3000 photo becomes 2000x1500, a quarter of
        // the pixels.
        opts.inSampleSize = 2;
		photo = BitmapFactory.decodeStream(is, null, opts);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		iv_preview.setBackgroundDrawable(new BitmapDrawable(photo));
        photoBytes=null;
        // When decoding yields no bitmap, an empty array is uploaded instead of null.
        if(photo==null){
           photoBytes=new byte[0];
        }else{
            photoBytes=StringUtil.revitionImageSize(photo, 960, 512000);
        }
        // Decoding zero bytes gives no bitmap, so the field stops referencing the preview; the
        // drawable set above keeps its own reference.
        photo = BitmapFactory.decodeByteArray(new byte[0],0,0);
	}
	/**
	 * bt_single gets no listener here, so submit does nothing until refreshButtonStatus runs after
	 * typing or a picture.
	 */
	private void init() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("球道数据纠错");
		LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		bt_single = (Button) findViewById(R.id.bt_submit);
		bt_single.setText("提交");
		iv_preview = (ImageView) findViewById(R.id.iv_preview);
		et_error = (ClearEditText) findViewById(R.id.et_error);
		et_error.setHint("亲~,写点什么吧!");
		// Caps the correction at 300 characters.
		et_error.setFilters(new InputFilter[] { new InputFilter.LengthFilter(300) });
		// The callback reports whether the field holds a comment; storing it and refreshing keeps
		// the submit button in step with the text.
		et_error.setEditTextChangedListener(1, new CommonEditTextListener() {
			@Override
			public void ediTextChanged(int requestCode, boolean isComment) {
				NewCorrectErrorActivity.this.isInputComment=isComment;
				refreshButtonStatus();
			}
		},2);
		LinearLayout ll_camera=(LinearLayout) findViewById(R.id.ll_camera);
		ll_camera.setOnClickListener(this);
		et_error.setOnEditorActionListener(this);
	}
	/**
	 * Message 1 shows the progress bar and 2 hides it; other values are ignored.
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
	@Override
	public Loader<JasonResult> onCreateLoader(int loaderId, Bundle params) {
		handler.sendEmptyMessage(1);
		String url = UriUtil.getUriCorrectError(1);
        // With no picture chosen photoBytes is still null, so an empty array is sent instead.
        if(photoBytes==null){
            photoBytes=new byte[0];
        }
        return new CourseCorrectErrorLoader(this, url, baseParams, info,photoBytes);
	}

	@Override
	public void onLoadFinished(Loader<JasonResult> loader, JasonResult result) {
		// Only a result the server accepted shows the success hint, and its button closes the
		// screen through onClick(Object).
		handler.sendEmptyMessage(2);
        if(photo!=null){
            photo.recycle();
            photo=BitmapFactory.decodeByteArray(new byte[0],0,0);
            System.gc();
        }

        // A null result or a non-zero Code only hides the progress bar; the screen stays open with
        // no message.
        if (result != null && result.Code == 0) {
            NewSingleHintDialog dialog = new NewSingleHintDialog(this, "温馨提示",getString(R.string.correct_error_successful) , this);
            dialog.show();
        }
	}
	
	@Override
	public void onLoaderReset(Loader<JasonResult> arg0) {
		
	}
	@Override
	public void onClick(Object object) {
				finish();
				
	}
	@Override
	public void listDialogOnClick(int which) {
		// Choice 1 opens the camera with request 2 and choice 2 the album with request 1, matching
		// onActivityResult.
		switch (which) {
		case 1:
			ActionUtil.openCamera(NewCorrectErrorActivity.this, 2);
			break;
		case 2:
			ActionUtil.openAlbum(NewCorrectErrorActivity.this, 1);
			break;
		default:
			break;
		}
	}
	/**
	 * Either a comment or a picture enables submit; with neither, the grey background is set and
	 * the listener removed so taps do nothing.
	 */
	protected  void refreshButtonStatus(){
		if(!isInputComment && !isSelectedPic){
			bt_single.setBackgroundResource(R.drawable.shape_not_click);
			bt_single.setOnClickListener(null);
		}else{
			bt_single.setBackgroundResource(R.drawable.btn_orange_shape_selecter);
			bt_single.setOnClickListener(this);
		}
	}
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Handles the keyboard's Done action or an Enter key event; any other action returns false
		// so the default handling runs.
		if (actionId == EditorInfo.IME_ACTION_DONE
				|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			final String comment = et_error.getText().toString().trim();	
			// Unlike the button, this path needs text even when a picture is chosen.
			if(StringUtil.isNotNull(comment)){
				info.Review = comment;
				getSupportLoaderManager().initLoader(0, null, this);
			}else{
				NewSingleHintDialog dialog = new NewSingleHintDialog(this, "温馨提示","亲~，写点需要提交的错误信息吧!" );
				dialog.show();
			}	
			// Returning true consumes the action so the keyboard does not also apply its default.
			return true;
		}
		return false;
	}
}
