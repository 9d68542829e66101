/*
 * Shows an image in an ImageView through AsyncImageUtil: a memory or disk copy goes in at once,
 * the default resource stays while a download runs, and an iconID of 0 just shows the default.
 */
package com.solrenor.utils;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.solrenor.R;

public class AsyncImageUtil2 {
	
	public static void loadIcon(AsyncImageUtil mAsyncImageUtil, final ImageView ivIcon, int iconID, int defaultDrawableId, String imageUrl){
		
		if(iconID != 0){
			ivIcon.setTag(imageUrl);
			// Callers may reuse the plain tag, so the requested URL is also kept under its own key.
			ivIcon.setTag(R.id.iv_icon, imageUrl);
			Drawable cachedImage = mAsyncImageUtil.loadDrawable(imageUrl, new AsyncImageUtil.ImageCallback() {
						@Override
						public void imageLoaded(Drawable imageDrawable,	String imageUrl) {
							// A reused view may now want another URL, so a late result is applied
							// only if it matches the URL stored under R.id.iv_icon.
							if(imageDrawable != null && imageUrl.equals(ivIcon.getTag(R.id.iv_icon)))
								ivIcon.setImageDrawable(imageDrawable);
							}
						});
			
				if (cachedImage != null) {//取得缓存图片
					ivIcon.setImageDrawable(cachedImage);
				} else {
					ivIcon.setImageResource(defaultDrawableId);
				}				
		}else{
			//没有照片id 
			ivIcon.setTag(R.id.iv_icon, null);
			ivIcon.setImageResource(defaultDrawableId);
		}

	}

}
