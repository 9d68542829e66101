/*
 * Fills one page of the animated emoticon grid, each cell showing the emoticon picture and its
 * Chinese name. The names come from the caller. The name-to-picture table is read through
 * XmlEmsUtil once, when the adapter is built. Cells are recycled through a ViewHolder.
 */
package com.solrenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.utils.XmlEmsUtil;

import java.util.List;
import java.util.Map;

/**
 * 动态表情面板的一页：每格是表情图片和它的中文名。
 */
public class ChatDynamicEmAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<String> resourceNameList;
	/** 中文名对应的图片资源 */
	private Map<String, Integer> gifMap;

	public ChatDynamicEmAdapter(Context context, List<String> resourceNameList) {
		this.inflater = LayoutInflater.from(context);
		this.resourceNameList = resourceNameList;
		// Read once per adapter; every getView looks names up in this same map.
		this.gifMap = XmlEmsUtil.getDynamicGifEmsData(context);
	}

	@Override
	public int getCount() {
		return resourceNameList == null ? 0 : resourceNameList.size();
	}

	@Override
	public Object getItem(int position) {
		return resourceNameList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.chat_dynamic_em_item, parent, false);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String name = resourceNameList.get(position);
		// A name missing from the map still shows its text, but with no picture.
		Integer resId = gifMap.get(name);
		if (resId != null) {
			holder.iv_icon.setImageResource(resId);
		} else {
			// Without this, a recycled cell would keep the previous emoticon's picture.
			holder.iv_icon.setImageDrawable(null);
		}
		holder.tv_name.setText(name);
		return convertView;
	}

	private static class ViewHolder {
		public ImageView iv_icon;
		public TextView tv_name;
	}
}
