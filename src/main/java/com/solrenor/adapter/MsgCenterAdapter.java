/*
 * Lists message center entries with icon, title, summary and publish date, plus a marker while
 * isRead is false. setDatas swaps in a new list and redraws. Icons load through AsyncImageUtil: a
 * cached picture shows at once, otherwise nologo shows until the callback delivers it. Each icon
 * view is tagged with its address so late callbacks for recycled rows are dropped.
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
import com.solrenor.structure.InfoList;
import com.solrenor.utils.AsyncImageUtil;
import com.solrenor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心列表：图标、标题、摘要、发布日期，未读的消息带标记。
 */
public class MsgCenterAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<InfoList> mInfos = new ArrayList<InfoList>();
	private AsyncImageUtil mAsyncImageUtil;

	public MsgCenterAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		mAsyncImageUtil = new AsyncImageUtil();
	}

	public void setDatas(List<InfoList> infos) {
		// Keeps the caller's list; a null list shows nothing, because getCount returns 0.
		this.mInfos = infos;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mInfos == null ? 0 : mInfos.size();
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
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.msg_center_item, parent, false);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.iv_marker = (ImageView) convertView.findViewById(R.id.iv_marker);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		InfoList info = mInfos.get(position);
		holder.tv_title.setText(info.title);
		holder.tv_content.setText(info.shortDesc);
		holder.tv_date.setText(info.publishedDate);
		// Updated on every bind so a recycled row doesn't keep the old read state.
		holder.iv_marker.setVisibility(info.isRead ? View.GONE : View.VISIBLE);
		// An id of 0 or below means no icon; nologo is shown without a load.
		if (info.iconId > 0) {
			String url = UriUtil.getUriPicture(info.iconId, 105);
			// Records which address the row now wants. For example, a row recycled from position 3
			// to 10 takes 10's address, so the callback for 3's icon fails the equals check.
			holder.iv_icon.setTag(url);
			Drawable cached = mAsyncImageUtil.loadDrawable(url, new AsyncImageUtil.ImageCallback() {
				public void imageLoaded(Drawable imageDrawable, String imageUrl) {
					// 行被复用后不再是这张图
					if (imageDrawable != null && imageUrl.equals(holder.iv_icon.getTag())) {
						holder.iv_icon.setImageDrawable(imageDrawable);
					}
				}
			});
			// A non-null return is shown at once; null means the picture will arrive through the
			// callback, with nologo shown meanwhile.
			if (cached != null) {
				holder.iv_icon.setImageDrawable(cached);
			} else {
				holder.iv_icon.setImageResource(R.drawable.nologo);
			}
		} else {
			// Clearing the tag makes any pending callback for this row's old icon miss the check.
			holder.iv_icon.setTag(null);
			holder.iv_icon.setImageResource(R.drawable.nologo);
		}
		return convertView;
	}

	private static class ViewHolder {
		public ImageView iv_icon;
		public ImageView iv_marker;
		public TextView tv_title;
		public TextView tv_content;
		public TextView tv_date;
	}
}
