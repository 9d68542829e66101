/*
 * Builds an expandable list whose group rows are strings, with each group's children taken from
 * the matching inner list. In the FAQ, a question is the group and its answer the child. Rows are
 * recycled with their TextView as the tag, ids are positions, and children can't be selected.
 */
package com.solrenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.solrenor.R;

import java.util.List;

/**
 * 分组列表：组名一行，组内每项一行。常见问题中组是问题、子项是答案。
 */
public class FAQListAdapter extends BaseExpandableListAdapter {

	protected LayoutInflater inflater;
	protected List<String> groupList;
	protected List<List<String>> childList;

	public FAQListAdapter(Context context, List<String> groupList, List<List<String>> childList) {
		this.inflater = LayoutInflater.from(context);
		this.groupList = groupList;
		this.childList = childList;
	}

	@Override
	public int getGroupCount() {
		return groupList == null ? 0 : groupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// childList is indexed by group position and must be at least as long as groupList; a null
		// inner list counts as no children.
		return childList == null || childList.get(groupPosition) == null ? 0 : childList.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups; for example, the first child of every group has id 0,
		// which hasStableIds returning false allows.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		TextView tv_question;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.faq_group_item, parent, false);
			tv_question = (TextView) convertView.findViewById(R.id.tv_title);
			// The TextView itself is the tag, so recycled group rows skip findViewById.
			convertView.setTag(tv_question);
		} else {
			tv_question = (TextView) convertView.getTag();
		}
		tv_question.setText(groupList.get(groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		TextView tv_answer;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.faq_child_item, parent, false);
			tv_answer = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(tv_answer);
		} else {
			tv_answer = (TextView) convertView.getTag();
		}
		tv_answer.setText(childList.get(groupPosition).get(childPosition));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Answers are display only; false keeps the list from treating a child row as selectable.
		return false;
	}
}
