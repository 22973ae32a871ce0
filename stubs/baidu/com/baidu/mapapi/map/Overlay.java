/*
 * Stand-in for the Baidu map SDK's Overlay (the SDK is not served): a layer of a MapView,
 * drawn over the map in the order of MapView.getOverlays().
 */
package com.baidu.mapapi.map;

import android.graphics.Canvas;

public abstract class Overlay {

	/** Draws the layer; mapView gives the projection from points to pixels. */
	protected void draw(Canvas canvas, MapView mapView) {
	}
}
