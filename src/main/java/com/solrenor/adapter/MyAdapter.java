/*
 * Lists buy and sell card entries, showing type, completion state, price, name and period text,
 * plus an icon loaded by picture id. setData swaps in a new list and refreshes the view. getView
 * binds each item through a holder kept in the tag and loads the icon asynchronously at 150
 * pixels.
 */
package com.solrenor.adapter;

import android.content.Context;
import android.graphics.Color;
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

public class MyAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Starts empty so getCount works before setData is called. getData returns this live list, not
	 * a copy.
	 */
	private List<BaseListItem> data = new ArrayList<BaseListItem>();

	public List<BaseListItem> getData() {
		return data;
	}

	// / 初始化加载器
	private AsyncImageUtil mAsyncImageUtil;

	public MyAdapter(Context context) {
		this.context = context;
		mAsyncImageUtil = new AsyncImageUtil();
	}

	/**
	 * Keeps the caller's list by reference and redraws. Passing null makes getCount fail.
	 */
	public void setData(List<BaseListItem> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		final ViewHolder holder;
		if (convertView == null) {
			view = View.inflate(context, R.layout.shcard_list_item, null);
			holder = new ViewHolder();
			holder.tvType = (TextView) view.findViewById(R.id.tv_type);
			holder.tvIsComplete = (TextView) view
					.findViewById(R.id.tv_isComplete);
			holder.tvPrice = (TextView) view.findViewById(R.id.tv_price);
			holder.tvDetail = (TextView) view.findViewById(R.id.tv_detail);
			holder.tvYearLimit = (TextView) view
					.findViewById(R.id.tv_year_limit);
			holder.ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		BaseListItem item = data.get(position);
		if (item.mLeftImgID > 0) {
			mAsyncImageUtil = new AsyncImageUtil();
			String imageUrl = UriUtil.getUriPicture(item.mLeftImgID, 150);
			// Tagging the icon with its URL lets the callback ignore an image that arrives after
			// the view was rebound to another item.
			holder.ivIcon.setTag(imageUrl);
			Drawable cachedImage = mAsyncImageUtil.loadDrawable(imageUrl,
					new AsyncImageUtil.ImageCallback() {
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {
							if (imageUrl.equals(holder.ivIcon.getTag())) {
								holder.ivIcon.setImageDrawable(imageDrawable);
							}
						}
					});
			// Without a cached image the placeholder stays until the callback replaces it, so a
			// recycled row never shows the previous item's icon in the meantime.
			if (cachedImage != null) {
				holder.ivIcon.setImageDrawable(cachedImage);
			} else {
				holder.ivIcon.setImageResource(R.drawable.nologo);
			}
		} else {
			// Clearing the tag makes any pending callback for the old URL fail the equality check.
			holder.ivIcon.setTag(null);
			holder.ivIcon.setImageResource(R.drawable.nologo);
		}

		if (item.isSellNotBuy) {
			holder.tvType.setText(R.string.sell_card);
		} else {
			holder.tvType.setText(R.string.buy_card);
		}
		// Completed entries get red text and open ones black. Both branches set the color because
		// rows are reused.
		if (item.isCompleted) {
			holder.tvIsComplete.setTextColor(Color.RED);
			holder.tvIsComplete.setText(R.string.card_isComplete);
		} else {
			holder.tvIsComplete.setTextColor(Color.BLACK);
			holder.tvIsComplete.setText(R.string.card_isNotComplete);
		}
		holder.tvDetail.setText(item.name);
		holder.tvPrice.setText(item.dspPrice);
		holder.tvYearLimit.setText(item.periodDesc);
		return view;
	}

	private static class ViewHolder {
		public TextView tvType;
		public TextView tvIsComplete;
		public TextView tvPrice;
		public TextView tvDetail;
		public TextView tvYearLimit;
		public ImageView ivIcon;
	}

}
