/*
 * Single-method callback, gotoUserInfo, that receives an int resId.
 */
package com.solrenor.listener;

public interface ImageOnClickListener {
	public void gotoUserInfo(int resId);
}
