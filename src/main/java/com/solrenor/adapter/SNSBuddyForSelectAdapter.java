/*
 * Shows a selectable list of BaseListItem entries, one sns_select_buddy_item row each, recycling
 * rows through a ViewHolder stored in the view's tag. getView copies the item's isChecked flag
 * into the row's CheckBox and its text fields into the labels. loadIcon fetches the avatar
 * asynchronously, guarding the ImageView with a URL tag so late results only reach a view still
 * showing that URL. setDatas swaps the list and refreshes, and getDatas hands back that same list
 * object.
 */
package com.solrenor.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.structure.BaseListItem;
import com.solrenor.utils.AsyncImageUtil;
import com.solrenor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

public class SNSBuddyForSelectAdapter extends BaseAdapter {
	private List<BaseListItem> mInfos;
	private Context context;
	private AsyncImageUtil mAsyncImageUtil;

	public SNSBuddyForSelectAdapter(Context context) {
		mInfos = new ArrayList<BaseListItem>();
		this.context = context;
		mAsyncImageUtil = new AsyncImageUtil();
	}

	@Override
	public int getCount() {
		return mInfos.size();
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
		ViewHolder viewHolder;
		BaseListItem item = mInfos.get(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.sns_select_buddy_item, null);
			viewHolder.ivIcon = (ImageView) convertView
					.findViewById(R.id.iv_icon);
			viewHolder.tvAlias = (TextView) convertView
					.findViewById(R.id.tv_alias);
			viewHolder.tvSign = (TextView) convertView.findViewById(R.id.tv_sign);
			viewHolder.tvLastOn = (TextView) convertView
					.findViewById(R.id.tv_lastOn);
			viewHolder.tvStatus = (TextView) convertView
					.findViewById(R.id.tv_status);
			viewHolder.tvGender = (TextView) convertView
					.findViewById(R.id.tv_gender);
			viewHolder.tvAge = (TextView) convertView.findViewById(R.id.tv_age);
			viewHolder.tvDistance = (TextView) convertView
					.findViewById(R.id.tv_distance);
			viewHolder.cbIsChecked = (CheckBox) convertView
					.findViewById(R.id.cb_isSelected);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Both branches set the box explicitly, since a recycled row would otherwise keep the
		// checked state of its previous item. The flag is only read here; nothing in this adapter
		// writes isChecked back.
		if(item.isChecked){
			viewHolder.cbIsChecked.setChecked(true);
		}
		else{
			viewHolder.cbIsChecked.setChecked(false);
		}
		loadIcon(item.mLeftImgID, viewHolder.ivIcon);
		viewHolder.tvAlias.setText(item.alias);
		viewHolder.tvSign.setText(item.sign);
		viewHolder.tvLastOn.setText(item.lastOn);
		viewHolder.tvStatus.setText(item.status);
		viewHolder.tvGender.setText(item.gender);
		viewHolder.tvAge.setText(item.age);
		viewHolder.tvDistance.setText(item.distance);
		return convertView;
	}

	public void setDatas(List<BaseListItem> infos) {
		// Stores the caller's list itself; a null list would make getCount throw.
		mInfos = infos;
		notifyDataSetChanged();
	}

	public List<BaseListItem> getDatas() {
		return mInfos;
	}

	public static class ViewHolder {
		ImageView ivIcon;
		CheckBox cbIsChecked;
		TextView tvAlias;
		TextView tvSign;
		TextView tvLastOn;
		TextView tvStatus;
		TextView tvGender;
		TextView tvAge;
		TextView tvDistance;
	}

	/**
	 * 加载头像
	 */
	private void loadIcon(int iconID, final ImageView ivIcon) {
		// Any nonzero id, negative included, builds a request URL. Zero clears the tag and shows
		// the default icon, which also voids any callback still pending for this view.
		if (iconID != 0) {
			String imageUrl = UriUtil.getUriPicture(iconID, 120, 20, "E8E8E8");
			ivIcon.setTag(imageUrl);
			Drawable cachedImage = mAsyncImageUtil.loadDrawable(imageUrl,
					new AsyncImageUtil.ImageCallback() {
						@Override
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {
							// Compares the view's current tag with the loaded URL, dropping images
							// meant for a row the view no longer displays.
							if (imageDrawable != null && ivIcon.getTag() != null
									&& ivIcon.getTag().equals(imageUrl)) {
								ivIcon.setImageDrawable(imageDrawable);
							}
						}
					});

			// A cached drawable shows at once; on a miss the default icon stands in until the
			// callback replaces it.
			if (cachedImage != null) {
				ivIcon.setImageDrawable(cachedImage);
			} else {
				ivIcon.setImageResource(R.drawable.sns_default_icon_120);
			}
		} else {
			ivIcon.setTag(null);
			ivIcon.setImageResource(R.drawable.sns_default_icon_120);
		}

	}
}
