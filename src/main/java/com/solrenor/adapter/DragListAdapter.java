/*
 * Backs a reorderable notice list of PostList items, each row showing its shortDesc. The adapter
 * keeps the caller's list object as datas, and setDatas copies new contents into it. isMove
 * toggles whether each row shows its drag handle.
 */
package com.solrenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.structure.PostList;

import java.util.List;

/**
 * 可拖动排序的公告列表。移动模式下每行显示拖动图标（drag_handle），按住它可拖动该行。
 * remove和insert直接改动传入的列表，getDatas返回当前顺序。
 */
public class DragListAdapter extends ArrayAdapter<PostList> {

	private LayoutInflater inflater;
	private int resource;
	private List<PostList> datas;
	private boolean isMove = false;

	public DragListAdapter(Context context, int resource, List<PostList> datas) {
		super(context, resource, datas);
		this.inflater = LayoutInflater.from(context);
		this.resource = resource;
		this.datas = datas;
	}

	public List<PostList> getDatas() {
		return datas;
	}

	public void setDatas(List<PostList> list) {
		// Copying into the same object keeps datas and ArrayAdapter's own list the same. When list
		// is datas, clear would empty the source before addAll, so that case only refreshes.
		if (list != datas) {
			datas.clear();
			datas.addAll(list);
		}
		notifyDataSetChanged();
	}

	/**
	 * 是否处于移动模式
	 */
	public void isMove(boolean isMove) {
		// Doesn't redraw; rows change the next time getView runs, for example after setDatas or
		// notifyDataSetChanged.
		this.isMove = isMove;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(resource, parent, false);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.iv_drag = convertView.findViewById(R.id.drag_handle);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_content.setText(datas.get(position).shortDesc);
		// Set on every bind so recycled rows follow the current mode.
		holder.iv_drag.setVisibility(isMove ? View.VISIBLE : View.GONE);
		return convertView;
	}

	private static class ViewHolder {
		public TextView tv_content;
		public View iv_drag;
	}
}
