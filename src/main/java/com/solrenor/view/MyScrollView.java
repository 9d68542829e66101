/*
 * ScrollView that stops intercepting a gesture once its total horizontal movement is larger than
 * its vertical movement, so horizontal swipes reach child views. Distances add up from each
 * ACTION_DOWN.
 */
package com.solrenor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 只拦截竖直方向滑动的ScrollView，横向滑动留给里面的控件。
 */
public class MyScrollView extends ScrollView {

	private float xDistance, yDistance, xLast, yLast;

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Each new gesture resets the totals and the last position.
			xDistance = yDistance = 0f;
			xLast = ev.getX();
			yLast = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float curX = ev.getX();
			final float curY = ev.getY();
			// Absolute steps are summed, so back-and-forth movement counts in full rather than
			// cancelling out.
			xDistance += Math.abs(curX - xLast);
			yDistance += Math.abs(curY - yLast);
			xLast = curX;
			yLast = curY;
			if (xDistance > yDistance) {
				// Returning false leaves the event with the child; the ScrollView does not take
				// over the gesture.
				return false;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}
}
