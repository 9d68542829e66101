/*
 * Shows ShortFWList entries as rows with a hole label and a par number, and highlights one
 * selected row. updateSelectedItem records a position and redraws. getView then gives that
 * position the touch background and every other row the normal selector. isFirst is cleared after
 * the first row is bound, so that first bound row never gets the highlight, whatever the
 * selection.
 */
package com.solrenor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.structure.ShortFWList;

import java.util.List;

public class TeamActivityParListAdapter extends BaseAdapter{
	private Context context;
	private List<ShortFWList> shortList;
	private int selectedItem = -1;
	private boolean isFirst = true;
	public TeamActivityParListAdapter(Context context,
			List<ShortFWList> shortList) {
		super();
		this.context = context;
		this.shortList = shortList;
	}

	@Override
	public int getCount() {
		// shortList must not be null here, because its size is returned without a check.
		return shortList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ShortFWList item = shortList.get(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.team_activity_par_list_item, null);
			viewHolder.tv_hold_name = (TextView) convertView.findViewById(R.id.tv_hold_name);
			viewHolder.tv_par_num = (TextView) convertView.findViewById(R.id.tv_par_num);
			viewHolder.ll_add_bg = (LinearLayout) convertView.findViewById(R.id.ll_add_bg);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Example: after updateSelectedItem(3), the row at position 3 gets the touch background
		// and all others get the selector. Before any selection, selectedItem is -1, which matches
		// no position.
		if(isFirst || position != selectedItem)
			viewHolder.ll_add_bg.setBackgroundResource(R.drawable.list_item_selecter);
		else
			viewHolder.ll_add_bg.setBackgroundResource(R.drawable.touch);
		
		viewHolder.tv_hold_name.setText(item.holeNoDsp + "");
		viewHolder.tv_par_num.setText(item.par+"");
		// After the first bound row this flag stays false, and setDatas does not reset it.
		isFirst = false;
		return convertView;
	}
	private static class ViewHolder {
		TextView  tv_hold_name;
		TextView tv_par_num;
		LinearLayout ll_add_bg;
	}
	public void setDatas(List<ShortFWList> shortList) {
		this.shortList = shortList;
		notifyDataSetChanged();
	}
	public void updateSelectedItem(int selectedItem){
		this.selectedItem = selectedItem;
		notifyDataSetChanged();
	}
}
