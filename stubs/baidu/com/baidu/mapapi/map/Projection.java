/*
 * Stand-in for the Baidu map SDK's Projection (the SDK is not served): converts between pixels
 * of a MapView and points, with the map's center at the view's middle. It is a plain
 * equirectangular projection: a pixel spans 360 / (256 * 2^zoom) degrees of longitude, and the
 * same ground length of latitude.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class Projection {
	private final MapView mapView;

	Projection(MapView mapView) {
		this.mapView = mapView;
	}

	/** Micro-degrees of longitude per pixel. */
	private double lngPerPixel() {
		return 360E6 / (256 * Math.pow(2, mapView.zoomLevel));
	}

	/** Micro-degrees of latitude per pixel. */
	private double latPerPixel() {
		return lngPerPixel() * Math.cos(Math.toRadians(mapView.center.getLatitudeE6() / 1E6));
	}

	public GeoPoint fromPixels(int x, int y) {
		GeoPoint center = mapView.center;
		int lat = (int) Math.round(center.getLatitudeE6() - (y - mapView.getHeight() / 2) * latPerPixel());
		int lng = (int) Math.round(center.getLongitudeE6() + (x - mapView.getWidth() / 2) * lngPerPixel());
		return new GeoPoint(lat, lng);
	}

	/** Returns the pixel of point, in out when it is not null. */
	public Point toPixels(GeoPoint point, Point out) {
		if (out == null) {
			out = new Point();
		}
		GeoPoint center = mapView.center;
		out.x = mapView.getWidth() / 2 + (int) Math.round((point.getLongitudeE6() - center.getLongitudeE6()) / lngPerPixel());
		out.y = mapView.getHeight() / 2 - (int) Math.round((point.getLatitudeE6() - center.getLatitudeE6()) / latPerPixel());
		return out;
	}
}
