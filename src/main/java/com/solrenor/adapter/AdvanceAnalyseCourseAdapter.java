/*
 * Lists AnalyzeInfo courses using one row layout, showing each course's name and a check mark when
 * it is selected. isTwo chooses one of two view types and row backgrounds. The background is
 * applied only when a row is inflated, so the view type keeps recycled rows paired with the
 * matching background. In score mode a separator line appears only under positions 2 and 5.
 */
package com.solrenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.structure.AnalyzeInfo;

import java.util.List;

public class AdvanceAnalyseCourseAdapter extends BaseAdapter {

	private List<AnalyzeInfo> data;

	private LayoutInflater inflater;

	/**
	 * When false, getView never touches the separator line, so it keeps the visibility given by
	 * the layout or by an earlier bind.
	 */
	private boolean isScoreMode;

	public boolean isScoreMode() {
		return isScoreMode;
	}

	public void setScoreMode(boolean isScoreMode) {
		this.isScoreMode = isScoreMode;
	}

	public AdvanceAnalyseCourseAdapter(Context context, List<AnalyzeInfo> data) {
		this.data = data;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The view type follows isTwo so the list hands back only rows inflated with the same
	 * background, which getView does not reset on reuse.
	 */
	@Override
	public int getItemViewType(int position) {
		AnalyzeInfo info = data.get(position);
		return info.isTwo ? IMsgViewType.IMVT_COM_MSG
				: IMsgViewType.IMVT_TO_MSG;
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct values getItemViewType returns, here 0 and 1.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AnalyzeInfo info = data.get(position);

		boolean isTwo = info.isTwo;

		ItemHolder holder = null;

		if (convertView == null) {

			holder = new ItemHolder();
			convertView = inflater.inflate(R.layout.analyse_course_list_item,
					parent, false);

			holder.ll_content = (LinearLayout) convertView
					.findViewById(R.id.ll_content);
			holder.line = convertView.findViewById(R.id.line);
			// Set only at inflation; correct on reuse only because getItemViewType groups rows by
			// isTwo.
			if (isTwo) {
				holder.ll_content
						.setBackgroundResource(R.drawable.stats_r1);
			} else {
				holder.ll_content
						.setBackgroundResource(R.drawable.stats_r2);
			}
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_course_name);
			holder.iv_checked = (ImageView) convertView
					.findViewById(R.id.iv_checked);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		holder.tv_name.setText(info.courseName);

		if (info.isChecked) {
			holder.isShow = true;
		} else {
			holder.isShow = false;
		}

		if (holder.isShow) {
			holder.iv_checked.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the mark's space, so names stay aligned whether or
			// not a row is checked.
			holder.iv_checked.setVisibility(View.INVISIBLE);
		}
		if (isScoreMode) {
			// Position 2 is the third row and position 5 the sixth, so the line splits the list
			// after every three rows.
			if (position == 2 || position == 5) {
				holder.line.setVisibility(View.VISIBLE);
			} else {
				holder.line.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	private static class ItemHolder {
		public LinearLayout ll_content;
		public TextView tv_name;
		public ImageView iv_checked;
		public View line;
		public boolean isShow;

	}

	/**
	 * Values returned by getItemViewType; they must stay within 0 to getViewTypeCount() - 1.
	 */
	public interface IMsgViewType {
		int IMVT_COM_MSG = 0;
		int IMVT_TO_MSG = 1;
	}
}
