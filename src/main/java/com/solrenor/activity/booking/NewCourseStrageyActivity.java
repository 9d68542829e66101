/*
 * Shows a fairway strategy picture and text tips for one hole, all taken from the intent.
 * setLayout sets the title, adding holeNm when present, and finds the views. init then fills the
 * tips, and either shows a no-data message when picId is 0 or loads the picture, sized by the
 * screen width, through the shared Universal Image Loader instance. The no-picture placeholder
 * stays visible while loading or after a failure, and is hidden once the bitmap arrives.
 */
package com.solrenor.activity.booking;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UniversalImageLoaderUtil;
import com.solrenor.utils.UriUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class NewCourseStrageyActivity extends BaseActivity {
	private String holeNm,tips;
	private ImageLoader imageLoader;
	private ImageView iv_pic;
	private TextView tv_desc,tv_no_data;
	private LinearLayout ll_no_pic;
	private int picId;
	
	@Override
	protected void initIntentData(Bundle bundle) {
		holeNm = bundle.getString("holeNm");
		picId = bundle.getInt("picId");
		tips = bundle.getString("tips");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_course_stragey);
		// Must follow setLayout, since init writes to the views that setLayout looks up.
		setLayout();
		init();
	}
	
	private void init(){
		if(StringUtil.isNotNull(tips)){
			tv_desc.setText(tips);
		}
		// picId comes from getInt, so a missing extra also reads as 0 and shows the no-data
		// message.
		if(picId == 0){
			tv_no_data.setText("亲~，暂无球道攻略哦！");
			tv_no_data.setVisibility(View.VISIBLE);
		}else{
			// The picture URL is built from picId and the display width in pixels.
			String imageUrl = UriUtil.getUriPicture(picId,this.getWindowManager().getDefaultDisplay().getWidth());
			imageLoader = ImageLoader.getInstance();
		    // The shared ImageLoader instance is initialised once, as the other screens do, before
		    // displayImage is used: each config opens its own disc cache on the same folder.
		    if (!imageLoader.isInited()) {
		    	ImageLoaderConfiguration config = UniversalImageLoaderUtil.getImageLoaderConfiguration(NewCourseStrageyActivity.this,false,0);
		    	imageLoader.init(config);
		    }

		    // Passing null options makes the loader use its configured defaults; the listener
		    // drives the placeholder's visibility.
		    imageLoader.displayImage(imageUrl, iv_pic, null, new ImageLoadingListener(){
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// Hidden only on success; a cancelled load leaves the placeholder in whatever
					// state it had.
					ll_no_pic.setVisibility(View.GONE);
				}
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					ll_no_pic.setVisibility(View.VISIBLE);
				}
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					// Shown at the start so the placeholder is in place until the outcome is
					// known.
					ll_no_pic.setVisibility(View.VISIBLE);
				}
		    });
		}
	}
	
	/**
	 * 初始化UI组件
	 */
	private void setLayout(){
		LinearLayout ll_back = (LinearLayout)this.findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		if(StringUtil.isNotNull(holeNm)){
			TextView tv_title = (TextView)this.findViewById(R.id.tv_title);
			tv_title.setText("球道攻略图(" + holeNm + ")");
		}else{
			TextView tv_title = (TextView)this.findViewById(R.id.tv_title);
			tv_title.setText("球道攻略图");
		}
		iv_pic = (ImageView)this.findViewById(R.id.iv_pic);
		tv_desc = (TextView)this.findViewById(R.id.tv_desc);
		ll_no_pic = (LinearLayout)this.findViewById(R.id.ll_no_pic);
		tv_no_data = (TextView)this.findViewById(R.id.tv_no_data);
		// Hidden at first; init alone shows it, and only when picId is 0.
		tv_no_data.setVisibility(View.GONE);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			this.finish();
			break;
		}
	}
}
