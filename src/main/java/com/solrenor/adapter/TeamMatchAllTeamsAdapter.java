/*
 * Lists the teams in a match, showing each one's logo, full name, abbreviation and an
 * approval-state marker. getView recycles rows through a ViewHolder kept in the view's tag and
 * fills the text from a MatchTeamLists entry. It then picks the marker background from
 * approveStatus and fetches the logo through loadIcon and AsyncImageUtil. setDatas replaces the
 * list and refreshes; until then the list is null and getCount reports 0.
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
import com.solrenor.structure.MatchTeamLists;
import com.solrenor.utils.AsyncImageUtil;
import com.solrenor.utils.UriUtil;

import java.util.List;

public class TeamMatchAllTeamsAdapter extends BaseAdapter {

	private Context context;
	private AsyncImageUtil mAsyncImageUtil;
	private List<MatchTeamLists> list;

	public TeamMatchAllTeamsAdapter(Context context) {
		this.context=context;
		mAsyncImageUtil = new AsyncImageUtil();
	}
	@Override
	public int getCount() {
		return list==null?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if(convertView==null){
			holder = new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.team_match_examine_team_item, null);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tv_team_name = (TextView) convertView.findViewById(R.id.tv_team_name);
			holder.iv_status = (ImageView) convertView.findViewById(R.id.iv_status);
			holder.tv_brev_team_name = (TextView) convertView.findViewById(R.id.tv_brev_team_name);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		MatchTeamLists item = list.get(position);
		loadIcon(item.logoId, holder.iv_icon);
		// The abbreviation gets a fixed label in front, and a null brevTeamName is joined as the
		// text "null".
		holder.tv_brev_team_name.setText("缩写名:"+item.brevTeamName);
		holder.tv_team_name.setText(item.teamName);
		// Any approveStatus outside 0 to 3 leaves the background untouched, so a recycled row
		// keeps the marker of the team it showed before.
		switch (item.approveStatus) {
		case 0:
			holder.iv_status.setBackgroundResource(R.drawable.bg_denial);//拒绝
			break;
		case 1:
			holder.iv_status.setBackgroundResource(R.drawable.bg_agree);//同意
			break;
		case 2:
			holder.iv_status.setBackgroundResource(R.drawable.bg_no_opera);//待操作
			break;
		case 3:
			holder.iv_status.setBackgroundResource(R.drawable.bg_wait);//待审核
			break;
		default:
			break;
		}
		return convertView;
	}
	
	/**
	 * The view's tag is set to the request URL before loading, so a callback arriving after the
	 * row was reused for another logo sees a different tag and is ignored. Id 0 clears the tag and
	 * shows nologo. When loadDrawable returns a drawable at once, that drawable is shown directly;
	 * otherwise the placeholder stays until the callback.
	 */
	private void loadIcon(int iconID, final ImageView ivIcon) {
		if (iconID != 0) {
			String imageUrl = UriUtil.getUriPicture(iconID, 150);
			ivIcon.setTag(imageUrl);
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
	
	public void setDatas(List<MatchTeamLists> list){
		this.list = list;
		notifyDataSetChanged();
	}
	
	private static class ViewHolder {

		private ImageView iv_icon;
		private TextView tv_team_name;
		private ImageView iv_status;
		private TextView tv_brev_team_name;
	}

}
