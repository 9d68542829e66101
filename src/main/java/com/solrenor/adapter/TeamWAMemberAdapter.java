/*
 * Lists team members with avatar, alias, join date and a gender badge, recycling rows through a
 * tagged holder. The constructor creates one AsyncImageUtil shared by all rows and calls its
 * loadSNSPics before any row is bound. Avatars arrive either at once from loadDrawable or later
 * through a callback, and the URL stored as the icon's tag decides whether a late image still
 * belongs to the row.
 */
package com.solrenor.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.structure.WAMember;
import com.solrenor.utils.AsyncImageUtil;
import com.solrenor.utils.DateUtil;
import com.solrenor.utils.UriUtil;

import java.util.ArrayList;

/**
 * Description 球队成员列表adapter
 */
public class TeamWAMemberAdapter extends BaseAdapter{

	private AsyncImageUtil mAsyncImageUtil; // 图片下载加载器
	private ArrayList<WAMember> waMemberList;
	private Context context;

	public TeamWAMemberAdapter(Context context, ArrayList<WAMember> waMemberList) {
		this.context = context;
		mAsyncImageUtil = new AsyncImageUtil();
		mAsyncImageUtil.loadSNSPics();
		this.waMemberList = waMemberList;
	}

	@Override
	public int getCount() {
		return waMemberList.size();
	}

	@Override
	public Object getItem(int position) {
		return waMemberList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final WAMember item = waMemberList.get(position);
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.sns_near_user_item, null);
			viewHolder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
			viewHolder.tvAlias = (TextView) convertView.findViewById(R.id.tv_alias);
			viewHolder.tvSign = (TextView) convertView.findViewById(R.id.tv_signin);
			viewHolder.tvGender = (TextView) convertView.findViewById(R.id.tv_gender);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tvAlias.setText(item.alias + "");
		// Join time is formatted with DateUtil's sdfyyyy_MM_dd pattern and shown after the label
		// and a colon.
		String lJoinedOn = DateUtil.getDateString(item.lJoinedOn,
				DateUtil.sdfyyyy_MM_dd);
		viewHolder.tvSign.setText(context.getString(R.string.apply_join_time)
				+ ":" + lJoinedOn);
		// Cleared first so a recycled row for a member whose gender is neither F nor M shows no
		// badge and an empty label.
		viewHolder.tvGender.setBackgroundDrawable(null);
		String gender = "";
		if ("F".equals(item.gender)) {
			gender = context.getString(R.string.sns_women);
			viewHolder.tvGender
					.setBackgroundResource(R.drawable.textview_shape_red);
		} else if ("M".equals(item.gender)) {
			gender = context.getString(R.string.sns_man);
			viewHolder.tvGender
					.setBackgroundResource(R.drawable.textview_shape_blue);
		}
		viewHolder.tvGender.setText(gender);

		// An avatarId of 0 shows the default icon and clears the tag, so a pending download for
		// the row's previous member is dropped.
		if (item.avatarId != 0) {
			String imageUrl = UriUtil.getUriPicture(item.avatarId,
					105, 17,
					"E8E8E8");
			// Tag set before loading so the callback can compare it: if the row was recycled for
			// another member meanwhile, the tags differ and the late image is ignored.
			viewHolder.ivIcon.setTag(imageUrl);
			Drawable drawable = mAsyncImageUtil.loadDrawable(imageUrl,
					new AsyncImageUtil.ImageCallback() {

						@Override
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {
							if (imageDrawable != null && imageUrl != null
									&& imageUrl.equals(viewHolder.ivIcon.getTag())) {
								viewHolder.ivIcon.setImageDrawable(imageDrawable);
							}
						}
					});
			// A non-null result is shown at once; otherwise the default icon stays until the
			// callback replaces it.
			if (drawable != null) {
				viewHolder.ivIcon.setImageDrawable(drawable);
			} else {
				viewHolder.ivIcon.setImageResource(R.drawable.sns_default_icon_120);
			}
		} else {
			viewHolder.ivIcon.setTag(null);
			viewHolder.ivIcon.setImageResource(R.drawable.sns_default_icon_120);
		}

		return convertView;
	}


	/**
	 * @param waMemberList
	 *            the waMemberList to set
	 */
	public void setDatas(ArrayList<WAMember> waMemberList) {
		// Swaps the list reference and redraws; the list is not copied.
		this.waMemberList = waMemberList;
		this.notifyDataSetChanged();
	}

	private static class ViewHolder {
		ImageView ivIcon; // 头像
		TextView tvAlias; // 别名
		TextView tvSign;
		TextView tvGender; // 性别
	}
}
