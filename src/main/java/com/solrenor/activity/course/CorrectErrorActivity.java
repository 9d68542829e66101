/*
 * Lets the user report an error for the item described by the ErrorInfo from the launch bundle,
 * optionally with a photo, and posts the report through a loader. CorrectType decides which text
 * panel onCreate shows and which field onClick copies into info.Review. A photo picked from the
 * gallery or taken with the camera comes back in onActivityResult, and getBitmap decodes and
 * shrinks it into imageBytes. onCreateLoader then passes info and those bytes to
 * CourseCorrectErrorLoader. onCreate reads info, so it relies on initIntentData having set it from
 * the bundle first.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.dialog.ShowDialog;
import com.solrenor.dialog.SignInDialog;
import com.solrenor.loader.CourseCorrectErrorLoader;
import com.solrenor.structure.ErrorInfo;
import com.solrenor.structure.JasonResult;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UriUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class CorrectErrorActivity extends BaseActivity implements
        LoaderManager.LoaderCallbacks<JasonResult> {
    private LinearLayout ll_course_error, ll_other_error;
    private Button btn_cancel, btn_submit;
    private EditText et_course_error, et_other_error;
    private ImageView iv_add_photo;
    /**
     * Report being built and sent; Review is filled from the text field that matches CorrectType.
     */
    private ErrorInfo info;
    private Bitmap photo;
    /**
     * Upload payload; stays null until a photo is decoded, and onCreateLoader turns null into an
     * empty array.
     */
    private byte[] imageBytes;

    @Override
    protected void initIntentData(Bundle bundle) {
        // The cast requires the launching intent to have put an ErrorInfo under "info".
        info = (ErrorInfo) bundle.getSerializable("info");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.correct_error);
        init();
        btn_cancel.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        iv_add_photo.setOnClickListener(this);

        // Type 1 hides both text panels, 2 shows only the course panel and 3 only the other panel;
        // any other value keeps the layout's own visibility.
        switch (info.CorrectType) {
            case 1:
                ll_course_error.setVisibility(View.GONE);
                ll_other_error.setVisibility(View.GONE);
                break;
            case 2:
                ll_course_error.setVisibility(View.VISIBLE);
                ll_other_error.setVisibility(View.GONE);
                break;
            case 3:
                ll_course_error.setVisibility(View.GONE);
                ll_other_error.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_submit:
                // Shown before the text is checked, so each empty-text branch dismisses it again;
                // only types 2 and 3 read a field and start the loader.
                mMyProgressBar.show("");

                String error_content;
                if (info.CorrectType == 2) {
                    error_content = et_course_error.getText().toString();
                    if (StringUtil.isNotNull(error_content)) {
                        info.Review = error_content;
                        // initLoader calls onCreateLoader, which reads info, so Review must be
                        // stored before this call.
                        getSupportLoaderManager().initLoader(0, null, this);
                    } else {
                        mMyProgressBar.dismiss();
                        Toast.makeText(this, R.string.no_error_msg, Toast.LENGTH_SHORT).show();
                    }
                } else if (info.CorrectType == 3) {
                    error_content = et_other_error.getText().toString();
                    if (StringUtil.isNotNull(error_content)) {
                        info.Review = error_content;
                        getSupportLoaderManager().initLoader(0, null, this);
                    } else {
                        mMyProgressBar.dismiss();
                        Toast.makeText(this, R.string.no_error_msg, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.iv_add_photo:
                Dialog dialog = new Dialog(this, R.style.dialog);
                ShowDialog.showCropPhotoDialog(this, dialog);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 carries a content Uri in data; code 2 means a picture was written to
        // temp.jpg at the external storage root.
        switch (requestCode) {
            case 1:
                if (data != null) {
                    Uri selectedImage = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};

                    // Resolves the Uri to a file path through the DATA column; a null cursor, an
                    // empty result or a missing column leaves picturePath null, and then no photo
                    // is loaded.
                    Cursor cursor = getContentResolver().query(
                            selectedImage, filePathColumn, null, null, null);
                    String picturePath = null;
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            if (columnIndex >= 0) {
                                picturePath = cursor.getString(columnIndex);
                            }
                        }
                        cursor.close();
                    }
                    if (picturePath != null) {
                        getBitmap(picturePath);
                    }
                }
                break;
            case 2:
                // The file is read only on RESULT_OK and only if it exists; a cancelled capture
                // changes nothing.
                File temp = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
                if (resultCode == RESULT_OK && temp.exists()) {
                    String path = temp.getPath();
                    getBitmap(path);
                }
                break;
        }
    }

    /**
     * Decodes the file, shows it on the add-photo view and stores the resized bytes in imageBytes
     * for the next upload; if the file can't be opened it returns early and leaves imageBytes as
     * it was.
     */
    private void getBitmap(String path) {
        InputStream is = null;
        try {
            is = new FileInputStream(path);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // A sample size of 2 decodes at half the width and half the height, a quarter of the
        // pixels; for example, 4000x3000 becomes 2000x1500.
        opts.inSampleSize = 2;

        photo = BitmapFactory.decodeStream(is, null, opts);
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        iv_add_photo.setBackgroundDrawable(new BitmapDrawable(photo));

        // A file that can't be decoded still replaces any earlier photo with zero bytes, so the
        // upload then carries no image.
        if (photo == null) {
            imageBytes = new byte[0];
        } else {
            // Passes 960 and 500 * 1024 = 512000 to StringUtil.revitionImageSize; the array it
            // returns is what the loader uploads.
            imageBytes = StringUtil.revitionImageSize(photo, 960, 500 * 1024);
        }

        //释放bitmap引用
        photo = BitmapFactory.decodeByteArray(new byte[]{}, 0, 0);
    }

    /**
     * Must run after setContentView, because each lookup searches the inflated correct_error
     * layout.
     */
    private void init() {
        ll_course_error = (LinearLayout) findViewById(R.id.ll_course_error);
        ll_other_error = (LinearLayout) findViewById(R.id.ll_other_error);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        iv_add_photo = (ImageView) findViewById(R.id.iv_add_photo);
        et_course_error = (EditText) findViewById(R.id.et_course_error);
        et_other_error = (EditText) findViewById(R.id.et_other_error);
    }

    /*****************************
     * Loader
     ******************************/
    @Override
    public Loader<JasonResult> onCreateLoader(int id, Bundle args) {
        // Same endpoint builder and argument as the map-based correction screen.
        String urlData = UriUtil.getUriCorrectError(1);
        if (imageBytes == null) {
            imageBytes = new byte[0];
        }
        // Built from the current info and imageBytes; by this point imageBytes is never null.
        return new CourseCorrectErrorLoader(this, urlData, baseParams, info, imageBytes);
    }

    @Override
    public void onLoadFinished(Loader<JasonResult> loader, JasonResult data) {
        // Drops any bitmap still held and asks the collector to run; the progress bar is then
        // hidden whatever the result.
        if (photo != null) {
            photo.recycle();
            photo = BitmapFactory.decodeByteArray(new byte[]{}, 0, 0);
            System.gc();
        }
        mMyProgressBar.dismiss();
        // The success message appears only when the server accepted the correction.
        if (data != null && data.Code == 0) {
            SignInDialog dialog = new SignInDialog(this);
            dialog.setFinish(true);
            dialog.setMsg(getString(R.string.correct_error_successful));
            dialog.showDialog();
        }
    }

    /**
     * No cleanup is needed, because the activity holds no reference to the loader's data.
     */
    @Override
    public void onLoaderReset(Loader<JasonResult> loader) {
    }
}
