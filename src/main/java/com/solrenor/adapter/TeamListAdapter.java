/*
 * Backs a list of teams, where each row shows a BaseListItem's icon, its first text line as the
 * team name and its second as the slogan. Rows are recycled through a ViewHolder kept in the
 * view's tag, and icons are fetched through the shared AsyncImageUtil by loadIcon. setDatas swaps
 * in a whole new list and triggers a redraw, while getDatas hands back the same list object the
 * adapter reads from.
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
import com.solrenor.structure.BaseListItem;
import com.solrenor.utils.AsyncImageUtil;
import com.solrenor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

public class TeamListAdapter extends BaseAdapter {

	private Context context;
	private AsyncImageUtil mAsyncImageUtil;
	
	/**
	 * Starts empty so getCount returns 0 before setDatas runs; setDatas may also store null, which
	 * getCount treats as 0 too.
	 */
	private List<BaseListItem> mInfos = new ArrayList<BaseListItem>();

	public TeamListAdapter(Context context) {
		this.context = context;
		mAsyncImageUtil = new AsyncImageUtil();
	}

	@Override
	public int getCount() {
		return (mInfos == null ? 0 : mInfos.size());
	}

	@Override
	public Object getItem(int position) {
		return mInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new row inflates the layout once and caches its three child views in a ViewHolder. A
		// recycled row gets that holder back from its tag, so every field must be rebound below.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.team_list_item, null);
			viewHolder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
			viewHolder.tvTeamName = (TextView) convertView.findViewById(R.id.tv_team_name);
			viewHolder.tv_slogon = (TextView) convertView.findViewById(R.id.tv_slogon);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		BaseListItem item = mInfos.get(position);
		
		loadIcon(item.mLeftImgID, viewHolder.ivIcon);
		viewHolder.tvTeamName.setText(item.mTextLine1);
		viewHolder.tv_slogon.setText(item.mTextLine2);
		
		return convertView;
	}

	public List<BaseListItem> getDatas() {
		return mInfos;
	}

	public void setDatas(List<BaseListItem> infos) {
		mInfos = infos;
		notifyDataSetChanged();
	}

	private static class ViewHolder {

		ImageView ivIcon;
		TextView tvTeamName;
		TextView tv_slogon;
	}
	
	/**
	 * The ImageView is tagged with the requested URL first, so a late callback only draws if the
	 * view still wants that URL, for example after the row was reused for another team. A zero id
	 * clears the tag, which turns any pending callback for this view into a no-op.
	 */
	private void loadIcon(int iconID, final ImageView ivIcon) {
		if (iconID != 0) {
			String imageUrl = UriUtil.getUriPicture(iconID, 150);
			ivIcon.setTag(imageUrl);
			// load asynchronous its icon
			Drawable image = mAsyncImageUtil.loadDrawable(imageUrl, new AsyncImageUtil.ImageCallback() {
				@Override
				public void imageLoaded(Drawable imageDrawable, String imageUrl) {
					if (imageDrawable != null && imageUrl.equals(ivIcon.getTag())) {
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
}
