/*
 * Hosts three history list layouts, switched by a radio group, with back and search buttons. The
 * static index remembers the last shown list across instances of the activity, and onCreate
 * restores it by checking the matching radio button; the back button and the system back key both
 * reset it to 0. layoutList and displayFragment come from BaseActivity.
 */
package com.solrenor.activity.score;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;

public class ScoreHistoryListActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {

	private Button btn_back, btn_search;
	private RadioGroup rg_history_record;
	private LinearLayout ll_play_fragment, ll_create_fragment,
			ll_name_fragment;
	private RadioButton rb_play_date, rb_course_name;

	/**
	 * Static, so the chosen list survives leaving the screen by other routes; 0, 1 and 2 follow
	 * the order layouts are added to layoutList.
	 */
	private static int index = 0;// 当前显示的列表页

	@Override
	protected void initIntentData(Bundle bundle) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.score_history_list);
		init();
		// Index 0 shows the first layout without checking any radio button.
		if (index == 0) {
			displayFragment(layoutList, index);
		} else if(index == 1){
			// The listener is only attached afterwards, so this setChecked does not reach
			// onCheckedChanged, and displayFragment is called directly instead.
			rb_play_date.setChecked(true);
			displayFragment(layoutList, index);
		}else {
			rb_course_name.setChecked(true);
			displayFragment(layoutList, index);
		}
		btn_back.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		rg_history_record.setOnCheckedChangeListener(this);
	}

	private void init() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_search = (Button) findViewById(R.id.btn_search);
		rg_history_record = (RadioGroup) findViewById(R.id.rg_history_record);

		ll_play_fragment = (LinearLayout) findViewById(R.id.ll_play_fragment);
		ll_create_fragment = (LinearLayout) findViewById(R.id.ll_create_fragment);
		ll_name_fragment = (LinearLayout) findViewById(R.id.ll_name_fragment);

		rb_play_date = (RadioButton) findViewById(R.id.rb_play_date);
		rb_course_name = (RadioButton) findViewById(R.id.rb_course_name);

		// This order fixes the meaning of index: 0 is the play layout, 1 the create layout and 2
		// the name layout.
		layoutList.add(ll_play_fragment);
		layoutList.add(ll_create_fragment);
		layoutList.add(ll_name_fragment);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			index = 0;
			finish();
			break;
		case R.id.btn_search:
			goToOthers(ScoreCardSearchActivity.class);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		index = 0;
		super.onBackPressed();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_course_date:// 球场日期
			index = 0;
			break;
		case R.id.rb_play_date://打球日期
			index = 1;
			break;
		case R.id.rb_course_name://球场名称
			index = 2;
			break;
		}
		// An unmatched ID leaves index unchanged and redisplays the current list.
		displayFragment(layoutList, index);
	}

}
