/*
 * Backs a grid or gallery with an array of picture ids, turning each id into an image URL and
 * loading it through a shared asynchronous loader. typeId picks the size: zero requests 120-pixel
 * thumbnails, and any other value requests the display width and makes the item fill a gallery
 * cell. Subclasses reuse the context, id array and loader fields.
 */
package com.solrenor.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.solrenor.R;
import com.solrenor.utils.AsyncImageUtil;
import com.solrenor.utils.UriUtil;

public class GridAdapter extends BaseAdapter {

	protected Context context;
	protected int[] picS;
	protected Display display;

	public GridAdapter(Context context, int[] picS) {
		this.context = context;
		this.picS = picS;
	}

	private int typeId; // 根据typeId判断图片尺寸

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	/**
	 * A null id array gives a count of zero, so the list never asks for a view.
	 */
	public int getCount() {
		return picS != null ? picS.length : 0;
	}

	public Object getItem(int position) {
		return picS[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final ItemHolder holder;
		if (convertView == null) {
			holder = new ItemHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.base_grid_item, null);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.imageView1);
			// typeId is read only when a view is first inflated, so changing it later does not
			// alter the layout params of recycled views.
			if (typeId != 0) {
				convertView.setLayoutParams(new Gallery.LayoutParams(
						Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.FILL_PARENT));
			}
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		if (picS[position] != 0) {
			String imageUrl;
			if (typeId == 0) {
				imageUrl = UriUtil.getUriPicture(picS[position], 120);
			} else {
				display = ((Activity) context).getWindowManager()
						.getDefaultDisplay();
				imageUrl = UriUtil.getUriPicture(picS[position],
						display.getWidth());
			}
			// The URL is stored as the image view's tag so the callback can tell whether the view
			// has since been rebound to another position. A late image for an old URL is dropped.
			holder.imageView.setTag(imageUrl);
			Drawable cachedImage = mAsyncImageUtil.loadDrawable(imageUrl,
					new AsyncImageUtil.ImageCallback() {
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {
							if (imageUrl != null
									&& imageUrl.equals(holder.imageView.getTag())) {
								holder.imageView.setImageDrawable(imageDrawable);
							}
						}
					});
			if (cachedImage != null) {
				holder.imageView.setImageDrawable(cachedImage);
			}
		} else {
			// Clearing the tag and image stops a pending load for a previous id from landing on
			// this recycled view.
			holder.imageView.setTag(null);
			holder.imageView.setImageDrawable(null);
		}
		return convertView;
	}

	private static class ItemHolder {
		public ImageView imageView;
	}

	protected AsyncImageUtil mAsyncImageUtil = new AsyncImageUtil();

}
