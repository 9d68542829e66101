/*
 * Lets the user report a course the app does not know yet, with a text description and an optional
 * photo, sent together with the ErrorInfo received at start. Tapping the image opens a photo
 * dialog. The picture comes back in onActivityResult, either as a gallery URI resolved to a file
 * path (request 1) or as a camera file (request 2). getBitmap decodes it at reduced size, shows it
 * and compresses it into photoBytes. Submit needs non-empty text, writes it into info.Review and
 * starts the loader that posts info and the photo bytes. A server code of 0 brings up a success
 * dialog.
 */
package com.solrenor.activity.score;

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

/**
 * 发现新球场
 */
public class DiscoverNewCourseActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<JasonResult>{
    private Button btn_cancel, btn_submit;
    private ImageView iv_add_photo;//添加图片
    private EditText et_course_content;//内容描述
    private Bitmap photo;//图片
    /**
     * Compressed photo to upload; an empty array stands for no photo.
     */
    private byte[] photoBytes;
    
    private ErrorInfo info;//球场基本信息
    
    @Override
    protected void initIntentData(Bundle bundle) {
        // The caller must supply the "info" extra; submit writes the review text into this object.
        info = (ErrorInfo) bundle.getSerializable("info");
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discover_new_course);
        init();
        
        btn_cancel.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        iv_add_photo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_submit://提交审核
            // The spinner appears before the text check, so the empty-text branch has to dismiss
            // it again.
            mMyProgressBar.show("");
            String review = et_course_content.getText().toString();
            if (StringUtil.isNotNull(review)) {
                info.Review = review;
                // initLoader with id 0 builds the upload loader through onCreateLoader the first
                // time. If a loader with that id already exists, the LoaderManager reuses it
                // instead of creating a new one.
                getSupportLoaderManager().initLoader(0, null, this);
            }else {
                mMyProgressBar.dismiss();
                Toast.makeText(this, R.string.score_discover_content_hint, Toast.LENGTH_SHORT).show();
            }
            break;
        case R.id.btn_cancel:
            finish();
            break;
        case R.id.iv_add_photo://添加图片
            Dialog dialog = new Dialog(this, R.style.dialog);
            
            ShowDialog.showCropPhotoDialog(this, dialog);
            break;

        default:
            break;
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case 1://相册
            Cursor cursor = null;
            String picturePath = null;
            if (data != null) {
                Uri uri = data.getData();

                // Asks the content resolver for the DATA column to get a file path. If the cursor
                // is empty or lacks that column, the path stays null and no image is loaded.
                String[] filePathColumn = { MediaStore.Images.Media.DATA };
                cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            if (columnIndex >= 0) {
                                picturePath = cursor.getString(columnIndex);
                            }
                        }
                    } finally {
                        cursor.close();
                    }
                }
                
                if (picturePath != null) {
                    getBitmap(picturePath);
                }
            }
            break;
        case 2://照相
            // The camera result is read from temp.jpg on external storage, and only when the
            // result is OK and the file exists.
            File temp = new File(Environment.getExternalStorageDirectory() + "/" + "temp.jpg");
            if (resultCode == RESULT_OK && temp.exists()) {
                getBitmap(temp.getPath());
            }
            
            break;
        default:
            break;
        }
    }
    
    private void getBitmap(String filePath) {
        InputStream is = null;
        try {
            is = new FileInputStream(filePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // inSampleSize 2 halves each side, so a 3000×2000 image decodes at 1500×1000, a quarter of
        // the pixels.
        opts.inSampleSize = 2;
        try {
            photo = BitmapFactory.decodeStream(is, null, opts);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        
        iv_add_photo.setBackgroundDrawable(new BitmapDrawable(photo));
        
        photoBytes = null;
        // If decoding returns null, photoBytes becomes empty, the same as having no photo.
        if (photo == null) {
            photoBytes = new byte[0];
        } else {
            photoBytes = StringUtil.revitionImageSize(photo, 960, 1024 * 500);
        }
        photo = BitmapFactory.decodeByteArray(new byte[0], 0, 0);
    }
    
    /**
     * 初始化
     */
    private void init() {
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        iv_add_photo = (ImageView) findViewById(R.id.iv_add_photo);
        et_course_content = (EditText) findViewById(R.id.et_discover_content);
    }

    /**
     * 提交错误信息
     * 
     * @see android.support.v4.app.LoaderManager.LoaderCallbacks#onCreateLoader(int, android.os.Bundle)
     */
    @Override
    public Loader<JasonResult> onCreateLoader(int id, Bundle args) {
        String url = UriUtil.getUriCorrectError(1);
        // photoBytes is still null if no picture was ever loaded, so an empty array is sent in
        // that case.
        if (photoBytes == null) {
            photoBytes = new byte[0];
        }
        return new CourseCorrectErrorLoader(this, url, baseParams, info, photoBytes);
    }

    /**
     * 提交错误信息完成
     * 
     * @see android.support.v4.app.LoaderManager.LoaderCallbacks#onLoadFinished(android.support.v4.content.Loader, java.lang.Object)
     */
    @Override
    public void onLoadFinished(Loader<JasonResult> loader, JasonResult data) {
        // After the upload finishes, the decoded bitmap's pixels are released.
        if (photo != null) {
            photo.recycle();
            photo = BitmapFactory.decodeByteArray(new byte[0], 0, 0);
            System.gc();
        }
        
        mMyProgressBar.dismiss();
        
        // The success message appears only when the server accepted the report.
        if (data != null && data.Code == 0) {
            SignInDialog dialog = new SignInDialog(this);
            dialog.setFinish(true);
            dialog.setMsg(getString(R.string.discover_course_successful));
            dialog.showDialog();
        }
    }

    /**
     * 重置
     * 
     * @see android.support.v4.app.LoaderManager.LoaderCallbacks#onLoaderReset(android.support.v4.content.Loader)
     */
    @Override
    public void onLoaderReset(Loader<JasonResult> loader) {
        
    }
}
