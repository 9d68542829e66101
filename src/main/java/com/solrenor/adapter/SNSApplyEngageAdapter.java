/*
 * Binds a list of BaseListItem rows, each inflated from sns_appoint_list_item, recycling row views
 * through a ViewHolder kept in the view's tag. getView hides every status widget first. It then
 * shows the finished, sign-in and comment icons when the status parsed from mTextLine2 is 1, or a
 * status text for 0 and 2 chosen by the invited flag. loadIcon tags each ImageView with its
 * request URL, so an asynchronous result only lands on a view still bound to that URL.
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
import com.solrenor.structure.BaseListItem;
import com.solrenor.utils.AsyncImageUtil;
import com.solrenor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

public class SNSApplyEngageAdapter extends BaseAdapter {
	/**
	 * Starts empty, so getCount returns 0 before setDatas supplies a list.
	 */
	private List<BaseListItem> mInfos;
	private Context context;
	private AsyncImageUtil mAsyncImageUtil;

	public SNSApplyEngageAdapter(Context context) {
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
		// Ids are plain positions, so they change whenever setDatas replaces or reorders the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		BaseListItem item = mInfos.get(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View
					.inflate(context, R.layout.sns_appoint_list_item, null);
			viewHolder.ivIcon = (ImageView) convertView
					.findViewById(R.id.iv_icon);
			viewHolder.tvCourseName = (TextView) convertView
					.findViewById(R.id.tv_course);
			viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_date);
			viewHolder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
			viewHolder.ivComment = (ImageView) convertView
					.findViewById(R.id.iv_comment);
			viewHolder.ivFinished = (ImageView) convertView
					.findViewById(R.id.iv_finish);
			viewHolder.ivSignin = (ImageView) convertView
					.findViewById(R.id.iv_signin);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Everything is hidden first because a recycled row may still show icons or text from the
		// item it held before.
		viewHolder.ivComment.setVisibility(View.GONE);
		viewHolder.ivFinished.setVisibility(View.GONE);
		viewHolder.ivSignin.setVisibility(View.GONE);
		viewHolder.tvStatus.setVisibility(View.GONE);
		viewHolder.tvTime.setText(item.mTextLine3);
		
		// A non-numeric mTextLine2 makes parseInt throw NumberFormatException. Example: "1" shows
		// only the icons whose flags are true, and "2" with invited true shows the is_join text.
		int acceptStatus = Integer.parseInt(item.mTextLine2);
		if (acceptStatus == 1) {
			if (item.finished) {
				viewHolder.ivFinished.setVisibility(View.VISIBLE);
			}
			if (item.attended) {
				viewHolder.ivSignin.setVisibility(View.VISIBLE);
			}
			if (item.rated) {
				viewHolder.ivComment.setVisibility(View.VISIBLE);
			}
		} else {
			viewHolder.tvStatus.setVisibility(View.VISIBLE);
			if (acceptStatus == 0) {// 被拒绝
				if(item.invited){//邀请被拒绝
					viewHolder.tvStatus.setText(context.getString(R.string.denial));
				}
				else{
					viewHolder.tvStatus.setText(context.getString(R.string.denied));
				}
			}
			else if(acceptStatus==2){
				if(item.invited){
					viewHolder.tvStatus.setText(context.getString(R.string.is_join));
				}
				else{
					viewHolder.tvStatus.setText(context.getString(R.string.wait_examine));
				}
			}
		}

		loadIcon(item.mLeftImgID, viewHolder.ivIcon);

		viewHolder.tvCourseName.setText(String.valueOf(item.mTextLine1));
		return convertView;
	}

	public void setDatas(List<BaseListItem> infos) {
		// Keeps the caller's list itself rather than a copy; a null list would make getCount
		// throw.
		mInfos = infos;
		notifyDataSetChanged();
	}

	public List<BaseListItem> getData() {
		return mInfos;
	}

	private static class ViewHolder {
		ImageView ivIcon;
		ImageView ivComment;
		ImageView ivFinished;
		ImageView ivSignin;
		TextView tvCourseName;
		TextView tvTime;
		TextView tvStatus;
	}

	/**
	 * 加载头像
	 */
	private void loadIcon(int iconID, final ImageView ivIcon) {
		// Zero skips the request and clears the tag, so a callback still pending for this recycled
		// view finds no match and is dropped.
		if (iconID != 0) {
			String imageUrl = UriUtil.getUriPicture(iconID, 105, 17, "E8E8E8");
			ivIcon.setTag(imageUrl);
			Drawable cachedImage = mAsyncImageUtil.loadDrawable(imageUrl,
					new AsyncImageUtil.ImageCallback() {
						@Override
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {
							// The tag check drops images for a URL the view no longer wants, since
							// the view may have been rebound before the load finished.
							if (imageDrawable != null && ivIcon.getTag() != null
									&& ivIcon.getTag().equals(imageUrl)) {
								ivIcon.setImageDrawable(imageDrawable);
							}
						}
					});

			// A non-null return is an immediate cache hit; on a miss the default icon shows until
			// the callback delivers the image.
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
