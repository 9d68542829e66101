/*
 * Callback that hands an int index to updateSelectedItem.
 */
package com.solrenor.listener;

public interface TeamSettingDifficultDegreeListener {
	public void updateSelectedItem(int i);
}
