/*
 * Turns scorecard records into one row per hole: hole label, yardage, standard par, strokes, score
 * against par and difficulty index. Rows are recycled through a ViewHolder in the view tag. Every
 * field is rewritten on each bind, so no value leaks from a reused row.
 */
package com.solrenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.structure.SCLists;

import java.util.List;

/**
 * 活动个人记分卡：每洞一行，洞号、码数、标准杆、杆数、累计差杆、难度。未记分的洞杆数显示为"-"。
 */
public class TeamSingleSCAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<SCLists.Record> records;

	public TeamSingleSCAdapter(Context context, List<SCLists.Record> records) {
		this.inflater = LayoutInflater.from(context);
		this.records = records;
	}

	@Override
	public int getCount() {
		return records == null ? 0 : records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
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
			convertView = inflater.inflate(R.layout.team_single_sc_item, parent, false);
			holder.tv_hole = (TextView) convertView.findViewById(R.id.tv_hole);
			holder.tv_yard = (TextView) convertView.findViewById(R.id.tv_yard);
			holder.tv_par = (TextView) convertView.findViewById(R.id.tv_par);
			holder.tv_score = (TextView) convertView.findViewById(R.id.tv_score);
			holder.tv_topar = (TextView) convertView.findViewById(R.id.tv_topar);
			holder.tv_diffIndex = (TextView) convertView.findViewById(R.id.tv_diffIndex);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SCLists.Record record = records.get(position);
		// The display label wins when present; otherwise the numeric hole number is shown, e.g.
		// holeNo 10 shows "10".
		holder.tv_hole.setText(record.holeNoDsp != null ? record.holeNoDsp : String.valueOf(record.holeNo));
		holder.tv_yard.setText(String.valueOf(record.yard));
		holder.tv_par.setText(String.valueOf(record.stdPar));
		// par是这洞打的杆数，0表示未记分
		if (record.par != 0) {
			holder.tv_score.setText(String.valueOf(record.par));
			// Positive values get an explicit sign: toPar 2 shows "+2", 0 shows "0", and -1
			// already carries its minus.
			holder.tv_topar.setText(record.toPar > 0 ? "+" + record.toPar : String.valueOf(record.toPar));
		} else {
			// An unscored hole shows a dash in both the strokes and to-par columns, whatever toPar
			// holds.
			holder.tv_score.setText("-");
			holder.tv_topar.setText("-");
		}
		holder.tv_diffIndex.setText(String.valueOf(record.diffIndex));
		return convertView;
	}

	private static class ViewHolder {
		public TextView tv_hole;
		public TextView tv_yard;
		public TextView tv_par;
		public TextView tv_score;
		public TextView tv_topar;
		public TextView tv_diffIndex;
	}
}
