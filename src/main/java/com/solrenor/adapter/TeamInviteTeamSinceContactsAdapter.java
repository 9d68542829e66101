/*
 * Extends FAQListAdapter to show an expandable list of letter groups with contact names beneath
 * them, using groupList, childList and inflater inherited from that class. The one child chosen by
 * setPosition is drawn with the highlighted background. Any child whose name is a key in the map
 * given to setData shows a checked checkbox. Group headers are made clickable so they consume
 * their own taps. setData redraws the list, but setPosition does not.
 */
package com.solrenor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrenor.R;

import java.util.List;
import java.util.Map;

public class TeamInviteTeamSinceContactsAdapter extends FAQListAdapter {
    /**
     * SELECTOR[0] is the normal child background and SELECTOR[1] is the background for the
     * selected child.
     */
    private static final int[] SELECTOR = { R.drawable.list_item_selecter,
                                           R.drawable.city_selected_indicator };
    /**
     * Both values start at -1, which matches no real child, so nothing is highlighted until
     * setPosition is called.
     */
    private int groupPosition = -1, childPosition = -1;
    private Map<String, String> checkedMap;
    
    public TeamInviteTeamSinceContactsAdapter(Context context, List<String> keyList,
            List<List<String>> vList) {
        super(context, keyList, vList);
    }
    
    
    /**
     * This method only stores the pair. The highlight moves only on the next redraw, for example
     * after setData or notifyDataSetChanged.
     */
    public void setPosition(int groupPosition, int childPosition){
    	this.groupPosition = groupPosition;
    	this.childPosition = childPosition;
    }
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        GroupHolder holder = null;
        if (convertView == null) {
            holder = new GroupHolder();
            convertView = inflater.inflate(R.layout.base_letter_group_item, null);
            holder.tv_letter_group = (TextView) convertView.findViewById(R.id.tv_letter_group);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        String letter = groupList.get(groupPosition);
        holder.tv_letter_group.setText(letter);
        // 将groupView设置为可点击，使其自行消费点击事件
        convertView.setClickable(true);
        return convertView;

    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        ChildHolder holder = null;
        if (convertView == null) {
            holder = new ChildHolder();
            convertView = inflater.inflate(R.layout.base_letter_child_item, null);
            holder.tv_letter_child = (TextView) convertView.findViewById(R.id.tv_letter_child);
            holder.iv_isChecked = (ImageView) convertView.findViewById(R.id.iv_checked);
            // The checkbox is made visible once at inflation, and recycled child views keep that
            // visibility.
            holder.iv_isChecked.setVisibility(View.VISIBLE);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        // Both indices must match. For example, after setPosition(2, 0), only the first contact of
        // the third group is highlighted.
        if(this.groupPosition == groupPosition && this.childPosition ==childPosition)
        	 holder.tv_letter_child
             .setBackgroundResource(SELECTOR[1]);
        else
        	 holder.tv_letter_child
             .setBackgroundResource(SELECTOR[0]);
        String contanctName = childList.get(groupPosition).get(childPosition);
        holder.tv_letter_child.setText(contanctName);
        // Checked state is looked up by contact name, so two contacts with the same name share one
        // state. Only the map's keys are read.
        if(checkedMap != null && checkedMap.containsKey(contanctName)){
        	holder.iv_isChecked.setBackgroundResource(R.drawable.checkbox2_on);
        }else{
        	holder.iv_isChecked.setBackgroundResource(R.drawable.checkbox2);
        }
        return convertView;

    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        // Returning true lets every child row receive click events.
        return true;
    }

    private static class GroupHolder {
        public TextView tv_letter_group;
    }

    private static class ChildHolder {
        public TextView tv_letter_child;
        public ImageView iv_isChecked;
    }

    public void setData(Map<String, String> checkedMap) {
		this.checkedMap = checkedMap;
	  	notifyDataSetChanged();
    }
    
}
