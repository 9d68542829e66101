/*
 * Callback that receives a String, s, on a touched-letter change.
 */
package com.solrenor.listener;

public interface OnTouchingLetterChangedListener {
	public void onTouchingLetterChanged(String s);
}
