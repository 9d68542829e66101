/*
 * Binds a list of activity groups to rows that show the group name and up to four member avatars.
 * getView reuses a ViewHolder stored as the row's tag, resets the four icon slots, then fills one
 * slot per member through loadIcon. loadIcon asks the shared AsyncImageUtil for a drawable, shows
 * it at once when one is returned, and otherwise shows a placeholder until the callback delivers
 * the image. setDatas swaps the backing list and has the list view redraw.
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

public class TeamActivityDetailGroupsAdapter extends BaseAdapter {

	private Context context;
	private List<ActGrpList> grpList;
	private AsyncImageUtil mAsyncImageUtil;

	public TeamActivityDetailGroupsAdapter(Context context,
			List<ActGrpList> grpList) {
		this.context = context;
		mAsyncImageUtil = new AsyncImageUtil();
		this.grpList = grpList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows until data is set.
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
		ViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.team_activity_detail_groups_item, null);
			viewHolder.tv_group_name = (TextView) convertView
					.findViewById(R.id.tv_group_name);
			viewHolder.ivIcon1 = (ImageView) convertView
					.findViewById(R.id.iv_group_mmber_one);
			viewHolder.ivIcon2 = (ImageView) convertView
					.findViewById(R.id.iv_group_mmber_two);
			viewHolder.ivIcon3 = (ImageView) convertView
					.findViewById(R.id.iv_group_mmber_three);
			viewHolder.ivIcon4 = (ImageView) convertView
					.findViewById(R.id.iv_group_mmber_four);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Concatenating with an empty string turns any value of actGrpNm into text for setText.
		viewHolder.tv_group_name.setText(item.actGrpNm + "");
		// Every slot is reset to the add icon and its tag cleared before binding, so a recycled
		// row does not keep a previous group's avatars, and an image still loading for an old URL
		// fails the tag check in loadIcon.
		viewHolder.ivIcon1.setImageResource(R.drawable.sns_add);
		viewHolder.ivIcon2.setImageResource(R.drawable.sns_add);
		viewHolder.ivIcon3.setImageResource(R.drawable.sns_add);
		viewHolder.ivIcon4.setImageResource(R.drawable.sns_add);
		viewHolder.ivIcon1.setTag(null);
		viewHolder.ivIcon2.setTag(null);
		viewHolder.ivIcon3.setTag(null);
		viewHolder.ivIcon4.setTag(null);

		if (item.mbrList != null && item.mbrList.size() > 0) {

			// Only the first four members get a slot, since later indices match no case; with two
			// members, slots one and two are loaded and slots three and four keep the add icon.
			for (int i = 0; i < item.mbrList.size(); i++) {
				int avatarId = item.mbrList.get(i).avatarId;
				switch (i) {
				case 0:
					loadIcon(avatarId, viewHolder.ivIcon1);
					break;
				case 1:
					loadIcon(avatarId, viewHolder.ivIcon2);
					break;
				case 2:
					loadIcon(avatarId, viewHolder.ivIcon3);
					break;
				case 3:
					loadIcon(avatarId, viewHolder.ivIcon4);
					break;
				}
			}

		}

		return convertView;
	}

	private static class ViewHolder {
		TextView tv_group_name;
		ImageView ivIcon1;
		ImageView ivIcon2;
		ImageView ivIcon3;
		ImageView ivIcon4;
	}

	private void loadIcon(int iconID, final ImageView ivIcon) {
		if (iconID != 0) {
			final String url = UriUtil.getUriPicture(iconID, 105, 17, "E8E8E8");
			// The URL is stored as the view's tag so the callback can tell whether this ImageView
			// has since been bound to another URL.
			ivIcon.setTag(url);
			Drawable cachedImage = mAsyncImageUtil.loadDrawable(url,
					new AsyncImageUtil.ImageCallback() {
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {
							// The image is applied only if it loaded and the view still carries
							// this URL; otherwise the recycled view now belongs to another row.
							if (imageDrawable != null
									&& url.equals(ivIcon.getTag())) {
								ivIcon.setImageDrawable(imageDrawable);
							}
						}
					});
			// A non-null return is shown at once; a null one means the image comes later through
			// the callback, so the placeholder fills the gap.
			if (cachedImage != null) {
				ivIcon.setImageDrawable(cachedImage);
			} else {
				ivIcon.setImageResource(R.drawable.sns_default_icon_120);
			}
		} else {
			// An avatar id of 0 skips loading and shows the placeholder directly.
			ivIcon.setImageResource(R.drawable.sns_default_icon_120);
		}
	}

	public void setDatas(List<ActGrpList> grpList) {
		this.grpList = grpList;
		notifyDataSetChanged();
	}

	/**
	 * Returns the same list the adapter reads from, not a copy.
	 */
	public List<ActGrpList> getData() {
		return grpList;
	}
}
