/*
 * Shows the teams that joined a match detail, where each MatchDetail.MD_MTeam row gets a logo,
 * name and slogan. getView recycles rows through a ViewHolder kept in the view's tag. loadIcon
 * requests the logo through AsyncImageUtil, passing UriUtil.getUriPicture a longer argument list
 * than the other list adapters do. setData replaces the list and refreshes, and a null list counts
 * as empty.
 */
package com.solrenor.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.structure.MatchDetail;
import com.solrenor.utils.AsyncImageUtil;
import com.solrenor.utils.UriUtil;

import java.util.List;

public class TeamMatchDetailJoinTeamAdapter extends BaseAdapter {

	private Context context;
	private AsyncImageUtil mAsyncImageUtil;
	public TeamMatchDetailJoinTeamAdapter(Context context) {
		this.context = context;
		mAsyncImageUtil = new AsyncImageUtil();
	}

	private List<MatchDetail.MD_MTeam> teams;

	@Override
	public int getCount() {
		return teams == null ? 0 : teams.size();
	}

	@Override
	public Object getItem(int position) {
		return teams.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.team_match_detail_join_team_item, null);
			holder.tv_slogon = (TextView) convertView
					.findViewById(R.id.tv_slogon);
			holder.tv_team_name = (TextView) convertView
					.findViewById(R.id.tv_team_name);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MatchDetail.MD_MTeam item = teams.get(position);
		loadIcon(item.logoId, holder.iv_icon);
		// Appending an empty string turns a null slogon into the text "null" instead of handing
		// null to setText.
		holder.tv_slogon.setText(item.slogon+"");
		holder.tv_team_name.setText(item.name);
		return convertView;
	}
	
	/**
	 * The callback draws only when the view's tag is non-null and equal to the loaded URL. A row
	 * since reused for a team with logoId 0 (tag cleared) or for another logo therefore keeps its
	 * current image. An immediate non-null result from loadDrawable is shown at once; otherwise
	 * nologo stays until the callback.
	 */
	private void loadIcon(int iconID, final ImageView ivIcon) {
		if (iconID != 0) {
			String imageUrl = UriUtil.getUriPicture(iconID, 105,17,"E8E8E8");
			ivIcon.setTag(imageUrl);
			final Drawable image = mAsyncImageUtil.loadDrawable(imageUrl, new AsyncImageUtil.ImageCallback() {
				@Override
				public void imageLoaded(Drawable imageDrawable, String imageUrl) {
					if (imageDrawable != null && ivIcon.getTag() != null && ivIcon.getTag().equals(imageUrl)) {
						ivIcon.setImageDrawable(imageDrawable);
					}
				}
			});
			if (image != null) {
				ivIcon.setImageDrawable(image);
			} else {
				ivIcon.setImageResource(R.drawable.nologo);
			}
		} else {
			ivIcon.setTag(null);
			ivIcon.setImageResource(R.drawable.nologo);
		}
	}

	public void setData(List<MatchDetail.MD_MTeam> list) {
		teams = list;
		notifyDataSetChanged();
	}

	private static class ViewHolder {
		public ImageView iv_icon;
		public TextView tv_team_name;
		public TextView tv_slogon;
	}

}
