package com.solrenor.structure;

/**
 * 天气接口的整个回答。
 */
public class WeatherLists {
	public WeatherList weatherinfo;
}
