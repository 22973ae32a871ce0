package com.syvivex.kuaixiao.widget.photoview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image view for looking at one picture: it fits the picture in the view and, when made
 * zoomable, lets two fingers zoom it between MIN_SCALE and MAX_SCALE.
 */
public class PhotoView extends ImageView {

	public static final float MIN_SCALE = 1f;

	public static final float MAX_SCALE = 3f;

	private final ScaleGestureDetector scaleDetector;

	private final boolean zoomable;

	private float scale = MIN_SCALE;

	public PhotoView(boolean zoomable, Context context) {
		super(context);
		this.zoomable = zoomable;
		setScaleType(ScaleType.FIT_CENTER);
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE,
								scale * detector.getScaleFactor()));
						setScaleX(scale);
						setScaleY(scale);
						return true;
					}
				});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!zoomable) {
			return super.onTouchEvent(event);
		}
		scaleDetector.onTouchEvent(event);
		return true;
	}
}
