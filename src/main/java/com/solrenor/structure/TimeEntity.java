package com.solrenor.structure;

/**
 * 时间选择框选中的时和分；年月选择框选中的年和月。
 */
public class TimeEntity {
	public int hour;
	public int minute;
	public int year;
	public int month;
}
