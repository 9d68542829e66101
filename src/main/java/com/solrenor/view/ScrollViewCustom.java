/*
 * HorizontalScrollView that detects when scrolling has stopped by checking the scroll position
 * every 100 ms. The caller starts the check, usually when the finger lifts. When two checks in a
 * row give the same position, the listener hears that scrolling stopped and whether the view is at
 * the left edge, the right edge or in between.
 */
package com.solrenor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 横向滚动视图：手指抬起后调用startScrollerTask，滚动停下时通知停在左端、右端还是中间。
 */
public class ScrollViewCustom extends HorizontalScrollView {

	/**
	 * Interval in milliseconds between position checks.
	 */
	private static final int CHECK_DELAY = 100;

	private OnScrollStopListner onScrollStopListner;
	/**
	 * Scroll position at the previous check, compared with the current one to detect a stop.
	 */
	private int initialPosition;

	private Runnable scrollerTask = new Runnable() {
		@Override
		public void run() {
			int newPosition = getScrollX();
			// No movement over one interval means the scroll has stopped.
			if (initialPosition - newPosition == 0) {
				// 已停下
				if (onScrollStopListner == null) {
					// Without a listener the check ends here and is not rescheduled.
					return;
				}
				onScrollStopListner.onScrollStoped();
				// The largest scroll offset is the content width minus the view width; without a
				// child it is 0.
				int maxScroll = getChildCount() > 0 ? getChildAt(0).getWidth() - getWidth() : 0;
				// Position 0 reports the left edge; a position at or past the maximum reports the
				// right edge; anything else reports the middle.
				if (newPosition <= 0) {
					onScrollStopListner.onScrollToLeftEdge();
				} else if (newPosition >= maxScroll) {
					onScrollStopListner.onScrollToRightEdge();
				} else {
					onScrollStopListner.onScrollToMiddle();
				}
			} else {
				// Still moving: the current position is stored and the check runs again after
				// another interval.
				initialPosition = getScrollX();
				postDelayed(scrollerTask, CHECK_DELAY);
			}
		}
	};

	public ScrollViewCustom(Context context) {
		super(context);
	}

	public ScrollViewCustom(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollViewCustom(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnScrollStopListner(OnScrollStopListner listner) {
		onScrollStopListner = listner;
	}

	/**
	 * 开始检查滚动是否停下
	 */
	public void startScrollerTask() {
		// The position is taken now, so a scroll still moving after 100 ms re-arms the check and a
		// settled one reports at once.
		initialPosition = getScrollX();
		postDelayed(scrollerTask, CHECK_DELAY);
	}

	public interface OnScrollStopListner {
		void onScrollStoped();

		void onScrollToLeftEdge();

		void onScrollToRightEdge();

		void onScrollToMiddle();
	}
}
