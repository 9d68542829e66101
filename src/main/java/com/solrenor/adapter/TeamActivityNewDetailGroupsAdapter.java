/*
 * Binds a list of ActGrpList groups to rows, each showing the group name and up to four member
 * slots made of an avatar and an alias. getView first resets every slot to the add placeholder
 * with an empty alias and no image tag, then fills slots in order from the group's mbrList.
 * Members after the fourth are not shown. Avatars go through loadIcon, which tags each ImageView
 * with its URL so an asynchronous result is drawn only into a view still waiting for that URL.
 * isShow is fixed at construction and, when false, hides the right-hand icon on every newly
 * inflated row.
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
import com.solrenor.structure.ActGrpList;
import com.solrenor.utils.AsyncImageUtil;
import com.solrenor.utils.UriUtil;

import java.util.List;

public class TeamActivityNewDetailGroupsAdapter extends BaseAdapter {
	private Context context;
	private List<ActGrpList> grpList;
	private AsyncImageUtil mAsyncImageUtil;
	private boolean isShow;
	public TeamActivityNewDetailGroupsAdapter(Context context, List<ActGrpList> grpList,boolean isShow) {
		super();
		this.context = context;
		this.isShow=isShow;
		this.mAsyncImageUtil=new AsyncImageUtil();
		this.grpList=grpList;
	}

	@Override
	public int getCount() {
		// A null list is reported as zero rows.
		return grpList == null ? 0 : grpList.size();
	}

	@Override
	public Object getItem(int position) {
		return grpList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ActGrpList item = grpList.get(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.team_activity_new_detail_groups_item, null);
			viewHolder.tv_group_name = (TextView) convertView.findViewById(R.id.tv_group_name);
			viewHolder.ivIcon1 =(ImageView) convertView.findViewById(R.id.iv_group_mmber_one);
			viewHolder.ivIcon2 =(ImageView) convertView.findViewById(R.id.iv_group_mmber_two);
			viewHolder.ivIcon3 =(ImageView) convertView.findViewById(R.id.iv_group_mmber_three);
			viewHolder.ivIcon4 =(ImageView) convertView.findViewById(R.id.iv_group_mmber_four);
			viewHolder.tvAlias1=(TextView) convertView.findViewById(R.id.tv_group_alias_one);
			viewHolder.tvAlias2=(TextView) convertView.findViewById(R.id.tv_group_alias_two);
			viewHolder.tvAlias3=(TextView) convertView.findViewById(R.id.tv_group_alias_three);
			viewHolder.tvAlias4=(TextView) convertView.findViewById(R.id.tv_group_alias_four);
			// The right icon is hidden only when a row is first inflated, and recycled rows keep
			// that state. This stays correct because isShow is never changed after construction.
			if(!isShow){
				ImageView iv_right_icon=(ImageView) convertView.findViewById(R.id.iv_right_icon);
				iv_right_icon.setVisibility(View.GONE);
			}
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Concatenating "" means a null name is shown as the text "null" rather than passing null
		// to setText.
		viewHolder.tv_group_name.setText(item.actGrpNm+ "");
		// All four slots are cleared first because a recycled row may still hold another group's
		// aliases, images and URL tags, and a group with fewer than four members must not show
		// them. Clearing the tags also makes a late download meant for the previous group fail the
		// tag check in loadIcon.
		viewHolder.tvAlias1.setText("");
		viewHolder.tvAlias2.setText("");
		viewHolder.tvAlias3.setText("");
		viewHolder.tvAlias4.setText("");
		viewHolder.ivIcon1.setImageResource(R.drawable.sns_add);
		viewHolder.ivIcon2.setImageResource(R.drawable.sns_add);
		viewHolder.ivIcon3.setImageResource(R.drawable.sns_add);
		viewHolder.ivIcon4.setImageResource(R.drawable.sns_add);
		viewHolder.ivIcon1.setTag(null);
		viewHolder.ivIcon2.setTag(null);
		viewHolder.ivIcon3.setTag(null);
		viewHolder.ivIcon4.setTag(null);
		// Example: with two members, slots 1 and 2 get avatars and aliases, while slots 3 and 4
		// keep the add placeholder and an empty alias. A fifth member reaches the default branch
		// and is skipped.
		if(item.mbrList != null&&item.mbrList.size()>0){
			for(int i=0;i<item.mbrList.size();i++){
				int iconId = item.mbrList.get(i).avatarId;
				String  alias = item.mbrList.get(i).alias;
				switch (i) {
				case 0:
					loadIcon(iconId, viewHolder.ivIcon1);
					viewHolder.tvAlias1.setText(alias+"");
					break;
				case 1:
					loadIcon(iconId, viewHolder.ivIcon2);
					viewHolder.tvAlias2.setText(alias+"");
					break;
				case 2:
					loadIcon(iconId, viewHolder.ivIcon3);
					viewHolder.tvAlias3.setText(alias+"");
					break;
				case 3:
					loadIcon(iconId, viewHolder.ivIcon4);
					viewHolder.tvAlias4.setText(alias+"");
					break;
				default:
					break;
				}
			}
		}
		return convertView;
	}

	/**
	 * An iconID of 0 means there is no avatar, so the default icon is shown and nothing is
	 * downloaded. Otherwise the URL is built from the id and stored as the view's tag before the
	 * request is made. A non-null drawable from loadDrawable is shown at once; if it is null, the
	 * default icon shows until the callback runs. The callback draws only if its URL still equals
	 * the view's tag.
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
			ivIcon.setImageResource(R.drawable.sns_default_icon_120);
		}
	}

	/**
	 * Holds the row's child views, looked up once at inflation and stored as the row's tag for
	 * reuse.
	 */
	private static class ViewHolder {
		TextView tv_group_name;
		ImageView ivIcon1;
		ImageView ivIcon2;
		ImageView ivIcon3;
		ImageView ivIcon4;
		ImageView iv_right_icon;
		TextView tvAlias1;
		TextView tvAlias2;
		TextView tvAlias3;
		TextView tvAlias4;
	}
	/**
	 * The adapter keeps the caller's list itself rather than a copy, and getData returns that same
	 * reference.
	 */
	public void setDatas(List<ActGrpList> grpList) {
		this.grpList = grpList;
		notifyDataSetChanged();
	}
	public List<ActGrpList> getData(){
		return grpList;

	}
}
