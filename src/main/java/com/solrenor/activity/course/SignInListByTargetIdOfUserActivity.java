/*
 * Shows the header of a sign-in list in one of two modes, chosen by the "type" int in the launch
 * bundle. Type 0 shows the target name, and any other value hides it and shows the user name
 * followed by the sign-in label instead. Only the back button is wired, and it closes the screen.
 */
package com.solrenor.activity.course;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;

public class SignInListByTargetIdOfUserActivity extends BaseActivity {

	//目標名稱
	private TextView tv_target_name;
	private TextView tv_name;
	private String targetName;
	/**
	 * Bundle.getInt returns 0 for a missing key, so a launch without "type" falls back to the
	 * target-name mode.
	 */
	private int type=0;
	private String userName;
	
	private Button btn_back;
	
	@Override
	protected void initIntentData(Bundle bundle) {
		targetName = bundle.getString("targetName");
		type = bundle.getInt("type");
		userName = bundle.getString("userName");
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_in_list_by_target_of_user);
		init();
		btn_back.setOnClickListener(this);
		// In the non-zero mode, targetName is ignored, and userName may be null if the caller did
		// not supply it.
		if (type == 0) {
			tv_target_name.setText(targetName);
		}else {
			tv_target_name.setVisibility(View.GONE);
			tv_name.setText(userName+getString(R.string.who_sign_in));
		}
		
	}
	
	private void init(){
		tv_target_name = (TextView) findViewById(R.id.tv_target_name);
		tv_name = (TextView) findViewById(R.id.tv_name);
		btn_back = (Button) findViewById(R.id.btn_back);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}
	
}
