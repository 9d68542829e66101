/*
 * Extends EditText to show a clear icon on the right while the field has focus and holds text;
 * tapping the icon empties the field. The class watches its own text and updates the icon on every
 * change. When a listener is set, each change also reports whether the trimmed text counts as
 * valid input. Valid means a phone-number check passes or a minimum length is reached.
 */
package com.solrenor.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.solrenor.R;
import com.solrenor.listener.CommonEditTextListener;
import com.solrenor.utils.StringUtil;

/**
 * 带清除图标的输入框：有内容且获得焦点时右侧显示图标，点击图标清空内容。
 * 设置了监听时，每次输入变化都以requestCode通知是否已有有效输入。
 */
public class ClearEditText extends EditText implements TextWatcher {

	/**
	 * Right-hand drawable that is added and removed to show or hide the clear icon.
	 */
	private Drawable mClearDrawable;
	private CommonEditTextListener mListener;
	private int mRequestCode;
	/** 输入至少多少个字才算有效 */
	private int mMinLength = 1;
	/** 是否按手机号校验 */
	private boolean mIsPhone;

	public ClearEditText(Context context) {
		super(context);
		init();
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Index 2 of getCompoundDrawables is the right-hand drawable. An icon set in XML is used;
		// otherwise a default resource is loaded.
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = getResources().getDrawable(R.drawable.bg_delwords);
		}
		// setCompoundDrawables draws a drawable within its bounds, so the bounds are set to the
		// icon's own size.
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
		setClearIconVisible(false);
		// The view registers itself as its own TextWatcher, so onTextChanged and afterTextChanged
		// below handle every edit.
		addTextChangedListener(this);
	}

	/**
	 * This overload changes neither the phone flag nor the minimum length, so values set by an
	 * earlier overload stay in force.
	 */
	public void setEditTextChangedListener(int requestCode, CommonEditTextListener listener) {
		mRequestCode = requestCode;
		mListener = listener;
	}

	/**
	 * @param isPhone 为true时，只有合法的手机号才算有效输入
	 */
	public void setEditTextChangedListener(int requestCode, CommonEditTextListener listener, boolean isPhone) {
		// When the phone flag is true, the phone check is used and the minimum length is ignored.
		setEditTextChangedListener(requestCode, listener);
		mIsPhone = isPhone;
	}

	/**
	 * @param minLength 至少输入的字数
	 */
	public void setEditTextChangedListener(int requestCode, CommonEditTextListener listener, int minLength) {
		setEditTextChangedListener(requestCode, listener);
		mMinLength = minLength;
	}

	/**
	 * 当前输入的字数
	 */
	public int getCurrentInputLength() {
		// Counts untrimmed characters, so spaces alone count as input for showing the icon.
		return getText() == null ? 0 : getText().length();
	}

	private void setClearIconVisible(boolean visible) {
		Drawable[] drawables = getCompoundDrawables();
		// The left, top and bottom drawables are passed back unchanged; only the right slot is
		// replaced.
		setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A right-hand drawable is present only while the icon is visible, so taps are checked
		// only then.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			// 点在右侧图标上时清空
			boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
					&& event.getX() < (getWidth() - getPaddingRight());
			// The tap area lies between the text's right edge and the right padding, which is
			// where the icon is drawn. A tap there clears the text and is consumed, so the cursor
			// does not move.
			if (touchable) {
				setText("");
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		// On losing focus the icon hides; on gaining focus it shows again only if there is text.
		setClearIconVisible(focused && getCurrentInputLength() > 0);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int count, int after) {
		if (mClearDrawable != null) {
			// Uses the new text length, so the icon appears with the first typed character and
			// disappears when the field is emptied.
			setClearIconVisible(hasFocus() && s.length() > 0);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (mListener != null) {
			// The text is trimmed before checking. For example, with a minimum length of 3, "  ab
			// " trims to "ab" and reports false, while "abc" reports true.
			String text = s.toString().trim();
			boolean isInput;
			if (mIsPhone) {
				isInput = StringUtil.accountNumberIsTrue(text);
			} else {
				isInput = text.length() >= mMinLength;
			}
			// Called on every change, so the listener receives false again after the text drops
			// below the rule, not only when it becomes valid.
			mListener.ediTextChanged(mRequestCode, isInput);
		}
	}
}
