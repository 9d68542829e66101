/*
 * Builds a two-level expandable list of rule entries: groupList gives each group's title, and
 * childList holds, per group, strings whose parts are separated by underscores. Group views show
 * the title, an up or down arrow by expansion state, and a divider only for group 3. Each child
 * view is a container into which getChildView inflates rows from the group's strings, with the
 * layout chosen by the group index 0 to 3. Views are inflated fresh on every call rather than
 * reused.
 */
package com.solrenor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenor.R;

import java.util.List;

public class TeamActivityGameRuleDetailAdapter extends BaseExpandableListAdapter{

	private Context context;
	private List<String> groupList;
	private List<List<String>> childList;
	private LinearLayout.LayoutParams params;
	
	public TeamActivityGameRuleDetailAdapter(Context context, List<String> groupList, List<List<String>> childList) {
		this.context = context;
		this.groupList = groupList;
		this.childList = childList;
		
		// One FILL_PARENT by WRAP_CONTENT parameter object is shared by every row added to the
		// child containers.
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	}
	
	@Override
	public int getGroupCount() {
		// Both lists must be non-null, and childList needs one inner list per group, since
		// getChildrenCount indexes it by group position.
		return groupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childList.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Groups and children are not exposed as objects or ids; the views read the lists
		// directly.
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// convertView is ignored, so each call inflates a new group row.
		View view = View.inflate(context,R.layout.team_activity_game_rule_listview_group_item, null);
		View lines = view.findViewById(R.id.lines);
		TextView tv_group = (TextView)view.findViewById(R.id.tv_group);
		ImageView iv_arrow = (ImageView)view.findViewById(R.id.iv_arrow);
		
		tv_group.setText(groupList.get(groupPosition));
		
		//展开收缩
		if(isExpanded){
			iv_arrow.setBackgroundResource(R.drawable.arrow_top);
		}else{
			iv_arrow.setBackgroundResource(R.drawable.arrow_bottom);
		}
		
		//显示隐藏横线
		if(groupPosition == 3){
			lines.setVisibility(View.VISIBLE);
		}else{
			lines.setVisibility(View.GONE);
		}
		
		
		return view;
	}
	

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View view = View.inflate(context,R.layout.team_activity_game_rule_listview_child_item_2, null);
		
		LinearLayout ll_addView = (LinearLayout)view.findViewById(R.id.ll_addView);
		
		// The group's whole string list is read, and the switch below decides which entries become
		// rows.
		List<String> timeList = childList.get(groupPosition);
		
		for(int i = 0 ; i < timeList.size() ; i++){
			
			View childView = View.inflate(context,R.layout.team_activity_game_rule_listview_child_item, null);
			
			View lines = childView.findViewById(R.id.lines);
			TextView tv_child = (TextView)childView.findViewById(R.id.tv_child);
			TextView tv_child_child = (TextView)childView.findViewById(R.id.tv_child_child);
			
			switch (groupPosition) {
			// Group 0 adds a row for each entry in the list, with the divider hidden and dark
			// text.
			case 0:
				
				// Only the text before the first underscore is shown, e.g. "Rules_A" shows
				// "Rules"; a string with no underscore is shown whole.
				String name1 = timeList.get(i).split("_")[0];
				tv_child.setText(name1);
				lines.setVisibility(View.GONE);
				ll_addView.addView(childView,params);
				tv_child.setTextColor(Color.parseColor("#1C1C1C"));
				
				break;
				
			case 1:
				
				// Group 1 adds only the entry at childPosition, so each child view holds a single
				// row.
				if(i == childPosition){
					
					if(i != 0){
						// Rows after the first get 40 pixels of top padding on the title text.
						tv_child.setPadding(10,40, 0, 0);
					}else if(i == childList.get(groupPosition).size()){
						lines.setVisibility(View.GONE);
					}
					
					String typeName = timeList.get(i).split("_")[0];
					// Index 1 requires each group-1 entry to contain an underscore, as in
					// "Start_0800" giving the title Start and the detail 0800; without one the
					// array has a single element and this access throws.
					String detailTime = timeList.get(i).split("_")[1];
					tv_child.setText(typeName);
					tv_child_child.setText(detailTime);
					
					ll_addView.addView(childView,params);
				}
				break;
				
			// Groups 2 and 3 follow the same rule as group 0: one row per entry, first underscore
			// part only, no divider, dark text.
			case 2:
				String name2 = timeList.get(i).split("_")[0];
				tv_child.setText(name2);
				lines.setVisibility(View.GONE);
				ll_addView.addView(childView,params);
				tv_child.setTextColor(Color.parseColor("#1C1C1C"));
				break;
				
			case 3:
				String name3 = timeList.get(i).split("_")[0];
				tv_child.setText(name3);
				lines.setVisibility(View.GONE);
				ll_addView.addView(childView,params);
				tv_child.setTextColor(Color.parseColor("#1C1C1C"));
				break;
			}
		
		}
		// A group index outside 0 to 3 matches no case and returns an empty container.
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning false makes every child row non-selectable.
		return false;
	}

	
	
}
