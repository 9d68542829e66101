package com.solrenor.structure;

/**
 * 时间选择框选中的时和分。
 */
public class TimeEntity {
	public int hour;
	public int minute;
}
