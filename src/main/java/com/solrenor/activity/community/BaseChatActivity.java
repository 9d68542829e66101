/*
 * Provides a base chat screen with a message list, a text box, an emoji panel and picture sending.
 * setLayout binds the views, then init wires touch and item listeners, builds the page dots and
 * attaches the static and dynamic emoji pagers; rlMenuDetail holds the emoji panel, and it is
 * hidden by touches on the list or the input and by Back. A picture flows from the crop dialog to
 * onActivityResult, then to copyLargePicAndThumbPic on a worker thread, where getBitmap compresses
 * it and copyFile saves it under picID. Finally, the handler calls sendPic on the main thread.
 */
package com.solrenor.activity.community;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.adapter.SNSDynamicEmAdapter;
import com.solrenor.adapter.SNSStaticEmAdapter;
import com.solrenor.base.BaseActivity;
import com.solrenor.dialog.ShowDialog;
import com.solrenor.listener.SendPicListener;
import com.solrenor.utils.ConstantUtil;
import com.solrenor.utils.FileCacheUtil;
import com.solrenor.utils.StringUtil;
import com.solrenor.view.MyViewPager;
import com.solrenor.view.PointView;
import com.solrenor.view.XListViewForChat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BaseChatActivity extends BaseActivity implements View.OnTouchListener,XListViewForChat.OnRefreshListener,SendPicListener{
	protected int picID;
	private LinearLayout llSelectEm,llDefaultEm,llDynamicEm;
	private Button btDefaultEm ,btDynamicEm;
	protected Button btEdit;
	protected TextView tvBuddyAlias;
	protected EditText etMsg;
	protected XListViewForChat lvMsg;
	private MyViewPager viewPagerForDefault;
	private MyViewPager viewPagerForDynamic;
	private ViewGroup viewGroupForDefault;
	private ViewGroup viewGroupForDynamic;
	private PointView[] pointsForDefault;
	private PointView[] pointsForDynamics;
	protected byte[] thumbBytes;
	protected byte[] photoBytes;
	protected Bitmap thumbBitmap;
	protected SpannableString spannableString = null;
	protected LinearLayout rlMenuDetail;
	private boolean isShowDefault = true;
	/**
	 * The Handler is created with the activity on the main thread, so sendPic runs there whatever
	 * message value is sent.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			sendPic();
		};
	};

	@Override
	protected void initIntentData(Bundle bundle) {}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sns_chat_detail);
		setLayout();
		init();
	}

	@Override
	protected void onDestroy() {
		ConstantUtil.CURRENT_AID = 0;
		ConstantUtil.CURRENT_FUID = 0;
		View focus = getCurrentFocus();
		if (focus != null) {
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
		super.onDestroy();
	}

	protected void setLayout() {
		llSelectEm = (LinearLayout) findViewById(R.id.ll_select_em);
		llDefaultEm = (LinearLayout) findViewById(R.id.ll_default_em);
		llDynamicEm = (LinearLayout) findViewById(R.id.ll_dynamic_em);
		btDefaultEm = (Button) findViewById(R.id.bt_default_em);
		btDynamicEm = (Button) findViewById(R.id.bt_dynamic_em);
		btDefaultEm.setOnClickListener(this);
		btDynamicEm.setOnClickListener(this);
		((Button)findViewById(R.id.bt_add_pic)).setOnClickListener(this);
		 btEdit = (Button) findViewById(R.id.bt_edit);
		tvBuddyAlias = (TextView) findViewById(R.id.tv_buddy_alias);
		((Button) findViewById(R.id.bt_add_face)).setOnClickListener(this);
		((Button) findViewById(R.id.bt_back)).setOnClickListener(this);
		etMsg = (EditText) findViewById(R.id.et_msg);
		((Button) findViewById(R.id.bt_send)).setOnClickListener(this);
		lvMsg = (XListViewForChat) findViewById(R.id.lv_msg_list);
		rlMenuDetail = (LinearLayout) findViewById(R.id.rl_menu_detail);
		viewPagerForDefault = (MyViewPager) findViewById(R.id.vg_em);
		viewPagerForDynamic = (MyViewPager) findViewById(R.id.viewPager_dynamic_em);
		viewGroupForDefault = (ViewGroup) findViewById(R.id.viewGroup);
		viewGroupForDynamic = (ViewGroup) findViewById(R.id.viewGroup_dynamic);
		viewPagerForDefault.setPageMargin(-1);
		viewPagerForDynamic.setPageMargin(-1);
		etMsg.setOnTouchListener(this);
		lvMsg.setonRefreshListener(this);
	}

	private void init() {
		// Touching the message list closes the emoji panel and the keyboard; returning false lets
		// the list still scroll and take item clicks.
		lvMsg.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (rlMenuDetail.isShown()) {
					rlMenuDetail.setVisibility(View.GONE);
				}
				// 隐藏软键盘
				View view = getCurrentFocus();
				if (view != null && view.getWindowToken() != null) {
					((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(view.getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
				}
				return false;
			}
		});

		lvMsg.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				lvMsgItemClick(view,position,id);
			}
		});

		// The dots are added to the page indicator with dot 0 selected; onPageSelected lights only
		// the dot whose index equals the page, so a page past the array lights none.
		pointsForDefault = new PointView[4];
		for (int i = 0; i < pointsForDefault.length; i++) {
			PointView pointView = new PointView(this);
			pointsForDefault[i] = pointView;
			if (i == 0) {
				pointsForDefault[i].setSelected(true);
			} else {
				pointsForDefault[i].setSelected(false);
			}
			viewGroupForDefault.addView(pointsForDefault[i]);
		}

		pointsForDynamics = new PointView[5];
		for (int i = 0; i < pointsForDynamics.length; i++) {
			PointView pointView = new PointView(this);
			pointsForDynamics[i] = pointView;
			if (i == 0) {
				pointsForDynamics[i].setSelected(true);
			} else {
				pointsForDynamics[i].setSelected(false);
			}
			viewGroupForDynamic.addView(pointsForDynamics[i]);
		}
		viewPagerForDefault.setAdapter(new SNSStaticEmAdapter(this, etMsg));
		viewPagerForDefault.setOnPageChangeListener(new MyOnPageChangeListenerForDefault());
		// The activity itself is passed as the SendPicListener for the dynamic emoji adapter.
		viewPagerForDynamic.setAdapter(new SNSDynamicEmAdapter(this, this));
		viewPagerForDynamic.setOnPageChangeListener(new MyOnPageChangeListenerForDynamic());
	}

	/**
	 * This is empty here; every tap on a message-list item is forwarded to it.
	 */
	public void lvMsgItemClick(View view, int position, long id) {}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etMsg.getWindowToken(), 0);
			finish();
			break;
		case R.id.bt_add_pic:
			if (rlMenuDetail.isShown()) {
				rlMenuDetail.setVisibility(View.GONE);
			}
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etMsg.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			Dialog dialog = new Dialog(this, R.style.dialog);
			ShowDialog.showCropPhotoDialog(this, dialog);
			break;
		case R.id.bt_add_face:
			if (etMsg.length() > 0) {
				etMsg.setSelection(etMsg.length());
			}
			// The face button toggles the panel: if it is open, it closes; if it is closed, the
			// keyboard is hidden and the last chosen tab is shown, per isShowDefault.
			if (rlMenuDetail.isShown()) {
				rlMenuDetail.setVisibility(View.GONE);
			} else {
				((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etMsg.getWindowToken(), 0);
				if (isShowDefault) {
					showDefaultEm();
				} else {
					showDynamicEm();
				}
			}
			break;
		case R.id.bt_default_em:
			// The tab choice is remembered so a later tap on the face button reopens the same tab.
			isShowDefault = true;
			llSelectEm.setBackgroundResource(R.drawable.btn_chat_static_em);
			showDefaultEm();
			break;
		case R.id.bt_dynamic_em:
			isShowDefault = false;
			llSelectEm.setBackgroundResource(R.drawable.btn_chat_dynamic_em);
			showDynamicEm();
			break;
		default:
			break;
		}
		// The superclass handler runs after every case, including after finish().
		super.onClick(v);
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open emoji panel, and only a press with the panel closed reaches
		// the default behavior.
		if (rlMenuDetail.isShown()) {
			rlMenuDetail.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

	protected void showDefaultEm() {
		rlMenuDetail.setVisibility(View.VISIBLE);
		llDefaultEm.setVisibility(View.VISIBLE);
		llDynamicEm.setVisibility(View.GONE);
	}

	protected void showDynamicEm() {
		rlMenuDetail.setVisibility(View.VISIBLE);
		llDefaultEm.setVisibility(View.GONE);
		llDynamicEm.setVisibility(View.VISIBLE);
	}

	public class MyOnPageChangeListenerForDefault implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			// For example, selecting page 2 selects dot 2 and clears dots 0, 1 and 3.
			for (int i = 0; i < pointsForDefault.length; i++) {
				if (i == position) {
					pointsForDefault[i].setSelected(true);
				} else {
					pointsForDefault[i].setSelected(false);
				}
			}

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	}

	public class MyOnPageChangeListenerForDynamic implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			for (int i = 0; i < pointsForDynamics.length; i++) {
				if (i == position) {
					pointsForDynamics[i].setSelected(true);
				} else {
					pointsForDynamics[i].setSelected(false);
				}
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	}


	@Override
	public void onRefresh() {
	}
	/**
	 * This is the touch listener for etMsg: touching the input closes the panel, and returning
	 * false leaves focus and keyboard handling to the EditText.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
			if(rlMenuDetail != null && rlMenuDetail.isShown()){
				rlMenuDetail.setVisibility(View.GONE);
			}
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request 1 is a gallery pick: the returned Uri is resolved to a file path through the
		// MediaStore DATA column.
		case 1:
			if (data != null) {
				Uri uri = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(uri,
						filePathColumn, null, null, null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
						String picPath = cursor.getString(columnIndex);
						if (picPath != null) {
							// picID is the current time in whole seconds cut to int; copyFile uses
							// it to name the saved files, so it must be set before processing
							// starts.
							picID = (int) (System.currentTimeMillis() / 1000);
							copyLargePicAndThumbPic(picPath);
						}
					}
					// The cursor is closed whether or not a row was found.
					cursor.close();
				}
			}
			break;
		// Request 2 reads the camera output from temp.jpg on external storage, but only when the
		// result is OK and the file exists.
		case 2:
			File temp = new File(Environment.getExternalStorageDirectory()+"/temp.jpg");
			if (resultCode == RESULT_OK && temp.exists()) {
				picID = (int) (System.currentTimeMillis() / 1000);
				copyLargePicAndThumbPic(temp.getPath());
			}
			break;
		default:
			break;
		}
	}
	
	/***
	 * 根据图片文件路径，获取大图标缩略图的bit数据
	 */
	private void getBitmap(String filePath) {
		// If the file cannot be opened, is stays null; a decode that yields no bitmap leads to an
		// empty photoBytes and no files being written.
		InputStream is = null;
		try {
			is = new FileInputStream(filePath);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// A sample size of 2 decodes at half width and height, so a 2000x1500 image becomes
		// 1000x750.
		opts.inSampleSize = 2;
		Bitmap photo = BitmapFactory.decodeStream(is, null, opts);
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// thumbBitmap keeps the half-size decoded bitmap, not the smaller compressed thumbnail.
		thumbBitmap = photo;
		photoBytes = null;
		if (photo ==null) {
			photoBytes = new byte[0];
		}else {
			//图片压缩
			photoBytes = StringUtil.revitionImageSize(photo, 960,512000);
			//将压缩后的图片保存到本地
			copyFile(5);
			// copyFile writes whichever byte field matches its tag, so each field is assigned
			// before its copy: photoBytes before tag 5 and thumbBytes before tag 4.
			thumbBytes = StringUtil.revitionImageSize(photo,150,102400);
			//将压缩后的图片保存到本地
			copyFile(4);
		}
	}
	
	
	/**
	 * 处理图片
	 */
	public void copyLargePicAndThumbPic(final String filePath){
		// Decoding, compressing and writing run off the main thread; the message afterwards moves
		// sendPic back to the main thread.
		new Thread(){
			@Override
			public void run() {
				getBitmap(filePath);
				handler.sendEmptyMessage(1);
			};
		}.start();
	}
	
	/**
	 * Tag 4 writes thumbBytes and tag 5 writes photoBytes; any other tag leaves an empty file.
	 * Without an SD card nothing happens, an existing file is replaced, and errors are printed and
	 * swallowed.
	 */
	public void copyFile(int tag){
		if (StringUtil.isHasSDCard()) {
			File dir =new File(FileCacheUtil.getPicsFileDir(tag));
			if(!dir.exists()) dir.mkdirs();
			String filePath = FileCacheUtil.getPicFilePath(picID+"",tag);
            File file = new File(filePath);
            try {
				if (file.exists()) file.delete();
				file.createNewFile();
				FileOutputStream fos = new FileOutputStream(file);
				try {
                if (tag == 4){
                	fos.write(thumbBytes,0,thumbBytes.length);
                }else if (tag == 5){
                	fos.write(photoBytes,0,photoBytes.length);
                }
				} finally {
                fos.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}  
		}
	}
	
	
	/**
	 * This is empty here; it is reached on the main thread after each picture has been processed.
	 */
	public void sendPic(){}

	@Override
	public void sendDynamicEmToServer(String picName) {}

}
