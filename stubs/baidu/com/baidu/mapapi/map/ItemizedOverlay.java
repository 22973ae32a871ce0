/*
 * Stand-in for the Baidu map SDK's ItemizedOverlay (the SDK is not served): a layer of items,
 * each drawn as the marker with the middle of its bottom edge on the item's point.
 */
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	private final Drawable marker;
	private final List<Item> items = new ArrayList<Item>();

	public ItemizedOverlay(Drawable marker, MapView mapView) {
		this.marker = marker;
	}

	public void addItem(Item item) {
		items.add(item);
	}

	@Override
	protected void draw(Canvas canvas, MapView mapView) {
		if (marker == null) {
			return;
		}
		int w = marker.getIntrinsicWidth();
		int h = marker.getIntrinsicHeight();
		for (Item item : items) {
			Point p = mapView.getProjection().toPixels(item.getPoint(), null);
			marker.setBounds(p.x - w / 2, p.y - h, p.x - w / 2 + w, p.y);
			marker.draw(canvas);
		}
	}
}
