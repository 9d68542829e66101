/*
 * Adds a one-argument setLetter to NewLetterListView that forwards the list together with false.
 */
package com.solrenor.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

/**
 * 字母索引条：NewLetterListView，按传入的组名显示，没有组名时显示A-Z。
 */
public class LetterListView extends NewLetterListView {

	public LetterListView(Context context) {
		super(context);
	}

	public LetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LetterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setLetter(List<String> letter) {
		setLetter(letter, false);
	}
}
