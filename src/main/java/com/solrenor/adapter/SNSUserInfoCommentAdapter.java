/*
 * Lists other players' ratings of a user, each row showing an avatar, alias, star rating and
 * comment. Avatars load through AsyncImageUtil: a cached avatar shows at once, otherwise
 * sns_default_icon_120 shows until the callback delivers it. Each avatar view is tagged with its
 * address so a callback for a recycled row is ignored.
 */
package com.solrenor.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.structure.UserDetail;
import com.solrenor.utils.AsyncImageUtil;
import com.solrenor.utils.UriUtil;

import java.util.List;

/**
 * 用户详情里球友的评价：头像、昵称、评分和评语。
 */
public class SNSUserInfoCommentAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<UserDetail.UserComment> list;
	private AsyncImageUtil mAsyncImageUtil;

	public SNSUserInfoCommentAdapter(Context context, List<UserDetail.UserComment> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		mAsyncImageUtil = new AsyncImageUtil();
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
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.sns_user_comment_item, parent, false);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tv_alias = (TextView) convertView.findViewById(R.id.tv_alias);
			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar);
			holder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserDetail.UserComment comment = list.get(position);
		holder.tv_alias.setText(comment.alias);
		holder.ratingBar.setRating(comment.rating);
		holder.tv_comment.setText(comment.comment);
		// Only 0 means no avatar; any other id, including a negative one, is requested.
		if (comment.avatarId != 0) {
			String url = UriUtil.getUriPicture(comment.avatarId, 105, 17, "E8E8E8");
			// Stores the wanted address so the callback below can tell whether this row still
			// shows the same comment.
			holder.iv_icon.setTag(url);
			Drawable cached = mAsyncImageUtil.loadDrawable(url, new AsyncImageUtil.ImageCallback() {
				public void imageLoaded(Drawable imageDrawable, String imageUrl) {
					// A row reused for another comment has a different tag, so the old avatar is
					// not drawn over the new one.
					if (imageDrawable != null && imageUrl.equals(holder.iv_icon.getTag())) {
						holder.iv_icon.setImageDrawable(imageDrawable);
					}
				}
			});
			// A non-null cached picture is shown at once; otherwise the default icon stays until
			// the callback arrives.
			if (cached != null) {
				holder.iv_icon.setImageDrawable(cached);
			} else {
				holder.iv_icon.setImageResource(R.drawable.sns_default_icon_120);
			}
		} else {
			// A null tag discards any pending avatar for the comment this row showed before.
			holder.iv_icon.setTag(null);
			holder.iv_icon.setImageResource(R.drawable.sns_default_icon_120);
		}
		return convertView;
	}

	private static class ViewHolder {
		public ImageView iv_icon;
		public TextView tv_alias;
		public RatingBar ratingBar;
		public TextView tv_comment;
	}
}
