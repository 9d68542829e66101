/*
 * ViewPager that catches IllegalArgumentException from its own touch handling and reports the
 * event as not handled, instead of letting the exception propagate.
 */
package com.solrenor.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager：页面里的缩放控件多指触摸时，ViewPager偶尔抛出的越界异常在这里吞掉。
 */
public class MyViewPager extends ViewPager {

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			// If the superclass throws, false means the pager does not intercept this event.
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			// If the superclass throws, false reports this event as not consumed.
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
