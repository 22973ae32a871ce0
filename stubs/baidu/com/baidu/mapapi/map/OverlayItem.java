/*
 * Stand-in for the Baidu map SDK's OverlayItem (the SDK is not served): one marked point of an
 * ItemizedOverlay. The stand-in shows no title or snippet.
 */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class OverlayItem {
	private final GeoPoint point;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
	}

	public GeoPoint getPoint() {
		return point;
	}
}
