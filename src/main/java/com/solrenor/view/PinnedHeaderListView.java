/*
 * ListView that draws a section header on top of its rows. The adapter decides the header's state
 * and content for the first visible position. onMeasure and onLayout size and place the header
 * view, and controlPinnedHeader positions and fades it. dispatchDraw then draws it over the
 * children. The header works only when the adapter implements PinnedHeaderAdapter and a header
 * view has been set.
 */
package com.solrenor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组列表，当前组的标题固定在顶部；下一组的标题到达时把它顶上去。
 */
public class PinnedHeaderListView extends ListView {

	/**
	 * 适配器提供标题的状态和内容
	 */
	public interface PinnedHeaderAdapter {
		/** 0: 不显示, 1: 显示, 2: 被下一组顶起 */
		int getPinnedHeaderState(int position);

		/**
		 * Fills the header for the given position; alpha ranges from 0 to 255 and drops while the
		 * header is being pushed off.
		 */
		void configurePinnedHeader(View header, int position, int alpha);
	}

	private static final int MAX_ALPHA = 255;

	private PinnedHeaderAdapter mAdapter;
	private View mHeaderView;
	/**
	 * Set by controlPinnedHeader and read by dispatchDraw; the header is drawn only while this is
	 * true.
	 */
	private boolean mHeaderViewVisible;
	private int mHeaderViewWidth;
	private int mHeaderViewHeight;

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setPinnedHeader(View view) {
		mHeaderView = view;
		// 标题有内容时铺满宽度
		if (mHeaderView != null) {
			// The fading edge is switched off while a header view is set.
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// Adapters that do not implement the interface clear mAdapter, which turns off header
		// updates.
		mAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			// The header is not a real child, so it must be measured by hand with the list's own
			// specs.
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
			mHeaderViewWidth = mHeaderView.getMeasuredWidth();
			mHeaderViewHeight = mHeaderView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mHeaderView != null) {
			mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
			// The header is re-checked after every layout, so a changed adapter or size takes
			// effect without scrolling.
			controlPinnedHeader(getFirstVisiblePosition());
		}
	}

	/**
	 * 按第一个可见条目设置固定标题的位置和内容
	 */
	public void controlPinnedHeader(int position) {
		// This can be called from a scroll listener before a header or a suitable adapter exists;
		// in that case it does nothing.
		if (mHeaderView == null || mAdapter == null) {
			return;
		}
		int state = mAdapter.getPinnedHeaderState(position);
		switch (state) {
		case 0:
			// In state 0 the flag is cleared, so dispatchDraw skips the header.
			mHeaderViewVisible = false;
			break;
		case 1:
			mAdapter.configurePinnedHeader(mHeaderView, position, MAX_ALPHA);
			// State 1 brings a header that was pushed up back to the top, at full opacity.
			if (mHeaderView.getTop() != 0) {
				mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
			}
			mHeaderViewVisible = true;
			break;
		case 2:
			// The first visible child ends where the next section begins, so its bottom tells how
			// far that section's header has pushed up.
			View firstView = getChildAt(0);
			if (firstView != null) {
				int bottom = firstView.getBottom();
				int headerHeight = mHeaderView.getHeight();
				int y;
				int alpha;
				// 下一组的标题碰到固定标题时，把它往上推
				if (bottom < headerHeight) {
					// Push-up example: with bottom 30 and a header 60 high, y = -30, so half the
					// header is shown and alpha = 255 * 30 / 60 = 127 (integer division).
					y = bottom - headerHeight;
					alpha = MAX_ALPHA * (headerHeight + y) / headerHeight;
				} else {
					y = 0;
					alpha = MAX_ALPHA;
				}
				mAdapter.configurePinnedHeader(mHeaderView, position, alpha);
				if (mHeaderView.getTop() != y) {
					// The header keeps its measured height and moves up by y.
					mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
				}
				mHeaderViewVisible = true;
			}
			break;
		}
		// Redraws in every case so that a hide or a move shows at once.
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderViewVisible) {
			// Drawn after the list rows, so the header appears on top of them.
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}
}
