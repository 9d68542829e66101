/*
 * Stand-in for the Baidu map SDK's ItemizedOverlay: keeps its marked items in order. Subclasses
 * answer taps through onTap.
 */
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

public class ItemizedOverlay extends Overlay {
	private final ArrayList<OverlayItem> items = new ArrayList<OverlayItem>();
	protected final Drawable defaultMarker;
	protected final MapView mapView;

	public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		this.defaultMarker = defaultMarker;
		this.mapView = mapView;
	}

	public void addItem(OverlayItem item) {
		items.add(item);
	}

	public OverlayItem getItem(int index) {
		return items.get(index);
	}

	public ArrayList<OverlayItem> getAllItem() {
		return new ArrayList<OverlayItem>(items);
	}

	public boolean removeAll() {
		items.clear();
		return true;
	}

	/** Items are drawn in the order they were added. */
	protected int getIndexToDraw(int index) {
		return index;
	}

	/** A tap on the item at index. */
	public boolean onTap(int index) {
		return false;
	}

	/** A tap on the map at pt. */
	public boolean onTap(GeoPoint pt, MapView mapView) {
		return false;
	}
}
