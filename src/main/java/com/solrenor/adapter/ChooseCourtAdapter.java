/*
 * Lists courts to choose from, each row showing the court name and a checkbox picture. A court
 * whose isDismiss is true is drawn disabled and can't be selected. The checked state is read from
 * each CourtCheckInfo whenever a row is drawn, so changes to those objects appear once the list
 * redraws.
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
import com.solrenor.structure.CourtCheckInfo;

import java.util.List;

/**
 * 选择场地的列表：场地名和是否选中；置灰的场地不能选。
 */
public class ChooseCourtAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<CourtCheckInfo> list;

	public ChooseCourtAdapter(Context context, List<CourtCheckInfo> list) {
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
	public boolean isEnabled(int position) {
		// Disabled rows get no item clicks from the list, which is how greyed courts stay
		// unselectable.
		return !list.get(position).isDismiss();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.choose_court_item, parent, false);
			holder.tv_court_name = (TextView) convertView.findViewById(R.id.tv_court_name);
			holder.iv_checked = (ImageView) convertView.findViewById(R.id.iv_checked);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CourtCheckInfo info = list.get(position);
		holder.tv_court_name.setText(info.getCourtName());
		// Greys the name for the same courts that isEnabled rejects.
		holder.tv_court_name.setEnabled(!info.isDismiss());
		// Both branches set the background, so a recycled row never keeps the previous court's
		// checked state.
		holder.iv_checked.setBackgroundResource(info.isChecked() ? R.drawable.checkbox2_on : R.drawable.checkbox2);
		return convertView;
	}

	private static class ViewHolder {
		public TextView tv_court_name;
		public ImageView iv_checked;
	}
}
