/*
 * Round page indicator that switches its background resource with its selected state; the
 * one-argument constructor also sets size and margins for a LinearLayout.
 */
package com.solrenor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrenor.R;

/**
 * 页面指示点：选中时表示当前页。
 */
public class PointView extends ImageView {

	public PointView(Context context) {
		super(context);
		// 8 dp converted to pixels with the screen density; margins of half that leave one dot's
		// width between dots.
		int size = (int) (8 * context.getResources().getDisplayMetrics().density);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
		params.leftMargin = size / 2;
		params.rightMargin = size / 2;
		setLayoutParams(params);
		// Setting selected here gives a new dot its unselected background.
		setSelected(false);
	}

	public PointView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSelected(false);
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		// setSelected is overridden so the background always matches the selected state, including
		// changes made by the framework.
		setBackgroundResource(selected ? R.drawable.shape_point : R.drawable.shape_point_light);
	}
}
