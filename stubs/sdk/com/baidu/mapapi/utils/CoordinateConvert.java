/*
 * Stand-in for the Baidu map SDK's CoordinateConvert. The stand-in map draws in the
 * coordinates it is given, so converting to its system keeps the point.
 */
package com.baidu.mapapi.utils;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class CoordinateConvert {
	public static GeoPoint fromGcjToBaidu(GeoPoint p) {
		return new GeoPoint(p.getLatitudeE6(), p.getLongitudeE6());
	}

	public static GeoPoint fromWgs84ToBaidu(GeoPoint p) {
		return new GeoPoint(p.getLatitudeE6(), p.getLongitudeE6());
	}
}
