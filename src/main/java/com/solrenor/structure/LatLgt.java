/*
 * A serializable latitude and longitude pair, with a flag that records whether the position came
 * from GPS.
 */
package com.solrenor.structure;

import java.io.Serializable;

public class LatLgt implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public boolean isGPS; // 经纬度是否来自GPS
	public double lat;
	public double lgt;
	
	/**
	 * Leaves isGPS at its default, false.
	 */
	public LatLgt(double lat, double lgt) {
		this.lat = lat;
		this.lgt = lgt;
	}
	
	/**
	 * Sets isGPS explicitly, for callers that know where the position came from.
	 */
	public LatLgt(double lat, double lgt, boolean isGPS) {
		this.lat = lat;
		this.lgt = lgt;
		this.isGPS = isGPS;
	}
	
}
