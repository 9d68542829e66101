/*
 * Dialog click callback that passes one boolean, isLogin, to the implementer.
 */
package com.solrenor.listener;

public interface CommonDialogClickListener {
	public void onClick(boolean isLogin);
}
