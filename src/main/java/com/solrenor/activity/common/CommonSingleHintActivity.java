/*
 * Displays a read-only detail screen with a title, an optional headline and a body text, all taken
 * from the launching bundle. initIntentData falls back to a default title when none is given;
 * setLayout fills the views and shows the headline view only when a headline is present.
 */
package com.solrenor.activity.common;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.utils.StringUtil;

public class CommonSingleHintActivity extends BaseActivity {

	private String title;
	private String headline;
	private String content;
	
	@Override
	protected void initIntentData(Bundle bundle) {
		title = bundle.getString("title");
		headline = bundle.getString("headline");
		content = bundle.getString("content");
		
		// An empty or missing title is replaced with a fixed default label.
		if(!StringUtil.isNotNull(title)){
			title = "详细信息";
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_common_single_hint);
		setLayout();
	}
	
	private void setLayout(){
		((LinearLayout) findViewById(R.id.ll_back)).setOnClickListener(this);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(title);
		
		// The headline view is made visible only here, so it appears only when a headline was
		// supplied.
		if(StringUtil.isNotNull(headline)){
			TextView tv_headline = (TextView) findViewById(R.id.tv_headline);
			tv_headline.setText(headline);
			tv_headline.setVisibility(View.VISIBLE);
		}
		//content 
		TextView tv_content = (TextView) findViewById(R.id.tv_content);
		// Content is set unconditionally, even when it is absent from the bundle.
		tv_content.setText(content);
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		default:
			break;
		}
	}

}
