/*
 * Lists holes with their difficulty index and lets the user mark one row as selected by tapping
 * its index cell. Rows are recycled through a tagged ViewHolder, and each bind colors the index
 * cell by whether its position equals selectedItem. A tap stores the position, reports it to the
 * listener, then redraws all rows; setDatas replaces list and selection together from outside.
 */
package com.solrenor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.listener.TeamSettingDifficultDegreeListener;
import com.solrenor.structure.ShortFWList;

import java.util.List;

/**
 * 球队 设置 难度对应表 适配器
 * 
 */
public class TeamSettingDegreeOfDifficultAdapter extends BaseAdapter {

	private List<ShortFWList> list;
	private Context context;
	private ViewHolder viewHolder = null;
	private TeamSettingDifficultDegreeListener listener;

	/**
	 * Position of the highlighted row; 0 highlights the first row by default and a negative value
	 * highlights none.
	 */
	private int selectedItem = 0;
	public TeamSettingDegreeOfDifficultAdapter(Context context,
			List<ShortFWList> list,TeamSettingDifficultDegreeListener listener) {
		this.list = list;
		this.context = context;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so the list asks getView for none.
		return (list == null) ? 0 : list.size();
	}

	@Override
	public ShortFWList getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			viewHolder = new ViewHolder(); 
			convertView = View.inflate(context, R.layout.team_setting_degreeofdifficult_list_item, null);
			viewHolder.tv_hole_name = (TextView)convertView.findViewById(R.id.tv_hole_name);
			viewHolder.tv_diffIndex = (TextView)convertView.findViewById(R.id.tv_diffIndex);
			
			// Inflating with a null parent leaves the row without list layout params.
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
			convertView.setLayoutParams(params);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		viewHolder.tv_diffIndex.setTag(Integer.valueOf(position));
		// Each bind resets both background and text color, so a recycled row never keeps an
		// earlier highlight.
		if (selectedItem >= 0 && selectedItem == position) {
			viewHolder.tv_diffIndex
					.setBackgroundResource(R.drawable.ri_bg_input);
			viewHolder.tv_diffIndex.setTextColor(Color.parseColor("#FAFAFA"));
		} else {
			viewHolder.tv_diffIndex
					.setBackgroundResource(R.drawable.ri_bg_noscore_shape);
			viewHolder.tv_diffIndex.setTextColor(Color.parseColor("#1C1C1C"));
		}
		viewHolder.tv_hole_name.setText(list.get(position).holeNoDsp);
		viewHolder.tv_diffIndex.setText(list.get(position).diffIndex+"");
		viewHolder.tv_diffIndex.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listener hears the new position before notifyDataSetChanged repaints every
				// row with the new highlight.
				selectedItem = position;
				listener.updateSelectedItem(selectedItem);
				notifyDataSetChanged();
			}
		});
		
		return convertView;
	}
	
	/**
	 * Replaces data and selection, then redraws once; a negative index shows no highlight.
	 */
	public void setDatas(List<ShortFWList> list,int selectItem){
		this.selectedItem = selectItem;
		this.list = list;
		notifyDataSetChanged();
	}
	
	public List<ShortFWList> getDatas(){
		return this.list;
	}

	private static class ViewHolder{
		TextView tv_hole_name;
		TextView tv_diffIndex;
	}
}
