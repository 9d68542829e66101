/*
 * Lists MyTeamHP.JTeam entries, each with a checkbox that reflects the team's isChecked flag, the
 * team name, and a marker image. The marker is visible only for teams whose id, as a string, is a
 * key in the map given to setActListDic. Until that map is set, no marker shows. setActListDic
 * stores the map and then redraws the list.
 */
package com.solrenor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.structure.MyTeamHP;

import java.util.List;
import java.util.Map;

public class TeamChangeAdapter extends BaseAdapter {
	private Context context;
	private List<MyTeamHP.JTeam> jTeamList;
	/**
	 * Only the keys of this map are read here; its values are ignored.
	 */
	private Map<String, Integer> teamListDic;
	public TeamChangeAdapter(Context context, List<MyTeamHP.JTeam> jTeamList) {
		super();
		this.context = context;
		this.jTeamList = jTeamList;
	}

	@Override
	public int getCount() {
		return jTeamList.size();
	}

	@Override
	public Object getItem(int position) {
		return jTeamList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.team_change_iteam, null);
			viewHolder.ivChecked = (ImageView) convertView.findViewById(R.id.iv_check);
			viewHolder.iv_team_other_marker = (ImageView) convertView.findViewById(R.id.iv_team_other_marker);
			viewHolder.tvTeamName = (TextView) convertView.findViewById(R.id.tv_team_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final MyTeamHP.JTeam jTeam = jTeamList.get(position);
		// The checkbox image is set in both branches on every bind, so a recycled row never keeps
		// the previous team's state.
		if (jTeam.isChecked) {
			viewHolder.ivChecked.setBackgroundResource(R.drawable.checkbox2_on);
		} else {
			viewHolder.ivChecked.setBackgroundResource(R.drawable.checkbox2);
		}
		viewHolder.tvTeamName.setText(jTeam.name);
		// Keys are compared as strings, so tId 42 matches the key "42". INVISIBLE still keeps the
		// marker's space in the layout.
		if(teamListDic != null && teamListDic.containsKey(jTeam.tId+""))
			viewHolder.iv_team_other_marker.setVisibility(View.VISIBLE);
		else
			viewHolder.iv_team_other_marker.setVisibility(View.INVISIBLE);
		return convertView;
	}
	
	public static  class ViewHolder {
		ImageView ivChecked;
		ImageView iv_team_other_marker;
		TextView tvTeamName;
	}
	
	public void setActListDic(Map<String, Integer> teamListDic) {
		this.teamListDic = teamListDic;
		notifyDataSetChanged();
	}
}
