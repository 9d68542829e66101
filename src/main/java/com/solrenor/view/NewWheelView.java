/*
 * A WheelView variant with a blue selected value, grey items, a white background, its own centre
 * drawable and no shadows. Each constructor runs the parent constructor and initData, then sets
 * the two text colours.
 */
package com.solrenor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import com.solrenor.R;

/**
 * @Title: NewWheelView
 * @Package com.solrenor.view
 * @Description:新的滚轮控件
 */
public class NewWheelView extends WheelView {

	public NewWheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initData(context);
		// Assigned after super and initData, so these colours override any values set during those
		// calls.
		valueTextColor=Color.parseColor("#0694C4");
		itemsTextColor=Color.parseColor("#989898");
	}

	public NewWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context);
		valueTextColor=Color.parseColor("#0694C4");
		itemsTextColor=Color.parseColor("#989898");
	}

	public NewWheelView(Context context) {
		super(context);
		initData(context);
		valueTextColor=Color.parseColor("#0694C4");
		itemsTextColor=Color.parseColor("#989898");
	}

	/**
	 * Initializes resources
	 */
	@Override
	protected void initResourcesIfNecessary() {
		super.initResourcesIfNecessary();
		// Runs after the parent's resource setup, so this background and centre drawable replace
		// the parent's.
		setBackgroundResource(R.color.white);
		centerDrawable = getContext().getResources().getDrawable(R.drawable.new_wheel_view_val);
	}
	/**
	 * The empty body means the parent's shadow drawing never happens for this wheel.
	 */
	@Override
	protected void drawShadows(Canvas canvas) {
	}

}
