/*
 * Builds list rows from BaseListItem entries. Each row has three text lines, a rating bar, a left
 * icon loaded through AsyncImageUtil, and a right icon whose visibility depends on the item.
 * getView reuses rows through an ItemHolder in the row's tag. It stores the requested icon URL in
 * the left view's tag, so a callback only paints a row still bound to that URL. setData swaps in
 * the caller's list and redraws; getData returns that same list.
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
import com.solrenor.structure.BaseListItem;
import com.solrenor.utils.AsyncImageUtil;
import com.solrenor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

public class SignInAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Empty until setData is called; it must not be set to null, as getCount calls size on it.
	 */
	private List<BaseListItem> data = new ArrayList<BaseListItem>();
	private AsyncImageUtil mAsyncImageUtil;

	public SignInAdapter(Context context) {
		this.context = context;
		mAsyncImageUtil = new AsyncImageUtil();
	}

	public List<BaseListItem> getData() {
		return data;
	}

	public void setData(List<BaseListItem> data) {
		// Keeps the caller's list itself, so the caller's later edits show on the next redraw.
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The ID is the position and does not follow an item across data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder ;
		if (convertView == null) {
			holder = new ItemHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.sign_in_list_item, null);
			holder.mIconLeftImageView = (ImageView) convertView.findViewById(R.id.icon_left);
			holder.mInfoTextView1 = (TextView) convertView.findViewById(R.id.text_line_1);
			holder.rating = (RatingBar) convertView.findViewById(R.id.rating);
			holder.mInfoTextView2 = (TextView) convertView.findViewById(R.id.text_line_2);
			holder.mInfoTextView3 = (TextView) convertView.findViewById(R.id.text_line_3);
			holder.mIconRightImageView = (ImageView) convertView.findViewById(R.id.icon_right);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder)convertView.getTag();
		}

		BaseListItem item = data.get(position);

		holder.mInfoTextView1.setText(item.mTextLine1);
		// The rating is converted to float because setRating takes a float.
		holder.rating.setRating((float) item.mRating);
		holder.mInfoTextView2.setText(item.mTextLine2);
		holder.mInfoTextView3.setText(item.mTextLine3);
		// Only a cached drawable is set right away. With ID 0 or no cached image, the left view
		// is cleared.
		holder.mIconLeftImageView.setImageDrawable(null);
		// Clearing the tag first means a pending callback from this view's earlier item no longer
		// matches, even when this item has no image.
		holder.mIconLeftImageView.setTag(null);
		if(item.mLeftImgID!=0){
			String imageUrl = UriUtil.getUriPicture(item.mLeftImgID,150);
			holder.mIconLeftImageView.setTag(imageUrl);
			final ItemHolder itemHolder = holder;
			final String requestUrl = imageUrl;
			Drawable cachedImage = mAsyncImageUtil.loadDrawable(imageUrl, 
					new AsyncImageUtil.ImageCallback() {
				@Override
				public void imageLoaded(Drawable imageDrawable,
						String imageUrl) {
					// Only the tag is checked, so the delivered drawable is set as it is, null
					// included.
					if (requestUrl.equals(itemHolder.mIconLeftImageView.getTag())) {
						itemHolder.mIconLeftImageView.setImageDrawable(
								imageDrawable);
					}
				}
			});
			if (cachedImage != null) {
				holder.mIconLeftImageView.setImageDrawable(cachedImage);
			}
		}
		// An mRightImgID of 1 hides the right icon; any other value, 0 included, shows it.
		if(item.mRightImgID== 1){
			holder.mIconRightImageView.setVisibility(View.GONE);
		}else{
			holder.mIconRightImageView.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	private static class ItemHolder {
		public ImageView mIconLeftImageView;
		public TextView mInfoTextView1;
		public RatingBar rating;
		public TextView mInfoTextView2;
		public TextView mInfoTextView3;
		public ImageView mIconRightImageView;
	}
}
