/*
 * Expandable letter index built on the FAQ list adapter: groups show a heading letter and children
 * show entries, with one child highlighted. setPosition records the highlighted group and child,
 * and getChildView compares each child against that pair. The starting value of -1 for both
 * matches no row, so nothing is highlighted until setPosition is called.
 */
package com.solrenor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrenor.R;

import java.util.List;

public class LetterIndexAdapter extends FAQListAdapter {

	public LetterIndexAdapter(Context _context, List<String> _groupList,
			List<List<String>> _allChildList) {
		super(_context, _groupList, _allChildList);
	}

	private int groupPosition = -1;
	private int childPosition = -1;

	/**
	 * Only stores the pair; rows already on screen keep their old background until they are bound
	 * again.
	 */
	public void setPosition(int groupPosition, int childPosition) {
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder holder;
		if (convertView == null) {
			holder = new GroupHolder();
			convertView = inflater.inflate(R.layout.base_letter_group_item,
					null);
			holder.tv_letter_group = (TextView) convertView
					.findViewById(R.id.tv_letter_group);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		holder.tv_letter_group.setText(groupList.get(groupPosition));
		// A clickable group view consumes its own touches, so taps on a letter heading stay with
		// the heading.
		convertView.setClickable(true);
		return convertView;
	}

	/**
	 * Index 0 is the normal row background and index 1 the selected one.
	 */
	private static final int[] SELECTOR = { R.drawable.list_item_selecter,
			R.drawable.city_selected_indicator };

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder holder;
		if (convertView == null) {
			holder = new ChildHolder();
			convertView = inflater.inflate(R.layout.base_letter_child_item,
					null);
			holder.tv_letter_child = (TextView) convertView
					.findViewById(R.id.tv_letter_child);
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}
		// Both branches set a background because recycled child views may still carry the
		// highlight from another row.
		if (this.groupPosition == groupPosition
				&& this.childPosition == childPosition)
			holder.tv_letter_child
					.setBackgroundResource(SELECTOR[1]);
		else
			holder.tv_letter_child
					.setBackgroundResource(SELECTOR[0]);
		holder.tv_letter_child.setText(childList.get(groupPosition).get(
				childPosition));
		return convertView;
	}

	private static class ChildHolder {
		public TextView tv_letter_child;
	}

	private static class GroupHolder {
		public TextView tv_letter_group;
	}

}
