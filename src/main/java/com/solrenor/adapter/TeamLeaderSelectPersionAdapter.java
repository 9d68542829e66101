/*
 * Shows accepted team members (AcceptedTeamMbr) for selection, each with an alias, the sex text
 * from StringUtil.getSex, a real name when present, an avatar, and a checkbox that follows the
 * member's isChecked flag. The list starts out null and is supplied by setDatas, which also
 * refreshes the list. Until then the adapter reports zero rows. Avatars load through loadIcon,
 * which tags each ImageView with its URL so asynchronous results reach only a view still waiting
 * for that URL.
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
import com.solrenor.structure.AcceptedTeamMbr;
import com.solrenor.utils.AsyncImageUtil;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UriUtil;

import java.util.List;

public class TeamLeaderSelectPersionAdapter extends BaseAdapter {
	private Context context;
	private List<AcceptedTeamMbr> list;
	private AsyncImageUtil mAsyncImageUtil;
	public TeamLeaderSelectPersionAdapter(Context context) {
		super();
		this.context = context;
		this.mAsyncImageUtil=new AsyncImageUtil();
	}

	@Override
	public int getCount() {
		// Before setDatas is called the list is null, and this counts it as empty.
		return list == null ? 0 : list.size();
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
		AcceptedTeamMbr item = list.get(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.team_leader_select_persion_item, null);
			viewHolder.iv_icon = (ImageView) convertView
					.findViewById(R.id.iv_icon);
			viewHolder.iv_isSelected=(ImageView) convertView.findViewById(R.id.iv_isSelected);
			viewHolder.tv_alias = (TextView) convertView
					.findViewById(R.id.tv_alias);
			viewHolder.tv_real_name=(TextView) convertView.findViewById(R.id.tv_real_name);
			viewHolder.tv_sex=(TextView) convertView.findViewById(R.id.tv_sex);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_alias.setText(item.alias);
		viewHolder.tv_sex.setText(StringUtil.getSex(item.sex));
		// Both checkbox states are set on every bind, so a recycled row never shows the previous
		// member's choice.
		if(item.isChecked){
			viewHolder.iv_isSelected.setBackgroundResource(R.drawable.checkbox3_on);
		}else{
			viewHolder.iv_isSelected.setBackgroundResource(R.drawable.checkbox3);
		}
		// The real name is cleared to "" when it is absent, so a recycled row never keeps another
		// member's name.
		if(StringUtil.isNotNull(item.realNm)){
			viewHolder.tv_real_name.setText(item.realNm);
		}else{
			viewHolder.tv_real_name.setText("");
		}
		// Setting the tag inside loadIcon replaces the URL of the row's previous member, so that
		// member's late download fails the tag check.
		this.loadIcon(item.avatarId, viewHolder.iv_icon);
		return convertView;
	}

	/**
	 * For iconID 0 the tag is cleared and the default icon is shown, with no download. Otherwise
	 * the URL is built from the id with the same parameters the group adapter uses. A non-null
	 * drawable from loadDrawable is shown at once; otherwise the default icon shows until the
	 * callback draws an image whose URL still matches the tag.
	 */
	private void loadIcon(int iconID, final ImageView ivIcon) {
		if (iconID != 0) {
			String imageUrl = UriUtil.getUriPicture(iconID, 105, 17, "E8E8E8");
			// 呼叫异步下载图片类
			ivIcon.setTag(imageUrl);
			Drawable cacheImage = mAsyncImageUtil.loadDrawable(imageUrl,
					new AsyncImageUtil.ImageCallback() {
						public void imageLoaded(Drawable imageDrawable,
												String imageUrl) {
							// 将下载的图片显示出来
							if (imageDrawable != null && imageUrl != null
									&& imageUrl.equals(ivIcon.getTag())) {
								ivIcon.setImageDrawable(imageDrawable);
							}
						}
					});
			if (cacheImage != null) {
				ivIcon.setImageDrawable(cacheImage);

			}else{
				ivIcon.setImageResource(R.drawable.sns_default_icon_120);
			}
		}else{
			ivIcon.setTag(null);
			ivIcon.setImageResource(R.drawable.sns_default_icon_120);
		}
	}
	
	/**
	 * The caller's list reference is kept, so flipping isChecked on a member and then calling
	 * notifyDataSetChanged shows the new state.
	 */
	public void setDatas(List<AcceptedTeamMbr> list){
		this.list=list;
		notifyDataSetChanged();
	}
	
	private static class ViewHolder {
		ImageView  iv_icon;
		ImageView  iv_isSelected;
		TextView tv_alias;
		TextView tv_real_name;	
		TextView tv_sex;
	}

}
