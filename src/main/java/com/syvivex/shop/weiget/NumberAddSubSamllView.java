package com.syvivex.shop.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Count picker of the list rows, whose count can go down to 0. Each button click is reported to
 * the listener with the count the picker shows after it.
 */
public class NumberAddSubSamllView extends NumberAddSubView {

	private OnButtonClickListener mOnButtonClickListener;

	public interface OnButtonClickListener {
		void onButtonAddClick(View view, int value);

		void onButtonSubClick(View view, int value);
	}

	public NumberAddSubSamllView(Context context) {
		this(context, null);
	}

	public NumberAddSubSamllView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	public void setOnButtonClickListener(OnButtonClickListener listener) {
		mOnButtonClickListener = listener;
	}

	public Button getSubButton() {
		return mSubButton;
	}

	public Button getAddButton() {
		return mAddButton;
	}

	public TextView getTextView() {
		return mTextView;
	}

	@Override
	protected void onValueClick(View view, boolean isAdd) {
		if (mOnButtonClickListener == null) {
			return;
		}
		if (isAdd) {
			mOnButtonClickListener.onButtonAddClick(view, getValue());
		} else {
			mOnButtonClickListener.onButtonSubClick(view, getValue());
		}
	}
}
