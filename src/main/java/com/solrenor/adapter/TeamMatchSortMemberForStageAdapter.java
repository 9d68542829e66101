/*
 * Shows players as numbered rows with avatar and name, read from the list given to the
 * constructor. That list is also handed to ArrayAdapter and returned by getDatas, so reordering it
 * and refreshing changes what the rows show. Rows are recycled through a ViewHolder kept in the
 * view tag, and avatars load through AsyncImageUtil.
 */
package com.solrenor.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.structure.MS_TPlayer;
import com.solrenor.utils.AsyncImageUtil;
import com.solrenor.utils.UriUtil;

import java.util.List;

/**
 * 设置队员出场顺序：每行序号、头像、名字，右边是拖动图标（drag_handle）。
 * remove和insert直接改动传入的列表，getDatas返回当前顺序。
 */
public class TeamMatchSortMemberForStageAdapter extends ArrayAdapter<MS_TPlayer> {

	private LayoutInflater inflater;
	private List<MS_TPlayer> datas;
	private AsyncImageUtil mAsyncImageUtil;

	public TeamMatchSortMemberForStageAdapter(Context context, int resource, List<MS_TPlayer> datas) {
		super(context, resource, datas);
		this.inflater = LayoutInflater.from(context);
		// The same list object passed to super is kept here, so getView and getDatas see any
		// change made to that list.
		this.datas = datas;
		mAsyncImageUtil = new AsyncImageUtil();
	}

	public List<MS_TPlayer> getDatas() {
		return datas;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.sort_member_item, parent, false);
			holder.tv_index = (TextView) convertView.findViewById(R.id.tv_index);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MS_TPlayer player = datas.get(position);
		// Numbers come from the position, not from the player, so after a reorder they run 1, 2, 3
		// again.
		holder.tv_index.setText(String.valueOf(position + 1));
		holder.tv_name.setText(player.name == null ? "" : player.name);
		if (player.avatarId != 0) {
			String url = UriUtil.getUriPicture(player.avatarId, 105, 17, "E8E8E8");
			// The tag records which URL this row wants now; a recycled row gets a new tag, so the
			// callback below drops an image that arrives for a player no longer shown.
			holder.iv_icon.setTag(url);
			Drawable cached = mAsyncImageUtil.loadDrawable(url, new AsyncImageUtil.ImageCallback() {
				public void imageLoaded(Drawable imageDrawable, String imageUrl) {
					if (imageDrawable != null && imageUrl.equals(holder.iv_icon.getTag())) {
						holder.iv_icon.setImageDrawable(imageDrawable);
					}
				}
			});
			// A non-null return is an image already held; otherwise the default icon shows until
			// the callback replaces it.
			if (cached != null) {
				holder.iv_icon.setImageDrawable(cached);
			} else {
				holder.iv_icon.setImageResource(R.drawable.sns_default_icon_120);
			}
		} else {
			// Clearing the tag makes a pending callback for this row's previous player fail the
			// URL check.
			holder.iv_icon.setTag(null);
			holder.iv_icon.setImageResource(R.drawable.sns_default_icon_120);
		}
		return convertView;
	}

	private static class ViewHolder {
		public TextView tv_index;
		public ImageView iv_icon;
		public TextView tv_name;
	}
}
