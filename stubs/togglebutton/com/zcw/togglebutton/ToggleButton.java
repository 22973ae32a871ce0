/*
 * Stand-in for zcw's ToggleButton (the library is not served): a switch drawn as a rounded
 * track with a round knob, green and knob on the right when on, grey and knob on the left when
 * off. A tap toggles it while it is enabled. toggle, toggleOn and toggleOff tell the listener;
 * setToggleOn and setToggleOff only set the state.
 */
package com.zcw.togglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ToggleButton extends View {

	/** Told of each state change made by a tap, toggle, toggleOn or toggleOff. */
	public interface OnToggleChanged {
		void onToggle(boolean on);
	}

	private static final int COLOR_ON = Color.rgb(76, 175, 80);
	private static final int COLOR_OFF = Color.rgb(189, 189, 189);
	private static final int COLOR_DISABLED = Color.rgb(224, 224, 224);

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF track = new RectF();
	private boolean toggleOn;
	private OnToggleChanged listener;

	public ToggleButton(Context context) {
		this(context, null);
	}

	public ToggleButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setClickable(true);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isEnabled()) {
					toggle();
				}
			}
		});
	}

	public void setOnToggleChanged(OnToggleChanged listener) {
		this.listener = listener;
	}

	/** Switches to the other state and tells the listener. */
	public void toggle() {
		change(!toggleOn);
	}

	/** Switches on and tells the listener. */
	public void toggleOn() {
		change(true);
	}

	/** Switches off and tells the listener. */
	public void toggleOff() {
		change(false);
	}

	/** Switches on without telling the listener. */
	public void setToggleOn() {
		toggleOn = true;
		invalidate();
	}

	/** Switches off without telling the listener. */
	public void setToggleOff() {
		toggleOn = false;
		invalidate();
	}

	private void change(boolean on) {
		toggleOn = on;
		invalidate();
		if (listener != null) {
			listener.onToggle(on);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float h = getHeight();
		float radius = h / 2;
		track.set(0, 0, w, h);
		paint.setColor(!isEnabled() ? COLOR_DISABLED : toggleOn ? COLOR_ON : COLOR_OFF);
		canvas.drawRoundRect(track, radius, radius, paint);
		paint.setColor(Color.WHITE);
		float knob = radius - 2;
		canvas.drawCircle(toggleOn ? w - radius : radius, radius, knob, paint);
	}
}
