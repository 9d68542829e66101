/*
 * Pages through picture ids as zoomable PhotoViews, each loaded at the screen width read once at
 * construction. Views are created once per position and kept in a map. Paging back reuses the same
 * view and calls setData again with the container's current size.
 */
package com.solrenor.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.solrenor.utils.UriUtil;
import com.solrenor.view.PhotoView;

import java.util.HashMap;
import java.util.Map;

/**
 * 用来处理图片展示放大所用
 *
 */
public class PhotoAdapter extends PagerAdapter {

	private Context context;
	private int width;
	private int[] pics;
	/**
	 * Entries are never removed, so every page ever visited stays referenced for the adapter's
	 * lifetime.
	 */
	private Map<Integer, PhotoView> map = new HashMap<Integer, PhotoView>();

	public PhotoAdapter(Context context, int[] pics) {
		this.context = context;
		this.pics = pics;
		width = ((Activity) context).getWindowManager().getDefaultDisplay()
				.getWidth();
	}

	public int getCount() {
		return pics.length;
	}

	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// Returning the default keeps existing pages in place when notifyDataSetChanged is called.
		return super.getItemPosition(object);
	}

	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((PhotoView) object);
	}

	public Object instantiateItem(View container, int position) {
		PhotoView photoView = null;
		if (map.containsKey(position)) {
			photoView = map.get(position);
		} else {
			photoView = new PhotoView(context);
			map.put(position, photoView);
		}
		((ViewPager) container).addView(photoView);
		photoView.setData(
				UriUtil.getUriPicture(pics[position], width),
				container.getWidth(), container.getHeight());
		return photoView;
	}
}
