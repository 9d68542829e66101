/*
 * Shows one help topic about team matches, picked by the int "type" read from the launch bundle in
 * initIntentData. onCreate inflates the layout, then setLayout binds the views and the back
 * button, and init fills the title and body for that topic. setLayout has to run before init
 * because init writes into the text views it finds.
 */
package com.solrenor.activity.teammatch;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;

public class TeamMatchHelpDetailActivity extends BaseActivity {
	private int type;//类型

	private TextView tv_content, tv_title;
	
	@Override
	protected void initIntentData(Bundle bundle) {
		type = bundle.getInt("type");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_match_help_detail);
		this.setLayout();
		this.init();
	}
	
	private void init() {
		String content = "";
		// Types 1 to 8 each choose a fixed title and a string resource. Any other value, including
		// 0 when the bundle has no "type" key, leaves the layout's title unchanged and sets an
		// empty body.
		switch (type) {
	        case 1:
	        	tv_title.setText("赛事信息及发布");
	        	content = getString(R.string.team_match_help_1);
	        	break;
	        case 2:
	        	tv_title.setText("组织阶段赛程");
	        	content = getString(R.string.team_match_help_2);
	        	break;
	        case 3:
	        	tv_title.setText("球队报名");
	        	content = getString(R.string.team_match_help_3);
	        	break;
	        case 4:
	        	tv_title.setText("参赛球队提交赛程参赛球手名单");
	        	content = getString(R.string.team_match_help_4);
	        	break;
	        case 5:
	        	tv_title.setText("安排分组和记分员权限");
	        	content = getString(R.string.team_match_help_5);
	        	break;
	        case 6:
	        	tv_title.setText("开始比赛");
	        	content = getString(R.string.team_match_help_6);
	        	break;
	        case 7:
	        	tv_title.setText("记分员记分");
	        	content = getString(R.string.team_match_help_7);
	        	break;
	        case 8:
	        	tv_title.setText("赛程成绩发布");
	        	content = getString(R.string.team_match_help_8);
	        	break;
		}
		
		tv_content.setText(content);
	}
	
	private void setLayout() {
		tv_content = (TextView)this.findViewById(R.id.tv_content);
		Button bt_back = (Button) this.findViewById(R.id.ib_result);
		// The activity itself handles the click, and onClick finishes it when the id matches the
		// back button.
		bt_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_orderyard_title);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ib_result:
				this.finish();
				break;
		}
	}
}
