package com.syvivex.kuaixiao.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText that reports its text once typing has paused for DELAY_MILLIS, instead of on every
 * key.
 */
public class MyDelayEditeText extends EditText {

	public static final long DELAY_MILLIS = 800;

	/**
	 * Told the text once it has stopped changing.
	 */
	public interface onTextChangerListener {
		void onTextChanger(String input_text);
	}

	private onTextChangerListener listener;

	private final Handler handler = new Handler(Looper.getMainLooper());

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			if (listener != null) {
				listener.onTextChanger(getText().toString().trim());
			}
		}
	};

	public MyDelayEditeText(Context context) {
		this(context, null);
	}

	public MyDelayEditeText(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.editTextStyle);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each change restarts the wait, so only the last one is reported.
				handler.removeCallbacks(report);
				handler.postDelayed(report, DELAY_MILLIS);
			}
		});
	}

	public void setOnTextChangerListener(onTextChangerListener listener) {
		this.listener = listener;
	}
}
