package com.solrenor.structure;

import java.io.Serializable;
import java.util.List;

/**
 * open.weather.com.cn 的预报：f.f1 是逐日预报。
 */
public class Weather {
	public Forecast f;

	public static class Forecast {
		public List<Day> f1;
	}

	/**
	 * 一天：fa 天气现象号，fc 最高气温，fd 最低气温。
	 */
	public static class Day implements Serializable {
		private static final long serialVersionUID = 1L;
		public int fa;
		public String fc;
		public String fd;
	}
}
