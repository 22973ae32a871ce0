package com.syvivex.shop.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Count picker: a "-" button, the count and a "+" button in a row. "+" adds one; "-" takes one
 * away while the count is above the minimum, which is 1 here.
 */
public class NumberAddSubView extends LinearLayout implements View.OnClickListener {

	protected final Button mSubButton;
	protected final Button mAddButton;
	protected final TextView mTextView;
	private final int mMinValue;
	private int mValue;

	public NumberAddSubView(Context context) {
		this(context, null);
	}

	public NumberAddSubView(Context context, AttributeSet attrs) {
		this(context, attrs, 1);
	}

	protected NumberAddSubView(Context context, AttributeSet attrs, int minValue) {
		super(context, attrs);
		mMinValue = minValue;
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		mSubButton = new Button(context);
		mSubButton.setText("-");
		mTextView = new TextView(context);
		mTextView.setGravity(Gravity.CENTER);
		mAddButton = new Button(context);
		mAddButton.setText("+");
		addView(mSubButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(mAddButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mSubButton.setOnClickListener(this);
		mAddButton.setOnClickListener(this);
		setValue(minValue);
	}

	public int getValue() {
		return mValue;
	}

	public void setValue(int value) {
		mValue = value;
		mTextView.setText(String.valueOf(value));
	}

	@Override
	public void onClick(View v) {
		if (v == mAddButton) {
			setValue(mValue + 1);
			onValueClick(v, true);
		} else if (v == mSubButton) {
			if (mValue > mMinValue) {
				setValue(mValue - 1);
			}
			onValueClick(v, false);
		}
	}

	/**
	 * Called after a button click has changed the count (or left it at the minimum).
	 */
	protected void onValueClick(View view, boolean isAdd) {
	}
}
