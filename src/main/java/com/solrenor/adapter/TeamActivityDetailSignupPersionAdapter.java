/*
 * Binds the applicants of an activity to rows showing avatar, alias, grouping status, gender badge
 * and handicap, plus a quit button on the given user's row. Rows are recycled through a ViewHolder
 * kept in the row's tag, so every bind sets each field again. The adapter itself is the quit
 * button's click listener and forwards each click to the OnButtonClickListener passed in. update
 * replaces both the list and the isShow flag and redraws, while loadIcon fetches avatars through
 * the shared AsyncImageUtil with a tag check against recycled views.
 */
package com.solrenor.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.listener.OnButtonClickListener;
import com.solrenor.structure.ActApplier;
import com.solrenor.utils.AsyncImageUtil;
import com.solrenor.utils.UriUtil;

import java.util.List;

//报名详情参队人员列表AdP
public class TeamActivityDetailSignupPersionAdapter extends BaseAdapter implements View.OnClickListener {

	private Context context;
	private List<ActApplier> appliers;
	private AsyncImageUtil mAsyncImageUtil;
	/**
	 * Id of the user whose own row may get the quit button; compared against each applier's uId.
	 */
	private int uid;
	/**
	 * When false, no row shows the quit button, not even the matching user's.
	 */
	private boolean isShow;
	private OnButtonClickListener listener;

	public TeamActivityDetailSignupPersionAdapter(Context context,
			List<ActApplier> appliers, int uid, boolean isShow , OnButtonClickListener listener) {
		this.context = context;
		this.appliers = appliers;
		this.uid = uid;
		this.isShow = isShow;
		this.listener = listener;

		mAsyncImageUtil = new AsyncImageUtil();
	}

	@Override
	public int getCount() {
		return appliers == null ? 0 : appliers.size();
	}

	@Override
	public Object getItem(int position) {
		return appliers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = View.inflate(context,
					R.layout.team_activity_signup_persion, null);
			viewHolder.iv_icon = (ImageView) convertView
					.findViewById(R.id.iv_icon);
			viewHolder.tv_alias = (TextView) convertView
					.findViewById(R.id.tv_alias);
			viewHolder.tv_status = (TextView) convertView
					.findViewById(R.id.tv_status);
			viewHolder.tv_gender = (TextView) convertView
					.findViewById(R.id.tv_gender);
			viewHolder.tv_handicap = (TextView) convertView
					.findViewById(R.id.tv_handicap);
			viewHolder.bt_quit_activity = (Button) convertView
					.findViewById(R.id.bt_quit_activity);

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The button is hidden on every bind because a recycled row may have shown it for the
		// matching user earlier.
		viewHolder.bt_quit_activity.setVisibility(View.INVISIBLE);
		
		ActApplier item = appliers.get(position);
		viewHolder.tv_alias.setText(item.alias + "");
		loadIcon(item.avatarId, viewHolder.iv_icon);

		if (item.grouped) {
			viewHolder.tv_status.setText(context.getString(R.string.grouping));
		} else {
			viewHolder.tv_status.setText(context
					.getString(R.string.no_grouping));
		}

		// Only "F" and "M" set the gender badge; any other value clears the badge.
		if ("F".equals(item.sex)) {
			viewHolder.tv_gender
					.setBackgroundResource(R.drawable.textview_shape_red);
			viewHolder.tv_gender.setText("♀ 女");
		} else if ("M".equals(item.sex)) {
			viewHolder.tv_gender
					.setBackgroundResource(R.drawable.textview_shape_blue);
			viewHolder.tv_gender.setText("♂ 男");
		} else {
			viewHolder.tv_gender.setBackgroundResource(0);
			viewHolder.tv_gender.setText("");
		}
		
		// The handicap value is appended straight after the localized label, with no separator
		// added here.
		viewHolder.tv_handicap.setText(context
				.getString(R.string.coach_detail_handicap) + item.handicap);
		
		// Both conditions must hold: the row's uId equals uid and isShow is true.
		if (item.uId == uid && isShow) {//只因是否是本人
			viewHolder.bt_quit_activity.setVisibility(View.VISIBLE);
			viewHolder.bt_quit_activity.setOnClickListener(this);
		}
		
		
		return convertView;
	}
	
	private static class ViewHolder {
		ImageView iv_icon;
		TextView tv_alias;
		TextView tv_status;
		TextView tv_gender;
		TextView tv_handicap;
		Button bt_quit_activity;
	}

	private void loadIcon(int iconID, final ImageView ivIcon) {
		if (iconID != 0) {
			final String url = UriUtil.getUriPicture(iconID, 105, 17, "E8E8E8");
			// The tag lets the callback below check that this view was not rebound to another
			// avatar while the image loaded.
			ivIcon.setTag(url);
			Drawable cachedImage = mAsyncImageUtil.loadDrawable(url,
					new AsyncImageUtil.ImageCallback() {
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {
							if (imageDrawable != null && url.equals(ivIcon.getTag())) {
								ivIcon.setImageDrawable(imageDrawable);
							}
						}
					});
			// A drawable returned here shows at once; otherwise the placeholder stays until the
			// callback sets the image.
			if (cachedImage != null) {
				ivIcon.setImageDrawable(cachedImage);
			} else {
				ivIcon.setImageResource(R.drawable.sns_default_icon_70);
			}
		} else {
			// Clearing the tag makes a callback still pending from this view's earlier bind fail
			// its URL check.
			ivIcon.setTag(null);
			ivIcon.setImageResource(R.drawable.sns_default_icon_70);
		}
	}
	
	/**
	 * Replaces the list and the isShow flag together, then notifies so every visible row is
	 * rebound under the new button rule.
	 */
	public void update(List<ActApplier> appliers, boolean isShow) {
		this.appliers = appliers;
		this.isShow = isShow;
		notifyDataSetChanged();
	}

	/**
	 * All visible quit buttons share this handler, which passes no row position, so the listener
	 * gets the same call from any of them.
	 */
	@Override
	public void onClick(View arg0) {
		listener.onButtonListener();
	}
}
