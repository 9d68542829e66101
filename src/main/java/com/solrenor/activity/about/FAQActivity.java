/*
 * Builds an accordion FAQ list from string-array resources, with one question per group and its
 * answer as the single child, plus a footer of three tips. Group taps are handled here so that at
 * most one group is open at a time, tracked by lastPosition.
 */
package com.solrenor.activity.about;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.adapter.FAQListAdapter;
import com.solrenor.base.BaseActivity;
import com.solrenor.view.MyExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class FAQActivity extends BaseActivity  implements ExpandableListView.OnGroupClickListener {
	private String[] faq_q;
	private String[] faq_a;
	private String[] tips;

	/**
	 * -1 means no group is open.
	 */
	private int lastPosition = -1;
	private MyExpandableListView mExpandableListView;

	@Override
	protected void initIntentData(Bundle bundle) {}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faq_detail);

		faq_q = getResources().getStringArray(R.array.faq_q);
		faq_a = getResources().getStringArray(R.array.faq_a);
		tips = getResources().getStringArray(R.array.tips);

		mExpandableListView = (MyExpandableListView) findViewById(R.id.mExpandableListView);

		View footer = LayoutInflater.from(this).inflate(R.layout.faq_footer, null);
		TextView tv_tip_1 = (TextView) footer.findViewById(R.id.tv_tip_1);
		TextView tv_tip_2 = (TextView) footer.findViewById(R.id.tv_tip_2);
		TextView tv_tip_3 = (TextView) footer.findViewById(R.id.tv_tip_3);
		// tips must hold at least three entries.
		tv_tip_1.setText(tips[0]);
		tv_tip_2.setText(tips[1]);
		tv_tip_3.setText(tips[2]);

		mExpandableListView.addFooterView(footer);

		List<String> groupList = new ArrayList<String>();
		List<List<String>> childList = new ArrayList<List<String>>();

		// Questions and answers pair by index, so faq_a needs at least as many entries as faq_q.
		for (int i = 0; i < faq_q.length; i++) {
			groupList.add(faq_q[i]);

			List<String> childItem = new ArrayList<String>();
			childItem.add(faq_a[i]);
			childList.add(childItem);
		}

		FAQListAdapter adapter = new FAQListAdapter(this, groupList, childList);
		mExpandableListView.setAdapter(adapter);
		mExpandableListView.setOnGroupClickListener(this);
		((Button) findViewById(R.id.btn_back)).setOnClickListener(this);
	}

	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
		}
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {

		// Example: with group 2 open, tapping 5 collapses 2, expands 5 and selects it; tapping 5
		// again collapses it and selects the first group.
		if (lastPosition == -1) {
			mExpandableListView.expandGroup(groupPosition);
			mExpandableListView.setSelectedGroup(groupPosition);
			lastPosition = groupPosition;
		} else if (lastPosition == groupPosition) {
			mExpandableListView.collapseGroup(lastPosition);
			mExpandableListView.setSelectedGroup(0);
			lastPosition = -1;
		} else {
			mExpandableListView.collapseGroup(lastPosition);
			mExpandableListView.expandGroup(groupPosition);
			mExpandableListView.setSelectedGroup(groupPosition);
			lastPosition = groupPosition;
		}
		// Returning true marks the click as handled, so the list does not also toggle the group
		// itself.
		return true;
	}

}
