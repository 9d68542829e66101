/*
 * Lists team members with avatar, alias and a checkbox image that shows each member's isChecked
 * flag. The adapter only reads that flag; the page changes the members and passes the list to
 * setDatas, which swaps the list and redraws. Rows reuse a ViewHolder kept in the view tag, and
 * loadIcon fetches avatars asynchronously, keyed by the image view's tag.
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
import com.solrenor.structure.TeamMbr;
import com.solrenor.utils.AsyncImageUtil;
import com.solrenor.utils.UriUtil;

import java.util.List;

/**
 * 选择活动成员：头像、昵称和是否选中。选中状态由页面改动后调用setDatas刷新。
 */
public class TeamSelectMemberAdapter extends BaseAdapter {

	private Context context;
	private List<TeamMbr> list;
	private AsyncImageUtil mAsyncImageUtil;

	public TeamSelectMemberAdapter(Context context, List<TeamMbr> list) {
		this.context = context;
		this.list = list;
		mAsyncImageUtil = new AsyncImageUtil();
	}

	public void setDatas(List<TeamMbr> list) {
		this.list = list;
		// Without this call the list view keeps drawing the old count and rows until something
		// else refreshes it.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.common_select_item, null);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.iv_isSelected = (ImageView) convertView.findViewById(R.id.iv_isSelected);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TeamMbr item = list.get(position);
		holder.tv_name.setText(item.alias == null ? "" : item.alias);
		// Set on every bind, so a recycled row never keeps the previous member's checked state.
		holder.iv_isSelected.setBackgroundResource(item.isChecked ? R.drawable.checkbox2_on : R.drawable.checkbox2);
		loadIcon(item.avatarId, holder.iv_icon);
		return convertView;
	}

	/**
	 * An id of zero means no avatar, and the row gets the default icon. Otherwise the URL is
	 * stored as the view's tag before loading, and the callback applies an image only while its
	 * URL still equals the tag, so a row recycled for another member ignores a late result. A
	 * cached drawable shows at once; if there is none, the default icon waits for the callback.
	 */
	private void loadIcon(int iconId, final ImageView ivIcon) {
		if (iconId != 0) {
			String iconUri = UriUtil.getUriPicture(iconId, 105, 17, "E8E8E8");
			ivIcon.setTag(iconUri);
			Drawable cachedImage = mAsyncImageUtil.loadDrawable(iconUri, new AsyncImageUtil.ImageCallback() {
				public void imageLoaded(Drawable imageDrawable, String imageUrl) {
					if (imageDrawable != null && imageUrl.equals(ivIcon.getTag())) {
						ivIcon.setImageDrawable(imageDrawable);
					}
				}
			});
			if (null != cachedImage) {
				ivIcon.setImageDrawable(cachedImage);
			} else {
				ivIcon.setImageResource(R.drawable.sns_default_icon_120);
			}
		} else {
			ivIcon.setTag(null);
			ivIcon.setImageResource(R.drawable.sns_default_icon_120);
		}
	}

	private static class ViewHolder {
		public ImageView iv_icon;
		public ImageView iv_isSelected;
		public TextView tv_name;
	}
}
