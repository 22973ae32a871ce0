/*
 * Stand-in for the Baidu map SDK's MapController (the SDK is not served): moves and zooms its
 * MapView. There is no animation: animateTo moves the center at once.
 */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	/** Sets the zoom level, kept within 3 to 19, and returns the level set. */
	public float setZoom(float zoomLevel) {
		mapView.zoomLevel = Math.max(3f, Math.min(19f, zoomLevel));
		mapView.refresh();
		return mapView.zoomLevel;
	}

	public void setCenter(GeoPoint point) {
		if (point != null) {
			mapView.center = new GeoPoint(point.getLatitudeE6(), point.getLongitudeE6());
			mapView.refresh();
		}
	}

	public void animateTo(GeoPoint point) {
		setCenter(point);
	}
}
