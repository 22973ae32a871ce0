/*
 * Draws the red pin bitmap with its top-left corner at the center of the given MapView. The bitmap
 * and the draw coordinates are static, so MapPop can read the pin's height, and each new MapIcon
 * replaces the shared bitmap.
 */
package com.syvivex.kuaixiao.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import com.baidu.mapapi.map.MapView;
import com.syvivex.kuaixiao.R;

/**
 * <p>Description:mapicon定义ICON类，继承View类</p> 
 */
public class MapIcon extends View {
	private MapView mapView;
	public static Bitmap mBitmap;
	public static int w, h;
	
	public MapIcon(Context context,MapView mapView){
		super(context);
		mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.map_pin_red);
		this.mapView = mapView;
	}
	
	/**<p>Description:
	 * 以地图的中心点为位置绘制此图标
	 * </p> 
	 * @param canvas  
	 * 画布
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// For example, a 720x1280 map places the pin's corner at (360, 640).
		w = mapView.getWidth() /2;
		h =mapView.getHeight() /2;
		canvas.drawBitmap(mBitmap, w, h, null);
	}
}
