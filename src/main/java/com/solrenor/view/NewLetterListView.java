/*
 * A vertical index bar. It draws its labels evenly spaced from top to bottom and reports the label
 * under the finger to an OnTouchingLetterChangedListener. setLetter supplies the labels, or a
 * default A–Z list that can start with a "热门" entry. dispatchTouchEvent turns the touch y into an
 * index, sets choose and showBkg, and sends null when the finger lifts. onDraw reads choose and
 * showBkg to highlight one label and show the grey background.
 */
package com.solrenor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solrenor.R;
import com.solrenor.listener.OnTouchingLetterChangedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 右侧分类条
 */
public class NewLetterListView extends View {
	/**
	 * May be null; in that case the down and move events do not change the selection.
	 */
	OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/**
	 * 数据列表
	 */
	private List<String> letter;
	/**
	 * Index of the highlighted label; -1 means none.
	 */
	int choose = -1;
	Paint paint = new Paint();
	boolean showBkg = false;

	public NewLetterListView(Context context) {
		super(context);
	}

	public NewLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NewLetterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 返回数据
	 */
	public List<String> getLetter() {
		return letter;
	}

	/**
	 * 设置数据
	 */
	public void setLetter(List<String> letter, boolean isAddHotProvince) {
		// A non-empty list is kept by reference. A null or empty list is replaced by 26 letters,
		// or 27 entries with the hot entry first.
		if (letter != null && letter.size() > 0)
			this.letter = letter;
		else {
			this.letter = new ArrayList<String>();
			if (isAddHotProvince)
				this.letter.add("热门");
			this.letter.add("A");
			this.letter.add("B");
			this.letter.add("C");
			this.letter.add("D");
			this.letter.add("E");
			this.letter.add("F");
			this.letter.add("G");
			this.letter.add("H");
			this.letter.add("I");
			this.letter.add("J");
			this.letter.add("K");
			this.letter.add("L");
			this.letter.add("M");
			this.letter.add("N");
			this.letter.add("O");
			this.letter.add("P");
			this.letter.add("Q");
			this.letter.add("R");
			this.letter.add("S");
			this.letter.add("T");
			this.letter.add("U");
			this.letter.add("V");
			this.letter.add("W");
			this.letter.add("X");
			this.letter.add("Y");
			this.letter.add("Z");
		}
		invalidate();
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (letter != null && letter.size() > 0) {
			if (showBkg) {
				// The background is switched during drawing, so it follows the showBkg value set
				// by the touch handling.
				setBackgroundResource(R.drawable.shape_grey);
			} else {
				setBackgroundResource(0);
			}
			int height = getHeight();
			int width = getWidth();
			// Integer division: a height of 540 with 27 labels gives 20 px per slot, and any
			// remainder is left empty at the bottom.
			int singleHeight = height / letter.size();
			for (int i = 0; i < letter.size(); i++) {
				paint.setColor(Color.TRANSPARENT);
				// Text takes two thirds of the slot height; a 20 px slot gives about 13.3 px text.
				float textSize = singleHeight / 1.5f;
				paint.setTextSize(textSize); // 设置字体大小 px

				paint.setColor(Color.parseColor("#787878"));
				paint.setTypeface(Typeface.DEFAULT);
				paint.setAntiAlias(true);
				if (i == choose) {
					paint.setColor(Color.BLACK); // 设置选中字体颜色
					paint.setFakeBoldText(true); // 加粗
				}
				// Centres each label horizontally by subtracting half its measured width from the
				// midpoint.
				float xPos = width / 2 - paint.measureText(letter.get(i)) / 2;
				// This is the baseline at the bottom of slot i: with 20 px slots, label 0 sits at
				// y 20 and label 1 at y 40.
				float yPos = singleHeight * i + singleHeight;
				canvas.drawText(letter.get(i), xPos, yPos, paint);
				// The reset stops the bold black style of the selected label from carrying over to
				// the next label.
				paint.reset();// 重置画笔
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// With no labels, every touch is consumed and ignored.
		if (letter == null) {
			return true;
		}
		final int action = event.getAction();
		final float y = event.getY();// 点击y坐标
		final int oldChoose = choose;
		final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
		// Example: y 250 on a 540 px bar with 27 labels gives 250/540*27 = 12.5, which truncates
		// to index 12. Touches past the ends give indexes that the range checks below reject.
		final int c = (int) (y / getHeight() * letter.size());// 点击y坐标所占总高度的比例*letter的长度就等于点击的下标
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			showBkg = true;
			// The listener fires only when the index changes, so holding the finger on one label
			// does not repeat callbacks.
			if (oldChoose != c && listener != null) {
				if (c >= 0 && c < letter.size()) {
					listener.onTouchingLetterChanged(letter.get(c));
					choose = c;
					invalidate();
				}
			}

			break;
		case MotionEvent.ACTION_MOVE:
			if (oldChoose != c && listener != null) {
				if (c >= 0 && c < letter.size()) {
					listener.onTouchingLetterChanged(letter.get(c));
					choose = c;
					invalidate();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			showBkg = false;
			if (listener != null)
				listener.onTouchingLetterChanged(null); // 添加上抬事件
			choose = -1;
			invalidate();
			break;
		}
		// Returning true for every action keeps the rest of the gesture coming to this view.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	/**
	 * 向外公开的方法
	 * 
	 * @param onTouchingLetterChangedListener
	 */
	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}
}
