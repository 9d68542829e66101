/*
 * Displays a bitmap that the user can drag with one finger and pinch-zoom with two, driven by an
 * image matrix. setViewSize must be called before setImageBitmap, because the fitting scale is
 * worked out from that size. Touch handling copies the matrix at each gesture start and rebuilds
 * it on every move. Zoom is kept between the fitting scale and four times that scale.
 */
package com.solrenor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 可以双指缩放、单指拖动的图片；设置图片时按setViewSize给出的大小居中缩放到适合。
 */
public class MyImageView extends ImageView {

	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	private static final float MAX_SCALE = 4f;

	/**
	 * Display area size given by the caller; while it is 0, bitmaps are shown with the default
	 * scale type and touch is not handled here.
	 */
	private int viewWidth;
	private int viewHeight;
	private Matrix matrix = new Matrix();
	/**
	 * Matrix at the start of the current gesture. Each move is applied to a copy of it, so changes
	 * do not build up from move to move.
	 */
	private Matrix savedMatrix = new Matrix();
	private int mode = NONE;
	private PointF start = new PointF();
	private PointF mid = new PointF();
	/**
	 * Finger distance when the second finger went down, used as the base for the zoom ratio.
	 */
	private float oldDist = 1f;
	/**
	 * Scale at which the whole bitmap fits the display area; it is the smallest zoom allowed.
	 */
	private float minScale = 1f;

	public MyImageView(Context context) {
		super(context);
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 显示区域的大小
	 */
	public void setViewSize(int width, int height) {
		viewWidth = width;
		viewHeight = height;
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		if (bm != null && viewWidth > 0 && viewHeight > 0) {
			setScaleType(ScaleType.MATRIX);
			// Fits the whole image: for a 1080x1920 area and a 2160x1440 bitmap, the scale is
			// min(0.5, 1.33) = 0.5. The image becomes 1080x720, and the translation (0, 600)
			// centres it vertically.
			minScale = Math.min((float) viewWidth / bm.getWidth(), (float) viewHeight / bm.getHeight());
			matrix.reset();
			matrix.postScale(minScale, minScale);
			matrix.postTranslate((viewWidth - bm.getWidth() * minScale) / 2,
					(viewHeight - bm.getHeight() * minScale) / 2);
			setImageMatrix(matrix);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Gestures are handled only after a bitmap was fitted with a matrix; otherwise the normal
		// ImageView handling applies.
		if (getScaleType() != ScaleType.MATRIX) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			// Fingers closer than 10 px do not start a zoom, which keeps the ratio stable and
			// avoids dividing by a very small number.
			if (oldDist > 10f) {
				savedMatrix.set(matrix);
				// Zoom is centred on the midpoint between the first two pointers.
				mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				// Drag moves the image from its gesture-start position by the total finger
				// movement.
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
			} else if (mode == ZOOM) {
				float newDist = spacing(event);
				if (newDist > 10f) {
					matrix.set(savedMatrix);
					float scale = newDist / oldDist;
					float[] values = new float[9];
					savedMatrix.getValues(values);
					// The scale factor is read from the starting matrix; only uniform scaling is
					// applied, so the X value is enough.
					float current = values[Matrix.MSCALE_X];
					// 缩放限制在适合大小和最大倍数之间
					if (current * scale < minScale) {
						// Clamps the result: with minScale 0.5, a current scale of 1.5 and a pinch
						// ratio of 3, 4.5 exceeds 2.0, so the ratio becomes 2.0 / 1.5 ≈ 1.33.
						scale = minScale / current;
					} else if (current * scale > minScale * MAX_SCALE) {
						scale = minScale * MAX_SCALE / current;
					}
					matrix.postScale(scale, scale, mid.x, mid.y);
				}
			}
			setImageMatrix(matrix);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// When a finger lifts, the gesture ends; nothing more moves until a new first-finger
			// press sets DRAG.
			mode = NONE;
			break;
		}
		// Every event is consumed so that the view keeps receiving the move events.
		return true;
	}

	private float spacing(MotionEvent event) {
		// With fewer than two pointers the distance is 0, which falls below the 10 px zoom
		// threshold.
		if (event.getPointerCount() < 2) {
			return 0f;
		}
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
