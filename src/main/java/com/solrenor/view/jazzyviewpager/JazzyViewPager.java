package com.solrenor.view.jazzyviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * 带切换效果的ViewPager。适配器用setObjectForPosition登记每页的视图，
 * 切换时按位置找到左右两页，开启渐变时按滑动比例改变透明度。
 */
public class JazzyViewPager extends ViewPager {

	/** 自动翻页时一次滑动的时长 */
	private static final int SCROLL_DURATION = 800;

	public enum TransitionEffect {
		Standard
	}

	private TransitionEffect mEffect = TransitionEffect.Standard;
	private boolean mFadeEnabled = false;
	private HashMap<Integer, Object> mObjs = new HashMap<Integer, Object>();

	public JazzyViewPager(Context context) {
		super(context);
	}

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTransitionEffect(TransitionEffect effect) {
		mEffect = effect;
	}

	public void setFadeEnabled(boolean enabled) {
		mFadeEnabled = enabled;
	}

	/**
	 * 放慢翻页的滑动速度
	 */
	public void setScroll() {
		try {
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			field.set(this, new Scroller(getContext(), new DecelerateInterpolator()) {
				@Override
				public void startScroll(int startX, int startY, int dx, int dy, int duration) {
					super.startScroll(startX, startY, dx, dy, SCROLL_DURATION);
				}
			});
		} catch (Exception e) {
			// 取不到时保持默认速度
		}
	}

	public void setObjectForPosition(Object obj, int position) {
		mObjs.put(Integer.valueOf(position), obj);
	}

	public View findViewFromObject(int position) {
		Object o = mObjs.get(Integer.valueOf(position));
		if (o == null) {
			return null;
		}
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			if (v == o || (v instanceof OutlineContainer && ((OutlineContainer) v).getChildAt(0) == o)) {
				return v;
			}
		}
		return o instanceof View ? (View) o : null;
	}

	@Override
	protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		View left = findViewFromObject(position);
		View right = findViewFromObject(position + 1);
		if (mFadeEnabled) {
			if (left != null) {
				left.setAlpha(positionOffset == 0 ? 1f : 1f - positionOffset);
			}
			if (right != null) {
				right.setAlpha(positionOffset == 0 ? 1f : positionOffset);
			}
		}
		// Standard：页面不做其它变换
		super.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}
}
