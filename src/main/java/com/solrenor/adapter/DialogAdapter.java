/*
 * Supplies the rows of a list dialog, one string per row. The row's TextView is kept as the view
 * tag so recycled rows can reuse it.
 */
package com.solrenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrenor.R;

import java.util.List;

/**
 * 列表对话框的选项，每项一行文字。
 */
public class DialogAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<String> list;

	public DialogAdapter(Context context, List<String> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv_content;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dialog_list_item, parent, false);
			tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			// A row needs only its TextView, so the view itself serves as the tag instead of a
			// holder object.
			convertView.setTag(tv_content);
		} else {
			tv_content = (TextView) convertView.getTag();
		}
		// list.get is only reached when getCount is above 0, which a null list never gives.
		tv_content.setText(list.get(position));
		return convertView;
	}
}
