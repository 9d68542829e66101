/*
 * Presents an array to a wheel picker as strings. The count is the array length, and each item is
 * the element's toString. A null array, a null element or an out-of-range index gives 0 or null.
 */
package com.solrenor.adapter;

/**
 * 数组数据的滚轮适配器
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

	private T[] items;

	public ArrayWheelAdapter(T[] items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items == null ? 0 : items.length;
	}

	@Override
	public String getItem(int index) {
		if (items != null && index >= 0 && index < items.length) {
			return items[index] == null ? null : items[index].toString();
		}
		return null;
	}

	@Override
	public int getMaximumLength() {
		// Length of the longest toString, e.g. {"9","10"} gives 2; null elements are skipped.
		int max = 0;
		if (items != null) {
			for (T item : items) {
				if (item != null && item.toString().length() > max) {
					max = item.toString().length();
				}
			}
		}
		return max;
	}
}
