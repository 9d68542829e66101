/*
 * Shows each picture id full-size in a custom image view that fills the gallery cell. It reuses
 * the parent's id array, context and image loader, and requests each picture at the current
 * display width.
 */
package com.solrenor.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;

import com.solrenor.utils.AsyncImageUtil;
import com.solrenor.utils.UriUtil;
import com.solrenor.view.MyImageView;

public class GalleryAdapter extends GridAdapter {

	public GalleryAdapter(Context context, int[] picS) {
		super(context, picS);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ItemHolder holder;
		if (convertView == null) {
			holder = new ItemHolder();
			holder.imageView = new MyImageView(context);
			holder.imageView.setLayoutParams(new Gallery.LayoutParams(
					Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.FILL_PARENT));
			convertView = holder.imageView;
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		// Ids of zero or below leave the view untouched, so a recycled view keeps the bitmap it
		// last showed.
		if (picS[position] > 0) {
			String imageUrl;
			display=((Activity)context).getWindowManager().getDefaultDisplay();
			imageUrl = UriUtil.getUriPicture(picS[position], display.getWidth());
			mAsyncImageUtil.loadBigPics();
			// A non-null return from loadBitmap is shown at once; otherwise the callback sets the
			// bitmap when it arrives.
			Bitmap cachedImage = mAsyncImageUtil.loadBitmap(imageUrl,
					new AsyncImageUtil.BitmapCallback() {
						@Override
						public void imageLoaded(Bitmap imageBitmap,
								String imageUrl) {
							holder.imageView.setImageBitmap(imageBitmap);
						}
					});
			if (cachedImage != null) {
				holder.imageView.setImageBitmap(cachedImage);
			}
		}
		return convertView;
	}

	private static class ItemHolder {
		public MyImageView imageView;
	}

}
