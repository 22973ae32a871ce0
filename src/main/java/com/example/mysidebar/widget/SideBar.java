/*
 * Splits its height into LETTERS.length equal slots, one per letter, and uses the same slots for
 * drawing and for touch. mChoose holds the touched slot, or -1 for none. onDraw reads it for the
 * highlight and the touch handler reads it to notice a change. The listener and dialog hear only
 * when the finger enters a new slot, and release clears the choice.
 */
package com.example.mysidebar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Letter index bar: draws A-Z and "#" from top to bottom. Touching or sliding over it tells the
 * listener the letter under the finger and shows that letter in the dialog text view while the
 * finger is down.
 */
public class SideBar extends View {

	public static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private onLetterTouchedChangeListener mListener;
	private TextView mTextViewDialog;
	private int mChoose = -1;
	private Paint mPaint = new Paint();

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setTextViewDialog(TextView textViewDialog) {
		mTextViewDialog = textViewDialog;
	}

	public void setOnLetterTouchedChangeListener(onLetterTouchedChangeListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		// Example: a 540 px tall bar gives 540 / 27 = 20 px per letter and 14 px text.
		float singleHeight = (float) getHeight() / LETTERS.length;
		mPaint.setAntiAlias(true);
		mPaint.setTextSize(singleHeight * 0.7f);
		for (int i = 0; i < LETTERS.length; i++) {
			// 选中的字母用另一种颜色
			mPaint.setColor(i == mChoose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
			float x = width / 2f - mPaint.measureText(LETTERS[i]) / 2f;
			// The baseline sits a fifth of a slot above the slot's bottom: with 20 px slots, A is
			// drawn at 20 - 4 = 16 px.
			float y = singleHeight * (i + 1) - singleHeight * 0.2f;
			canvas.drawText(LETTERS[i], x, y, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Same slot maths as onDraw: y = 100 on a 540 px bar gives (int)(100 / 540 * 27) = 5, the
		// letter F. Indexes outside 0..26 are ignored below.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			mChoose = -1;
			if (mTextViewDialog != null) {
				mTextViewDialog.setVisibility(View.INVISIBLE);
			}
		} else if (index != mChoose && index >= 0 && index < LETTERS.length) {
			mChoose = index;
			if (mListener != null) {
				mListener.onTouchedLetterChange(LETTERS[index]);
			}
			if (mTextViewDialog != null) {
				mTextViewDialog.setText(LETTERS[index]);
				mTextViewDialog.setVisibility(View.VISIBLE);
			}
		}
		invalidate();
		// Returning true claims the whole gesture, so the later MOVE and UP events keep arriving
		// here.
		return true;
	}

	/**
	 * 触摸的字母改变时的回调
	 */
	public interface onLetterTouchedChangeListener {
		void onTouchedLetterChange(String letterTouched);
	}
}
