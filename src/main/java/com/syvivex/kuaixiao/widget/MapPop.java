/*
 * Draws a supplied popup bitmap centered horizontally in this view and raised by half the pin's
 * height. It reads MapIcon.mBitmap, so a MapIcon must be constructed first.
 */
package com.syvivex.kuaixiao.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * <p>Description: mappop继承View类定义POP类</p> 
 */
public class MapPop extends View {
	private Bitmap mBitmap;
	public static int w, h;
	
	public MapPop(Context context,Bitmap bitmap){
		super(context);
		this.mBitmap = bitmap;
	}
	
	/**<p>Description:
	 * 将POP水平居中绘制，并上移半个图标的高度
	 * </p> 
	 * @param canvas
	 * 画布
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);							
		// For example, a 400x600 view, a 100x40 popup and a 30-pixel pin give w = 200 - 50 = 150
		// and h = 300 - 20 - 15 = 265.
		w = this.getWidth() /2 - mBitmap.getWidth() / 2;
		h =this.getHeight() / 2 - mBitmap.getHeight() / 2 - 
		MapIcon.mBitmap.getHeight() / 2;
		canvas.drawBitmap(mBitmap, w, h, null);
	}
}
