/*
 * Stand-in for the Baidu map SDK's MapView (the SDK is not served; a map renderer is not
 * rebuilt): a plain FrameLayout with no map tiles. It keeps a center and zoom level (set through
 * its MapController), draws its overlays over a plain background, and places each child that has
 * MapView.LayoutParams at its pixel or point.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
	/** The SDK's default center, in Beijing. */
	GeoPoint center = new GeoPoint(39915000, 116404000);
	float zoomLevel = 12;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private final Projection projection = new Projection(this);

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFFE8EDE0);
	}

	public MapController getController() {
		return controller;
	}

	public Projection getProjection() {
		return projection;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public GeoPoint getMapCenter() {
		return new GeoPoint(center.getLatitudeE6(), center.getLongitudeE6());
	}

	public float getZoomLevel() {
		return zoomLevel;
	}

	/** Places the children and draws the overlays again after a change. */
	public void refresh() {
		requestLayout();
		invalidate();
	}

	/** There are no zoom buttons; the zoom changes only through the controller. */
	public void setBuiltInZoomControls(boolean on) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void destroy() {
		overlays.clear();
	}

	public void onSaveInstanceState(Bundle state) {
		state.putInt("baidu.map.lat", center.getLatitudeE6());
		state.putInt("baidu.map.lng", center.getLongitudeE6());
		state.putFloat("baidu.map.zoom", zoomLevel);
	}

	public void onRestoreInstanceState(Bundle state) {
		if (state.containsKey("baidu.map.lat")) {
			center = new GeoPoint(state.getInt("baidu.map.lat"), state.getInt("baidu.map.lng"));
			zoomLevel = state.getFloat("baidu.map.zoom");
			refresh();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE || !(child.getLayoutParams() instanceof LayoutParams)) {
				continue;
			}
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int x = lp.x;
			int y = lp.y;
			if (lp.point != null) {
				Point p = projection.toPixels(lp.point, null);
				x += p.x;
				y += p.y;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			int horizontal = lp.alignment & Gravity.HORIZONTAL_GRAVITY_MASK;
			int vertical = lp.alignment & Gravity.VERTICAL_GRAVITY_MASK;
			if (horizontal == Gravity.CENTER_HORIZONTAL) {
				x -= w / 2;
			} else if (horizontal == Gravity.RIGHT) {
				x -= w;
			}
			if (vertical == Gravity.BOTTOM) {
				y -= h;
			} else if (vertical == Gravity.CENTER_VERTICAL) {
				y -= h / 2;
			}
			child.layout(x, y, x + w, y + h);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			if (overlay != null) {
				overlay.draw(canvas, this);
			}
		}
		super.dispatchDraw(canvas);
	}

	/**
	 * Places a child at pixel (x, y) of the map, or, with a point, at that point moved by (x, y)
	 * pixels. alignment (Gravity flags) says which part of the child is there: with
	 * BOTTOM | CENTER_HORIZONTAL the middle of its bottom edge, with LEFT | TOP its top-left corner.
	 */
	public static class LayoutParams extends FrameLayout.LayoutParams {
		public GeoPoint point;
		public int x;
		public int y;
		public int alignment;

		public LayoutParams(int width, int height, int x, int y, int alignment) {
			this(width, height, null, x, y, alignment);
		}

		public LayoutParams(int width, int height, GeoPoint point, int x, int y, int alignment) {
			super(width, height);
			this.point = point;
			this.x = x;
			this.y = y;
			this.alignment = alignment;
		}
	}
}
