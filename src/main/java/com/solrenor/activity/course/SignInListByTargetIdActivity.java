/*
 * Shows a screen titled with a target name taken from the launch bundle, with two tabs that switch
 * between a "my" panel and an "all" panel. The name must already be stored by initIntentData by
 * the time onCreate puts it into the title view. onCreate inflates the layout, binds the views
 * through init and then attaches the click listeners. onClick swaps panel visibility and the
 * header background, or closes the screen for the back button.
 */
package com.solrenor.activity.course;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;

public class SignInListByTargetIdActivity extends BaseActivity {

	private TextView tv_my;
	private TextView tv_all;
	private TextView tv_target_name;
	private String targetName;
	private RelativeLayout rl_my;
	private RelativeLayout rl_all;
	
	private Button btn_back;
	
	@Override
	protected void initIntentData(Bundle bundle) {
		targetName = bundle.getString("targetName");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_in_list_by_target);
		// init must run before the listeners are attached and the title is set, because it is what
		// assigns these view fields.
		init();
		tv_all.setOnClickListener(this);
		tv_my.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		tv_target_name.setText(targetName);
	}
	
	private void init(){
		initLayoutHeader();
		rl_my = (RelativeLayout) findViewById(R.id.rl_my);
		rl_all = (RelativeLayout) findViewById(R.id.rl_all);
		tv_target_name = (TextView) findViewById(R.id.tv_target_name);
		tv_my = (TextView) findViewById(R.id.tv_my);
		tv_all = (TextView) findViewById(R.id.tv_all);
		
		btn_back = (Button) findViewById(R.id.btn_back);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_my:
			// Index 0 of TITLE_BG_2 goes with the "my" tab and index 1 with the "all" tab, and
			// each branch hides the other panel so only one panel is visible at a time.
			ll_header.setBackgroundResource(TITLE_BG_2[0]);
			rl_my.setVisibility(View.VISIBLE);
			rl_all.setVisibility(View.GONE);
			break;
		case R.id.tv_all:
			ll_header.setBackgroundResource(TITLE_BG_2[1]);
			rl_all.setVisibility(View.VISIBLE);
			rl_my.setVisibility(View.GONE);
			break;
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}
	
}
