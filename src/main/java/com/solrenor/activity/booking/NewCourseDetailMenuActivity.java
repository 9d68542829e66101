/*
 * Shows a menu of six course tiles, each opening a detail screen for the courseId from the intent.
 * setLayout collects the tiles and their icons in two lists and makes the activity their click
 * handler. When window focus changes, initView makes each tile a square 23% of the screen width
 * and each icon a square 10% of it. Tapping a tile passes courseId, plus courseName for the
 * membership and comment screens, to the target activity; tapping the menu background closes the
 * screen with a fade.
 */
package com.solrenor.activity.booking;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class NewCourseDetailMenuActivity extends BaseActivity {
	private List<LinearLayout> llList = new ArrayList<LinearLayout>();
	private List<ImageView> ivList = new ArrayList<ImageView>();
	private int courseId;
	private String courseName;
	
	@Override
	protected void initIntentData(Bundle bundle) {
		courseId = bundle.getInt("courseId");
		courseName = bundle.getString("courseName");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_course_menu);
		setLayout();
	}

	/**
	 * Runs on every focus gain and loss, so sizes are reapplied each time; they come out the same,
	 * since they depend only on the display width.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		this.initView(width);
	}
	
	private void initView(int width){
		if(width > 0){
			// E.g. a 1080 px wide screen gives 248 px square tiles and 108 px square icons,
			// because the int casts truncate 248.4 and 108.0.
			int llWidth = (int)(width * 0.23);
			int ivWidth = (int)(width * 0.1);
			int size = llList.size();
			for(int i=0;i<size;i++){
                // Reuses each view's existing LayoutParams, so its other settings such as margins
                // are kept and only width and height change.
                ViewGroup.LayoutParams params = llList.get(i).getLayoutParams();  
                params.width = llWidth;  
                params.height = llWidth;  
                llList.get(i).setLayoutParams(params);
			}
			
			int ivSize = ivList.size();
			for(int i=0;i<ivSize;i++){
                ViewGroup.LayoutParams params = ivList.get(i).getLayoutParams();  
                params.width = ivWidth;  
                params.height = ivWidth;  
                ivList.get(i).setLayoutParams(params);
			}
		}
	}
	
	private void setLayout(){
		llList.add((LinearLayout)this.findViewById(R.id.ll_fairway));
		llList.add((LinearLayout)this.findViewById(R.id.ll_ancillary_facility));
		llList.add((LinearLayout)this.findViewById(R.id.ll_club_price));
		llList.add((LinearLayout)this.findViewById(R.id.ll_member_ship));
		llList.add((LinearLayout)this.findViewById(R.id.ll_driving_range));
		llList.add((LinearLayout)this.findViewById(R.id.ll_publish_comment));
		
		ivList.add((ImageView)this.findViewById(R.id.iv_fairway));
		ivList.add((ImageView)this.findViewById(R.id.iv_ancillary_facility));
		ivList.add((ImageView)this.findViewById(R.id.club_price));
		ivList.add((ImageView)this.findViewById(R.id.iv_member_ship));
		ivList.add((ImageView)this.findViewById(R.id.iv_driving_range));
		ivList.add((ImageView)this.findViewById(R.id.iv_publish_comment));
		
		// Each tile routes clicks to onClick; the icons are only resized, never given a listener.
		int size = llList.size();
		for(int i=0;i<size;i++){
			llList.get(i).setOnClickListener(this);
		}
		LinearLayout ll_menu = (LinearLayout)this.findViewById(R.id.ll_menu);
		ll_menu.setOnClickListener(this);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Applies the fade after the default back handling finishes the activity, matching the
		// ll_menu close.
		overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);
	}

	@Override
	public void onClick(View v) {
		// A bundle is built per case, so only the chosen target gets extras; an id not listed does
		// nothing.
		Bundle bundle = null;
		switch (v.getId()) {
		case R.id.ll_fairway:			//球道状况
			bundle = new Bundle();
			bundle.putInt("courseId", courseId);
			goToOthers(NewCourseDetailMenu4FairwayActivity.class, bundle);
			break;
		case R.id.ll_ancillary_facility:			//设施状况
			bundle = new Bundle();
			bundle.putInt("courseId", courseId);
			goToOthers(NewCourseDetailMenu4FacilitiesActivity.class, bundle);
			break;
		case R.id.ll_club_price:			//俱乐部价格
			bundle = new Bundle();
			bundle.putInt("courseId", courseId);
			goToOthers(NewCourseDetailMenu4PriceActivity.class, bundle);
			break;
		case R.id.ll_member_ship:		//会籍价格
			bundle = new Bundle();
			bundle.putInt("courseId", courseId);
			bundle.putString("courseName", courseName);
			goToOthers(NewCourseDetailMenu4MemberShipActivity.class, bundle);
			break;
		case R.id.ll_driving_range:		// 练习场
			bundle = new Bundle();
			bundle.putInt("courseId", courseId);
			goToOthers(NewCourseDetailMenu4DrvrangeActivity.class, bundle);
			break;
		case R.id.ll_publish_comment:		// 发表评论
			bundle = new Bundle();
			bundle.putInt("courseId", courseId);
			bundle.putString("courseName", courseName);
			goToOthers(NewCourseDetailMenu4CommentActivity.class, bundle);
			break;
		case R.id.ll_menu:
			this.finish();
			// Closing through the background uses the same fade as the back key.
			overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);
			break;
		}
	}
}
