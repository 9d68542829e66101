/*
 * No-argument button callback; implementers supply onButtonListener.
 */
package com.solrenor.listener;

public interface OnButtonClickListener {
	public void onButtonListener();
}
