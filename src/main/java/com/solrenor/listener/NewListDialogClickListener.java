/*
 * Callback that receives one int, click, from a list dialog.
 */
package com.solrenor.listener;

public interface NewListDialogClickListener {
	public void listDialogOnClick(int click);
}
