/*
 * Stand-in for the Baidu map SDK's Projection: turns a pixel of the MapView into the point
 * shown there, from the view's centre and zoom (256-pixel Mercator tiles, 2^zoom of them
 * around the world).
 */
package com.baidu.platform.comapi.map;

import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class Projection {
	private final MapView mapView;

	public Projection(MapView mapView) {
		this.mapView = mapView;
	}

	public GeoPoint fromPixels(int x, int y) {
		GeoPoint c = mapView.getMapCenter();
		double pxPerRadian = 256 * Math.pow(2, mapView.getController().getZoom()) / (2 * Math.PI);
		double lat = Math.toRadians(c.getLatitudeE6() / 1E6);
		double mercY = Math.log(Math.tan(Math.PI / 4 + lat / 2)) - (y - mapView.getHeight() / 2) / pxPerRadian;
		double lng = c.getLongitudeE6() / 1E6 + Math.toDegrees((x - mapView.getWidth() / 2) / pxPerRadian);
		lat = Math.toDegrees(2 * Math.atan(Math.exp(mercY)) - Math.PI / 2);
		return new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6));
	}
}
