/*
 * Pages through album pictures by id, one new PhotoView per page, created in instantiateItem and
 * removed in destroyItem. The screen width, read once in the constructor, sets the requested
 * picture size, and the container size goes to PhotoView.
 */
package com.solrenor.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.solrenor.utils.UriUtil;
import com.solrenor.view.PhotoView;

import java.util.List;

/**
 * 相册浏览：每页一张可缩放的大图，按图片编号下载。
 */
public class BrowseAlbumAdapter extends PagerAdapter {

	private Context context;
	private List<Integer> list;
	private int width;

	public BrowseAlbumAdapter(Context context, List<Integer> list) {
		this.context = context;
		this.list = list;
		// The cast requires an Activity as context; with a width of 1080, every picture is
		// requested at 1080.
		width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so an identity check matches
		// them.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		PhotoView photoView = new PhotoView(context);
		container.addView(photoView);
		// The view is added to the container first; the container's current width and height are
		// then passed along with the picture address.
		photoView.setData(UriUtil.getUriPicture(list.get(position), width), container.getWidth(),
				container.getHeight());
		return photoView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
