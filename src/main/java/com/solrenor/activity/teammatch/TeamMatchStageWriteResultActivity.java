/*
 * Lets the user submit a text result and an optional photo for one match stage. The text is posted
 * through DataUtil with this activity as the listener, so OnLoadFinish receives the reply. A
 * picture chosen from the gallery (request 1) or the camera (request 2) is decoded, compressed and
 * uploaded right away on a worker thread. Both paths report through the handler's message codes 1
 * to 4. back returns the new description and picture id, with request code 1, to the class named
 * in the launch bundle.
 */
package com.solrenor.activity.teammatch;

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
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.dialog.ShowDialog;
import com.solrenor.structure.JasonResult;
import com.solrenor.structure.SC_MStageRDesc;
import com.solrenor.structure.TeamMatchStageUpLoadSuccess;
import com.solrenor.utils.AsyncImageUtil;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UriUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class TeamMatchStageWriteResultActivity extends BaseActivity implements DataUtil.OnLoadFinishListener{
	private EditText et_comment;
	
	private int matchStageId;
	
	private String className;
	
	private TextView tv_hint;
	
	/**
	 * Existing result from the caller, used only to prefill the form.
	 */
	private int rPicId;
	private String rDesc;
	
	private ImageView iv_pic;
	
	private TextView tv_pic_hint;
	
	/**
	 * Compressed bytes for the pending upload; cleared once the upload succeeds.
	 */
	private byte[] picData;
	
	/**
	 * Set only after a successful upload and returned by back; otherwise they stay 0 and null.
	 */
	private int newPicId;
	private String newRDesc;
	
	/**
	 * Enforced twice: the length filter cuts input at 4000 characters, and the watcher shows the
	 * count against it.
	 */
	private static final int MAX_COUNT=4000;
	
	@Override
	protected void initIntentData(Bundle bundle) {
		matchStageId = bundle.getInt("matchStageId");
		rPicId = bundle.getInt("rPicId");
		rDesc = bundle.getString("rDesc");
		className = bundle.getString("clsName");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_match_stage_write_result);
		setLayout();
		init();
	}
	
	private void init(){
		if (StringUtil.isNotNull(rDesc)) {
			et_comment.setText(rDesc);
			// The counter is set here only when text was prefilled; otherwise the watcher first
			// writes it on the first edit.
			tv_hint.setText(et_comment.length()+"/"+MAX_COUNT);
		}
		
		//加载图片
		if (rPicId!=0) {
			// A picture id of 0 means there is no picture; the 120 is passed as given to UriUtil.
			String url = UriUtil.getUriPicture(rPicId, 120);
			loadIcon(new AsyncImageUtil(), iv_pic, url, 0);
			tv_pic_hint.setVisibility(View.GONE);
		}
	}

	private void setLayout(){
		Button bt_result = (Button) findViewById(R.id.bt_result);
		bt_result.setOnClickListener(this);
		
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("设置赛程结果");
		
		tv_hint = (TextView) findViewById(R.id.tv_hint);
		tv_pic_hint = (TextView) findViewById(R.id.tv_pic_hint);
		tv_pic_hint.setText("还没有上传成绩图片哦!(可选)");
		
		Button bt_menu = (Button) findViewById(R.id.bt_menu);
		bt_menu.setText("提交");
		bt_menu.setOnClickListener(this);
		
		iv_pic = (ImageView) findViewById(R.id.iv_pic);
		iv_pic.setOnClickListener(this);
		
		et_comment = (EditText) findViewById(R.id.et_comment);
		et_comment.setHint("以文字形式提交该赛程的比赛结果,如按比赛规则,XX队,XX队进入下一轮赛程");
		
		limitEditTextLength(et_comment, MAX_COUNT);
		
		et_comment.setFilters(new InputFilter[]{
				new InputFilter.LengthFilter(MAX_COUNT)
			});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_result:
			back();
			break;
		case R.id.bt_menu:
			String comment = et_comment.getText().toString().trim();
			// The text is trimmed first, so input made only of whitespace is rejected as empty.
			if (!StringUtil.isNotNull(comment)) {
				Toast.makeText(this, "请输入本赛程的比赛结果！", Toast.LENGTH_SHORT).show();
				break;
			}
			SC_MStageRDesc sc_MStageRDesc=new SC_MStageRDesc();
			sc_MStageRDesc.Pwd = mApplication.update_DC_User.Password;
			sc_MStageRDesc.Uid = mApplication.update_DC_User.CustomerId;
			sc_MStageRDesc.MSId = matchStageId;
			sc_MStageRDesc.RDesc = comment;
			
			// Shows the progress bar before posting; OnLoadFinish hides it by sending message 2.
			handler.sendEmptyMessage(1);
			
			new DataUtil(this).postStageCommentResult(baseParams, sc_MStageRDesc);
			
			break;
		case R.id.iv_pic:
			Dialog dialog = new Dialog(this, R.style.dialog);
			ShowDialog.showCropPhotoDialog(this, dialog);
			break;
		default:
			break;
		}
	}

	/**
	 * Created on the UI thread, so messages sent from the upload thread run their UI work there: 1
	 * shows progress, 2 hides it, 3 reports a picture upload, 4 reports a text upload.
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
			case 3:
				Toast.makeText(TeamMatchStageWriteResultActivity.this, "图片上传成功!",Toast.LENGTH_SHORT).show();
				picData=null;
				break;
			case 4:
				Toast.makeText(TeamMatchStageWriteResultActivity.this, "上传成功!",Toast.LENGTH_SHORT).show();
				// Reads the field when the reply arrives, so text edited between submit and reply
				// is what back returns.
				newRDesc = et_comment.getText().toString().trim();
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			if (null != data) {
				Uri imgUri = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };

				Cursor cursor = getContentResolver().query(imgUri,
						filePathColumn, null, null, null);
				// A null cursor means the picked item cannot be queried, so nothing is uploaded.
				if (cursor == null) {
					break;
				}
				String picturePath = null;
				try {
					if (cursor.moveToFirst()) {
						int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
						// getColumnIndex returns -1 when the column is absent, which leaves
						// picturePath null and skips the upload.
						if (columnIndex >= 0) {
							picturePath = cursor.getString(columnIndex);
						}
					}
				} finally {
					cursor.close();
				}

				if (picturePath != null) {
					getBitmap(picturePath);
				}
			}
			break;
		// Request 2 reads temp.jpg in the external storage root and does nothing if the camera
		// was cancelled or that file is absent.
		case 2:
			File temp = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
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
		// Sample size 2 halves each dimension; for example, a 4000x3000 photo decodes to
		// 2000x1500, a quarter of the pixels.
		opts.inSampleSize = 2;
		
		Bitmap photo;
		try {
			photo = BitmapFactory.decodeStream(is,null,opts);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		iv_pic.setBackgroundDrawable(new BitmapDrawable(photo));
		tv_pic_hint.setVisibility(View.GONE);
		
		if (photo != null) {
			picData = StringUtil.revitionImageSize(photo, 960, 512000);
		} else {
			// If decoding fails, the upload still runs, with an empty byte array.
			picData = new byte[0];
		}
		
		// The credentials are read on the UI thread before the worker starts and are passed in as
		// form fields.
		final Map<String, String> map = new HashMap<String, String>();
		map.put("Uid", String.valueOf(mApplication.update_DC_User.CustomerId));
		map.put("Pwd", mApplication.update_DC_User.Password);
		
		new Thread() {
			@Override
			public void run() {
				DataUtil dataUtil = new DataUtil();
				
				handler.sendEmptyMessage(1);
				
				JasonResult jasonResult = dataUtil.postStagePicResult(baseParams,
						matchStageId, "png", picData, map);
				handler.sendEmptyMessage(2);

				// Code 0 means success; on any other result newPicId keeps its old value and no
				// toast appears.
				if (jasonResult != null && jasonResult.Code == 0) {
					TeamMatchStageUpLoadSuccess teamMatchStageUpLoadSuccess = (TeamMatchStageUpLoadSuccess) dataUtil.getData(jasonResult.Data,
							TeamMatchStageUpLoadSuccess.class);
					newPicId = teamMatchStageUpLoadSuccess.resultPicId;
					
					handler.sendEmptyMessage(3);
				}
			}
		}.start();
	}
	
	@Override
	public void onBackPressed() {
		back();
	}
	
	/**
	 * Goes back to the caller named by clsName with request code 1; if that class can't be found,
	 * the exception is printed and the screen stays open.
	 */
	private void back(){
		hideInputMethodManager();
		Bundle bundle=new Bundle();
		bundle.putString("rDesc", newRDesc);
		bundle.putInt("rPicId", newPicId);
		
		try {
			Class<?> cls = Class.forName(className);
			backForResult(cls,bundle,1);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void limitEditTextLength(EditText et, final int length) {
		et.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
					temp = s;
			}
			@Override
			public void afterTextChanged(Editable s) {
				tv_hint.setText(temp.length()+"/"+MAX_COUNT);
		}
		});
	}

	@Override
	public void OnLoadFinish(String id, JasonResult jsonResult) {
		handler.sendEmptyMessage(2);
		if (jsonResult != null && jsonResult.Code == 0) {
			handler.sendEmptyMessage(4);
		}
	}
	
}
