/*
 * Renders each row of the inherited table as a scorecard line of hole, par and five yardage
 * columns, reusing recycled row views through a holder kept in the view's tag. Rows whose first
 * cell reads "TOT" also show a cover image.
 */
package com.solrenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.base.TableAdapter;

/**
 * Relies on the parent class for the context field and getTable(). Each row must hold at least
 * seven cells, read by fixed index 0 to 6.
 */
public class CourtDetailAdapter extends TableAdapter {

	public CourtDetailAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder;
		// The row layout is inflated and its eight child views are looked up only for a fresh row.
		// A recycled view already carries its holder in the tag, which avoids repeated
		// findViewById calls.
		if (convertView == null) {
			holder = new ItemHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.court_detail_item, null);
			holder.tv_hole = (TextView) convertView.findViewById(R.id.tv_hole);
			holder.tv_par = (TextView) convertView.findViewById(R.id.tv_par);
			holder.tv_black_yard = (TextView) convertView
					.findViewById(R.id.tv_black_yard);
			holder.tv_gold_yard = (TextView) convertView
					.findViewById(R.id.tv_gold_yard);
			holder.tv_blue_yard = (TextView) convertView
					.findViewById(R.id.tv_blue_yard);
			holder.tv_white_yard = (TextView) convertView
					.findViewById(R.id.tv_white_yard);
			holder.tv_red_yard = (TextView) convertView
					.findViewById(R.id.tv_red_yard);
			holder.iv_cover = (ImageView) convertView.findViewById(R.id.iv_cover);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		SimpleTableRow row = getTable().get(position);
		String holeStr=row.getCellValue(0).value.toString();
		// Visibility is set in both branches because a recycled view may still show the cover from
		// an earlier TOT row.
		if("TOT".equals(holeStr)){
			holder.iv_cover.setVisibility(View.VISIBLE);
		}else{
			holder.iv_cover.setVisibility(View.GONE);
		}
		holder.tv_hole.setText(holeStr);
		holder.tv_par.setText(row.getCellValue(1).value.toString());
		holder.tv_black_yard.setText(row.getCellValue(2).value.toString());
		holder.tv_gold_yard.setText(row.getCellValue(3).value.toString());
		holder.tv_blue_yard.setText(row.getCellValue(4).value.toString());
		holder.tv_white_yard.setText(row.getCellValue(5).value.toString());
		holder.tv_red_yard.setText(row.getCellValue(6).value.toString());
		return convertView;
	}

	private static class ItemHolder {
		public TextView tv_hole;
		public TextView tv_par;
		public TextView tv_black_yard;
		public TextView tv_gold_yard;
		public TextView tv_blue_yard;
		public TextView tv_white_yard;
		public TextView tv_red_yard;
		public ImageView iv_cover;
	}

}
