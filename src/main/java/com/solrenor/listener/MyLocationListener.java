/*
 * Callback through which a LatLgt location value is handed to the implementer.
 */
package com.solrenor.listener;

import com.solrenor.structure.LatLgt;

public interface MyLocationListener {
	
	/**
	 * 获取定位信息
	 * @param location
	 */
	public void getLocation(LatLgt location);
}
