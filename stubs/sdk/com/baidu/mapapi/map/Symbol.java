/*
 * Stand-in for the Baidu map SDK's Symbol: holds the Color type of text labels.
 */
package com.baidu.mapapi.map;

public class Symbol {
	public class Color {
		public int red;
		public int green;
		public int blue;
		public int alpha;
	}
}
