/*
 * Lists international regions by name. The constructor copies the map's keys into names in the
 * map's iteration order and does not use the values here. The screen must look values up by name,
 * or in that same order. Each row reuses the letter-index item layout.
 */
package com.solrenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenor.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 国际地区列表：按Map的遍历顺序每行一个地区名，页面按同一顺序取值。
 */
public class InternationalAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<String> names = new ArrayList<String>();

	public InternationalAdapter(Context context, Map<String, String> map) {
		this.inflater = LayoutInflater.from(context);
		if (map != null) {
			// The order is whatever the map gives: insertion order for a LinkedHashMap, no fixed
			// order for a HashMap.
			for (Map.Entry<String, String> entry : map.entrySet()) {
				names.add(entry.getKey());
			}
		}
	}

	@Override
	public int getCount() {
		// A null map leaves names empty, so the list shows no rows.
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv_child;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.new_letter_child_item, null);
			tv_child = (TextView) convertView.findViewById(R.id.tv_child);
			// 没有字母分组，不显示组标题
			((LinearLayout) convertView.findViewById(R.id.ll_title)).setVisibility(View.GONE);
			convertView.setTag(tv_child);
		} else {
			tv_child = (TextView) convertView.getTag();
		}
		tv_child.setText(names.get(position));
		return convertView;
	}
}
