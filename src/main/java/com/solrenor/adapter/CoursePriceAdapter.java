/*
 * Binds each table row to a title and five price texts, reading cells 0 to 5 in order, so every
 * row needs at least six cells with non-null values.
 */
package com.solrenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.base.TableAdapter;

public class CoursePriceAdapter extends TableAdapter {

	public CoursePriceAdapter(Context context) {
		super(context);
	}

	private static class ItemHolder {
		public TextView tv_title;
		public TextView tv_price_1;
		public TextView tv_price_2;
		public TextView tv_price_3;
		public TextView tv_price_4;
		public TextView tv_price_5;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ItemHolder holder = null;
		// A new row inflates the layout once and caches its six TextViews in the tag, so recycled
		// rows skip findViewById.
		if (view == null) {// 没有可复用的视图
			holder = new ItemHolder();
			view = LayoutInflater.from(context).inflate(R.layout.course_price_item, null);
			
			holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
			holder.tv_price_1 = (TextView) view.findViewById(R.id.tv_price_1);
			holder.tv_price_2 = (TextView) view.findViewById(R.id.tv_price_2);
			holder.tv_price_3 = (TextView) view.findViewById(R.id.tv_price_3);
			holder.tv_price_4 = (TextView) view.findViewById(R.id.tv_price_4);
			holder.tv_price_5 = (TextView) view.findViewById(R.id.tv_price_5);
			view.setTag(holder);
		} else {
			holder = (ItemHolder) view.getTag();
		}
		
		// position indexes the table's rows directly, one list row per table row.
		SimpleTableRow rowItem = getTable().get(position);
		
		// Cell values are shown through toString with no formatting, so the table must already
		// hold display-ready text.
		holder.tv_title.setText(rowItem.getCellValue(0).value.toString());
		holder.tv_price_1.setText(rowItem.getCellValue(1).value.toString());
		holder.tv_price_2.setText(rowItem.getCellValue(2).value.toString());
		holder.tv_price_3.setText(rowItem.getCellValue(3).value.toString());
		holder.tv_price_4.setText(rowItem.getCellValue(4).value.toString());
		holder.tv_price_5.setText(rowItem.getCellValue(5).value.toString());
		
		return view;
	}
}
