/*
 * Callback that passes a selected value of any type as an Object.
 */
package com.solrenor.listener;

public interface OnDialogSelectListener {
	public void setSelectedData(Object obj);
}
