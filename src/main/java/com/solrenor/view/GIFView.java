/*
 * Plays an animated GIF resource through Movie and falls back to a Drawable when the resource does
 * not decode to a frame with positive width. setGifById picks the source, onMeasure sizes the view
 * to that source, and onDraw draws either the frame for the current time or the static image. A
 * GIF keeps redrawing by invalidating after each frame.
 */
package com.solrenor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;

/**
 * 播放GIF表情的控件；资源不是GIF时按普通图片显示。
 */
public class GIFView extends View {

	private Movie mMovie;
	private Drawable mDrawable;
	private long mMovieStart;

	public GIFView(Context context) {
		super(context);
	}

	public GIFView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 按资源id加载GIF
	 */
	public void setGifById(int resId) {
		// Clears the previous source and start time so that a new GIF starts from its first frame.
		mMovie = null;
		mDrawable = null;
		mMovieStart = 0;
		InputStream is = getResources().openRawResource(resId);
		try {
			mMovie = Movie.decodeStream(is);
		} catch (Exception e) {
			mMovie = null;
		} finally {
			try {
				// A failure on close is ignored because the stream has already been read.
				is.close();
			} catch (Exception e) {
			}
		}
		// Non-GIF images can fail to decode or decode with zero width, so both cases load the
		// resource as a normal Drawable instead.
		if (mMovie == null || mMovie.width() <= 0) {
			mMovie = null;
			mDrawable = getResources().getDrawable(resId);
		}
		// The size may change with the new source, so a new layout pass is needed as well as a
		// redraw.
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = 0, h = 0;
		if (mMovie != null) {
			w = mMovie.width();
			h = mMovie.height();
		} else if (mDrawable != null) {
			w = mDrawable.getIntrinsicWidth();
			h = mDrawable.getIntrinsicHeight();
		}
		// Intrinsic sizes can be -1 for some drawables, so negative values are raised to 0 before
		// resolveSize applies the parent's limits.
		setMeasuredDimension(resolveSize(Math.max(w, 0), widthMeasureSpec),
				resolveSize(Math.max(h, 0), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mMovie != null) {
			long now = SystemClock.uptimeMillis();
			// The first drawn frame sets the start time, so playback time is counted from when the
			// GIF first appears.
			if (mMovieStart == 0) {
				mMovieStart = now;
			}
			int duration = mMovie.duration();
			// A GIF can report a duration of 0, and 1000 ms is used then so the modulo below never
			// divides by zero.
			if (duration <= 0) {
				duration = 1000;
			}
			// Loops the animation: with 2500 ms elapsed and a duration of 1000 ms, the frame at
			// 500 ms is drawn.
			mMovie.setTime((int) ((now - mMovieStart) % duration));
			mMovie.draw(canvas, 0, 0);
			// Invalidating inside onDraw asks for the next frame at once, so the animation redraws
			// as long as the view is shown.
			invalidate();
		} else if (mDrawable != null) {
			// When the drawable has no intrinsic size, it fills the view instead.
			int w = mDrawable.getIntrinsicWidth() > 0 ? mDrawable.getIntrinsicWidth() : getWidth();
			int h = mDrawable.getIntrinsicHeight() > 0 ? mDrawable.getIntrinsicHeight() : getHeight();
			mDrawable.setBounds(0, 0, w, h);
			mDrawable.draw(canvas);
		}
	}
}
