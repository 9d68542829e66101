/*
 * Passes its arguments straight to SingleHintDialog and adds no behavior, with or without a click
 * listener.
 */
package com.solrenor.dialog;

import android.content.Context;

import com.solrenor.listener.CommonClickListener;

/**
 * 新页面用的单按钮提示框，行为同SingleHintDialog。
 */
public class NewSingleHintDialog extends SingleHintDialog {

	public NewSingleHintDialog(Context context, String title, String msg) {
		super(context, title, msg);
	}

	public NewSingleHintDialog(Context context, String title, String msg, CommonClickListener listener) {
		super(context, title, msg, listener);
	}
}
