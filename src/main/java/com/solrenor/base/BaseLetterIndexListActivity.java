/*
 * Base activity for an expandable list grouped by letter, with a side letter bar. onCreate sets
 * the layout, binds the three views, calls initData, then wires both listeners. groupList and
 * childList appear on screen once any message reaches handler, which rebuilds the adapter from
 * them.
 */
package com.solrenor.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.adapter.LetterIndexAdapter;
import com.solrenor.listener.OnTouchingLetterChangedListener;
import com.solrenor.utils.StringUtil;
import com.solrenor.view.LetterListView;
import com.solrenor.view.MyExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class BaseLetterIndexListActivity extends BaseActivity implements OnTouchingLetterChangedListener,ExpandableListView.OnChildClickListener {

	protected List<String> groupList = new ArrayList<String>();
	protected List<List<String>> childList = new ArrayList<List<String>>(); 
	protected LetterIndexAdapter adapter;
	protected MyExpandableListView mExpandableListView;
	protected LetterListView mLetterListView ;
	private TextView tv_current;


	/**
	 * The message contents are ignored; each message builds a new adapter from the current lists
	 * and expands every group.
	 */
	protected Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			adapter = new LetterIndexAdapter(BaseLetterIndexListActivity.this, groupList, childList);
			mExpandableListView.setAdapter(adapter);
			mLetterListView.setLetter(groupList);
			for (int i = 0; i < groupList.size(); i++) {
				mExpandableListView.expandGroup(i);
			}

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout must be in place before init looks up views; an override must supply the same
		// view ids.
		setContentView();
		
		init();
		
		initData();
		
		// Listeners attach after initData, so both views must already be found.
		mLetterListView.setOnTouchingLetterChangedListener(this);
		
		mExpandableListView.setOnChildClickListener(this);
	}

	private void init() {
		
		mExpandableListView = (MyExpandableListView) findViewById(R.id.mExpandableListView);
		mLetterListView = (LetterListView) findViewById(R.id.mLetterListView);
		tv_current = (TextView) findViewById(R.id.tv_current);
	}
	
	protected void initIntentData(Bundle bundle) {

	}
	
	protected void initData() {
		
	}
	
	protected void setContentView() {
		setContentView(R.layout.base_letter_list);
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		if(StringUtil.isNotNull(s)){
			tv_current.setVisibility(View.VISIBLE);
			tv_current.setText(s);

			// A letter with no group keeps the overlay shown but leaves the list where it is; a
			// blank letter hides the overlay.
			if(groupList.contains(s)){
				int groupPosition = groupList.indexOf(s);
				mExpandableListView.setSelectedGroup(groupPosition);
			}
		}else{
			tv_current.setVisibility(View.GONE);
		}
	}
	
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// Returns false, so the click counts as not handled.
		return false;
	}
	
}
