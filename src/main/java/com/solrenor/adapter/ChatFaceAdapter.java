/*
 * Fills one page of the chat face grid with square image cells, one per drawable resource id in
 * the list. Recycled cells are reused as ImageViews and only get a new picture.
 */
package com.solrenor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * 聊天表情面板的一页：每格一个表情图片。
 */
public class ChatFaceAdapter extends BaseAdapter {

	private Context context;
	private List<Integer> resourceIDList;
	private int size;

	public ChatFaceAdapter(Context context, List<Integer> resourceIDList) {
		this.context = context;
		this.resourceIDList = resourceIDList;
		// 36 dp converted to pixels and truncated: density 1.5 gives 54 and density 2 gives 72.
		// The result sets both the width and the height of each cell.
		size = (int) (36 * context.getResources().getDisplayMetrics().density);
	}

	@Override
	public int getCount() {
		return resourceIDList == null ? 0 : resourceIDList.size();
	}

	@Override
	public Object getItem(int position) {
		return resourceIDList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		// Size and scale type are set only on new cells, because a recycled cell already has them.
		if (convertView == null) {
			imageView = new ImageView(context);
			imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		} else {
			imageView = (ImageView) convertView;
		}
		imageView.setImageResource(resourceIDList.get(position));
		return imageView;
	}
}
