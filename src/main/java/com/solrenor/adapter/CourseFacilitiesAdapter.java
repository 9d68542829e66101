/*
 * Binds each table row to a two-column layout where every column pairs a text with a status image.
 * Cells 0 and 2 supply the texts, and cells 1 and 3 hold drawable resource ids stored as text.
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

public class CourseFacilitiesAdapter extends TableAdapter {

	public CourseFacilitiesAdapter(Context context) {
		super(context);
	}

	private static class ItemHolder {
		public TextView tv_content_1;
		public TextView tv_content_2;
		public ImageView iv_status_1;
		public ImageView iv_status_2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ItemHolder holder = null;
		// A new row inflates the layout once and caches its views in the tag for recycled rows.
		if (view == null) {// 没有可复用的视图
			holder = new ItemHolder();
			view = LayoutInflater.from(context).inflate(R.layout.course_facilities_item, null);
			
			holder.tv_content_1 = (TextView) view.findViewById(R.id.tv_content_1);
			holder.tv_content_2 = (TextView) view.findViewById(R.id.tv_content_2);
			holder.iv_status_1 = (ImageView) view.findViewById(R.id.iv_status_1);
			holder.iv_status_2 = (ImageView) view.findViewById(R.id.iv_status_2);
			view.setTag(holder);
		} else {
			holder = (ItemHolder) view.getTag();
		}
		
		
		SimpleTableRow rowItem = getTable().get(position);
		
		
		
		holder.tv_content_1.setText(rowItem.getCellValue(0).value.toString());
		// The cell's string must parse as an int, or Integer.valueOf throws NumberFormatException;
		// the result is used directly as a drawable resource id.
		holder.iv_status_1.setBackgroundResource(Integer.valueOf(rowItem.getCellValue(1).value.toString()));
		holder.tv_content_2.setText(rowItem.getCellValue(2).value.toString());
		holder.iv_status_2.setBackgroundResource(Integer.valueOf(rowItem.getCellValue(3).value.toString()));
		
		return view;
	}
}
