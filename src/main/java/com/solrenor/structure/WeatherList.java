package com.solrenor.structure;

/**
 * 天气接口的 weatherinfo：今天的日期和星期，六天的天气、气温和图标号。
 */
public class WeatherList {
	public String date_y; // 如 2014年3月5日
	public String week;
	public String temp1;
	public String temp2;
	public String temp3;
	public String temp4;
	public String temp5;
	public String temp6;
	public String weather1;
	public String weather2;
	public String weather3;
	public String weather4;
	public String weather5;
	public String weather6;
	public String img1;
	public String img3;
	public String img5;
	public String img7;
	public String img9;
	public String img11;
}
