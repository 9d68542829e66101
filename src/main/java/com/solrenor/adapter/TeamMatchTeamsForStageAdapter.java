/*
 * Feeds an expandable list in which each group row is a team from the list given to setDatas and
 * each child row is one of that team's players. Group rows show the logo, team name, abbreviated
 * name and an arrow that follows the expanded state. Child rows show a player's name, with the
 * divider hidden under the last child. Both row kinds reuse inflated views through holders stored
 * as view tags, and the logo loads asynchronously while the image view's tag holds the URL it is
 * waiting for. Until setDatas is called, the list reports no groups.
 */
package com.solrenor.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.structure.MS_SPlayer;
import com.solrenor.structure.MS_STeam;
import com.solrenor.utils.AsyncImageUtil;
import com.solrenor.utils.AsyncImageUtil2;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UriUtil;

import java.util.List;

/**
 * 球队赛-报名分级
 * <br/>
 *
 */
public class TeamMatchTeamsForStageAdapter extends BaseExpandableListAdapter {
	private Context context;
	/**
	 * Null until setDatas is called; getGroupCount treats null as zero groups.
	 */
	private List<MS_STeam> mItems;
	/**
	 * One loader serves every group row's logo request for the adapter's lifetime.
	 */
	private AsyncImageUtil mAsyncImageUtil;

	public TeamMatchTeamsForStageAdapter(Context context) {
		this.context = context;
		mAsyncImageUtil = new AsyncImageUtil();
	}

	/**
	 * If the loader already has the drawable, it is set at once; otherwise the nologo placeholder
	 * shows until the callback delivers it. The URL is stored as the view tag first, so the
	 * callback can tell whether a recycled row now belongs to another team. An iconID of 0 clears
	 * the tag, so a late callback for the previous logo cannot match.
	 */
	private void loadIcon(int iconID, final ImageView ivIcon) {
		if (iconID != 0) {
			String imageUrl = UriUtil
					.getUriPicture(iconID, 105, 17, "E8E8E8");
			ivIcon.setTag(imageUrl);
			Drawable cachedImage = mAsyncImageUtil.loadDrawable(imageUrl,
					new AsyncImageUtil.ImageCallback() {
						@Override
						public void imageLoaded(
								Drawable imageDrawable, String imageUrl) {
							// The view is only updated when a drawable arrived for the URL it
							// still shows, so a failed or outdated load keeps the current image.
							Object tag = ivIcon.getTag();
							if (imageDrawable != null && tag != null
									&& tag.equals(imageUrl)) {
								ivIcon.setImageDrawable(imageDrawable);
							}
						}
					});
			if (cachedImage != null) {
				ivIcon.setImageDrawable(cachedImage);
			}
			else {
				ivIcon.setImageResource(R.drawable.nologo);
			}
		}
		else {
			ivIcon.setTag(null);
			ivIcon.setImageResource(R.drawable.nologo);
		}
	}

	@Override
	public int getGroupCount() {
		return mItems == null ? 0 : mItems.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A team whose player list is null counts as having no children.
		return mItems.get(groupPosition).sPlayers == null ? 0 : mItems
				.get(groupPosition).sPlayers.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mItems.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mItems.get(groupPosition).sPlayers.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, which is why hasStableIds returns false: after setDatas, the
		// same id can refer to a different team.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		if (convertView == null) {
			holder = new GroupViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.team_match_detail_join_team_item, null);
			holder.tv_slogon = (TextView) convertView
					.findViewById(R.id.tv_slogon);
			holder.tv_team_name = (TextView) convertView
					.findViewById(R.id.tv_team_name);
			holder.iv_icon = (ImageView) convertView
					.findViewById(R.id.iv_icon);
			holder.iv_right_arrow = (ImageView) convertView
					.findViewById(R.id.iv_right_arrow);
			convertView.setTag(holder);
		}
		else {
			holder = (GroupViewHolder) convertView.getTag();
		}

		MS_STeam item = mItems.get(groupPosition);
		loadIcon(item.logoId, holder.iv_icon);
		if (StringUtil.isNotNull(item.teamName)) {
			holder.tv_team_name.setText(item.teamName + "");
		}
		else {
			holder.tv_team_name.setText("");
		}

		// The arrow follows isExpanded, so it flips whenever the list redraws the row after an
		// expand or collapse.
		if (isExpanded) {
			holder.iv_right_arrow
					.setBackgroundResource(R.drawable.arrow_go_bottom);
		}
		else {
			holder.iv_right_arrow
					.setBackgroundResource(R.drawable.arrow_go_gray);
		}

		// The prefix is written even when the abbreviation is empty, so a recycled row never keeps
		// another team's abbreviation.
		if (StringUtil.isNotNull(item.brevTeamName)) {
			holder.tv_slogon.setText("缩写名:" + item.brevTeamName);
		} else{
			holder.tv_slogon.setText("缩写名:");
		}
		
		String imageUrl = UriUtil.getUriPicture(item.logoId, 105, 17, "E8E8E8");
		AsyncImageUtil2.loadIcon(mAsyncImageUtil, holder.iv_icon,
				item.logoId, R.drawable.nologo, imageUrl);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		List<MS_SPlayer> childItem = mItems.get(groupPosition).sPlayers;
		ChildViewHolder childViewHolder;
		if (convertView == null) {
			childViewHolder = new ChildViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.team_match_teams_for_stage_child_view_item, null);
			childViewHolder.tv_item = (TextView) convertView
					.findViewById(R.id.tv_item);
			childViewHolder.lines = convertView.findViewById(R.id.lines);
			convertView.setTag(childViewHolder);
		}
		else {
			childViewHolder = (ChildViewHolder) convertView.getTag();
		}
		// Cleared first, so a recycled row shows no stale name when the player list is null.
		childViewHolder.tv_item.setText("");
		if (childItem != null) {
			if (childItem.size() >= childPosition) {
				childViewHolder.tv_item.setText(childItem.get(
						childPosition).name
						+ "");
				
				// The divider is hidden only under the last player: with three players,
				// childPosition 2 gives 2 + 1 == 3 and GONE, while positions 0 and 1 stay VISIBLE.
				if (getChildrenCount(groupPosition) == (childPosition + 1)) {
					childViewHolder.lines.setVisibility(View.GONE);		
				} else {
					childViewHolder.lines.setVisibility(View.VISIBLE);	
				}
			}
		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	private static class GroupViewHolder {
		private TextView tv_slogon;
		private TextView tv_team_name;
		private ImageView iv_icon;
		private ImageView iv_right_arrow;
	}

	private static class ChildViewHolder {
		private TextView tv_item;
		private View lines;
	}

	/**
	 * set List datas.
	 * 
	 * @param list
	 */
	public void setDatas(List<MS_STeam> list) {
		// The list is kept by reference, not copied; notifyDataSetChanged makes the view redraw
		// its groups from it.
		mItems = list;
		this.notifyDataSetChanged();
	}
}
