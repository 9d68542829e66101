/*
 * Vertical picker that draws the items of a WheelAdapter in five rows of fixed height, with the
 * current item in the centre row. The user drags to change the current item one row at a time; on
 * release the wheel snaps to the nearest item. setCurrentItem is the single place where the item
 * changes and change listeners are told. Scroll listeners hear when a drag starts and ends. Paints
 * and drawables are created lazily before measuring or drawing.
 */
package com.solrenor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solrenor.adapter.WheelAdapter;
import com.solrenor.listener.OnWheelChangedListener;
import com.solrenor.listener.OnWheelScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮控件：竖直滚动选择一项，中间一行为当前项。
 */
public class WheelView extends View {

	/** 当前项文字颜色 */
	protected int valueTextColor = Color.BLACK;
	/** 其它项文字颜色 */
	protected int itemsTextColor = Color.GRAY;
	/** 可见行数 */
	private static final int VISIBLE_ITEMS = 5;
	/**
	 * Text size and row height in dp, converted to pixels in initData.
	 */
	private static final int TEXT_SIZE_DP = 20;
	private static final int ITEM_HEIGHT_DP = 40;

	private WheelAdapter adapter;
	/**
	 * Index of the item in the centre row; the adapter's range limits it.
	 */
	private int currentItem = 0;

	private TextPaint itemsPaint;
	private TextPaint valuePaint;
	/**
	 * Highlight behind the centre row; subclasses may set it before the first measure or draw,
	 * because only null fields are filled in.
	 */
	protected Drawable centerDrawable;
	private GradientDrawable topShadow;
	private GradientDrawable bottomShadow;

	/**
	 * Row height in pixels; it sets both the wheel's default height and the drag distance for one
	 * step.
	 */
	private int itemHeight;
	private float textSize;

	// 拖动中的偏移（像素），正值表示向下拖
	private float scrollingOffset;
	/**
	 * Y of the previous touch event, used to add up the drag distance.
	 */
	private float lastY;
	/**
	 * True during a drag after its first move, so started and finished are each reported once per
	 * drag.
	 */
	private boolean isScrollingPerformed;

	/**
	 * Listeners that receive the old and the new index whenever setCurrentItem changes the current
	 * item.
	 */
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initData(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context);
	}

	public WheelView(Context context) {
		super(context);
		initData(context);
	}

	/**
	 * With a density of 3, rows are 120 px high and text is 60 px.
	 */
	protected void initData(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		itemHeight = (int) (ITEM_HEIGHT_DP * density);
		textSize = TEXT_SIZE_DP * density;
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// A new adapter always starts at the first item with no drag offset, and listeners are not
		// told.
		currentItem = 0;
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 设置当前项；超出范围的值不处理。值有变化时通知监听者。
	 */
	public void setCurrentItem(int index) {
		// Without an adapter, with no items, or with an index out of range, nothing changes and no
		// listener is called.
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		if (index < 0 || index >= adapter.getItemsCount()) {
			return;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			// Changing the item clears any partial drag offset, so the new item is drawn centred.
			scrollingOffset = 0;
			// A copy of the list is iterated, so a listener may add listeners while being
			// notified.
			for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	/**
	 * 画笔、中间项背景和阴影
	 */
	protected void initResourcesIfNecessary() {
		// Each resource is created only once and only if still null, so values set earlier are
		// kept.
		if (itemsPaint == null) {
			itemsPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
			itemsPaint.setTextSize(textSize);
		}
		if (valuePaint == null) {
			valuePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
			valuePaint.setTextSize(textSize);
		}
		if (centerDrawable == null) {
			GradientDrawable center = new GradientDrawable();
			center.setColor(0x22000000);
			center.setStroke(1, 0x66000000);
			centerDrawable = center;
		}
		if (topShadow == null) {
			topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
					new int[] { 0xCC111111, 0x00AAAAAA });
		}
		if (bottomShadow == null) {
			bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
					new int[] { 0xCC111111, 0x00AAAAAA });
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		initResourcesIfNecessary();
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Without an exact width, the wheel asks for about one text size per character of the
		// longest item.
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
			// A maximum length of 0 or less from the adapter means it is not known, so each item
			// is scanned and the longest length is used.
			int maxLength = adapter == null ? 0 : adapter.getMaximumLength();
			if (maxLength <= 0 && adapter != null) {
				for (int i = 0; i < adapter.getItemsCount(); i++) {
					String item = adapter.getItem(i);
					if (item != null && item.length() > maxLength) {
						maxLength = item.length();
					}
				}
			}
			// At least 2 characters are allowed for. For example, 4 characters at 60 px give 240
			// px plus left and right padding.
			int wanted = (int) (Math.max(maxLength, 2) * textSize) + getPaddingLeft() + getPaddingRight();
			if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
				// Under AT_MOST the wanted width is capped at the parent's limit; in UNSPECIFIED
				// mode it is used as is.
				width = Math.min(width, wanted);
			} else {
				width = wanted;
			}
		}
		// Default height is five rows plus padding: 5 * 120 = 600 px at a density of 3.
		int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		} else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
			height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		initResourcesIfNecessary();
		int width = getWidth();
		int centerY = getHeight() / 2;
		if (adapter != null && adapter.getItemsCount() > 0) {
			int count = adapter.getItemsCount();
			// half is 3, so seven rows are drawn, one more on each side of the five visible rows,
			// so that rows partly dragged into view still show.
			int half = VISIBLE_ITEMS / 2 + 1;
			for (int i = -half; i <= half; i++) {
				int index = currentItem + i;
				// Indexes before the first item or after the last leave blank rows, so the ends of
				// the list do not wrap around.
				if (index < 0 || index >= count) {
					continue;
				}
				String text = adapter.getItem(index);
				if (text == null) {
					continue;
				}
				// The bold paint is used only when the centre item is at rest; during a drag every
				// row uses the regular paint, though the centre item keeps its own colour.
				TextPaint paint = i == 0 && scrollingOffset == 0 ? valuePaint : itemsPaint;
				paint.setColor(i == 0 ? valueTextColor : itemsTextColor);
				// Row centre: row i sits i rows away from the view centre, shifted by the current
				// drag offset.
				float y = centerY + i * itemHeight + scrollingOffset;
				float x = (width - paint.measureText(text)) / 2;
				// Moving the baseline down by half of ascent plus descent centres the text's
				// height on y.
				float baseline = y - (paint.descent() + paint.ascent()) / 2;
				canvas.drawText(text, x, baseline, paint);
			}
		}
		// The highlight is one row high and centred, so it marks the row at rest.
		centerDrawable.setBounds(0, centerY - itemHeight / 2, width, centerY + itemHeight / 2);
		centerDrawable.draw(canvas);
		drawShadows(canvas);
	}

	/**
	 * 上下两端的阴影
	 */
	protected void drawShadows(Canvas canvas) {
		// Top and bottom shadows each cover one row at the ends.
		topShadow.setBounds(0, 0, getWidth(), itemHeight);
		topShadow.draw(canvas);
		bottomShadow.setBounds(0, getHeight() - itemHeight, getWidth(), getHeight());
		bottomShadow.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Events are consumed even when nothing can be scrolled, so they do not pass to views
		// behind.
		if (!isEnabled() || adapter == null || adapter.getItemsCount() == 0) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			if (getParent() != null) {
				// Keeps a scrolling parent from taking the vertical drag away from the wheel.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!isScrollingPerformed) {
				isScrollingPerformed = true;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingStarted(this);
				}
			}
			// Positive offset means the finger moved down, which brings earlier items towards the
			// centre.
			scrollingOffset += event.getY() - lastY;
			lastY = event.getY();
			// 每拖过一行，当前项移动一项
			int steps = (int) (scrollingOffset / itemHeight);
			if (steps != 0) {
				// The target is clamped to the first and last index so that a fast drag cannot
				// leave the list.
				int target = currentItem - steps;
				int last = adapter.getItemsCount() - 1;
				if (target < 0) {
					target = 0;
				} else if (target > last) {
					target = last;
				}
				scrollingOffset -= steps * itemHeight;
				setCurrentItem(target);
			}
			// At the first or last item, a drag further past the end is dropped so the wheel does
			// not move beyond it.
			if ((currentItem == 0 && scrollingOffset > 0)
					|| (currentItem == adapter.getItemsCount() - 1 && scrollingOffset < 0)) {
				scrollingOffset = 0;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 停在最近的一项上
			if (scrollingOffset > itemHeight / 2) {
				setCurrentItem(currentItem - 1);
			} else if (scrollingOffset < -itemHeight / 2) {
				setCurrentItem(currentItem + 1);
			}
			// The offset is cleared in every case so that the wheel rests with the current item
			// centred.
			scrollingOffset = 0;
			invalidate();
			if (isScrollingPerformed) {
				// Finished is reported only if a move event actually started a drag; a plain tap
				// calls no scroll listener.
				isScrollingPerformed = false;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingFinished(this);
				}
			}
			break;
		}
		return true;
	}
}
