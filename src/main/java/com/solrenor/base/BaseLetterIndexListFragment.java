/*
 * Fragment form of the letter-index list: it inflates base_letter_list in onCreateView, binds its
 * views, calls initData and wires the letter bar and child clicks. Posting any message to handler
 * rebuilds the adapter from groupList and childList and expands every group. Touching a letter
 * shows it in an overlay and selects that letter's group when one exists.
 */
package com.solrenor.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class BaseLetterIndexListFragment extends BaseFragment implements OnTouchingLetterChangedListener,ExpandableListView.OnChildClickListener {

	protected List<String> groupList = new ArrayList<String>();
	protected List<List<String>> childList = new ArrayList<List<String>>();
	protected LetterIndexAdapter adapter;
	protected MyExpandableListView mExpandableListView;
	protected LetterListView mLetterListView ;
	private TextView tv_current;
	/**
	 * The message may arrive after the fragment has left its activity; with no activity there is
	 * no context for the adapter, so the rebuild is skipped.
	 */
	protected Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if(getActivity() != null){
				adapter = new LetterIndexAdapter(getActivity(), groupList, childList);
				mExpandableListView.setAdapter(adapter);
				mLetterListView.setLetter(groupList);
				for (int i = 0; i < groupList.size(); i++) {
					mExpandableListView.expandGroup(i);
				}
			}
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.base_letter_list, null);

		mExpandableListView = (MyExpandableListView) view.findViewById(R.id.mExpandableListView);
		mLetterListView = (LetterListView) view.findViewById(R.id.mLetterListView);
		tv_current = (TextView) view.findViewById(R.id.tv_current);
		
		// Runs after the views are bound, so an override may use them.
		initData();
		
		// Listeners are attached only here, so they exist once the view has been created.
		mLetterListView.setOnTouchingLetterChangedListener(this);
		
		mExpandableListView.setOnChildClickListener(this);

		return view;
	}

	protected void initData() {
		
	}


	@Override
	public void onTouchingLetterChanged(String s) {
		if(StringUtil.isNotNull(s)){
			tv_current.setVisibility(View.VISIBLE);
			tv_current.setText(s);

			// Only letters present in groupList move the list; the found index becomes the
			// selected group.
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
		// Returns false so the click is reported as not handled.
		return false;
	}
}
