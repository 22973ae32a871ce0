/*
 * Stand-in for wangj mypayview's PasswordView (the library is not served): a title, six boxes
 * that show a dot per entered digit, and a keypad of the digits and a delete key. The listener
 * is told once the sixth digit is entered; digits past the sixth are ignored.
 */
package com.wangj.mypayview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PasswordView extends LinearLayout {

	private static final int LENGTH = 6;
	private static final String DELETE = "删除";

	private final TextView title;
	private final TextView[] boxes = new TextView[LENGTH];
	private final StringBuilder password = new StringBuilder();
	private OnPasswordInputFinish onFinish;

	public PasswordView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		int pad = dp(12);

		title = new TextView(context);
		title.setGravity(Gravity.CENTER);
		title.setTextColor(Color.BLACK);
		title.setTextSize(18);
		title.setPadding(pad, pad, pad, pad);
		addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		LinearLayout boxRow = new LinearLayout(context);
		boxRow.setGravity(Gravity.CENTER);
		for (int i = 0; i < LENGTH; i++) {
			boxes[i] = new TextView(context);
			boxes[i].setGravity(Gravity.CENTER);
			boxes[i].setTextColor(Color.BLACK);
			GradientDrawable border = new GradientDrawable();
			border.setColor(Color.WHITE);
			border.setStroke(dp(1), Color.GRAY);
			boxes[i].setBackground(border);
			boxRow.addView(boxes[i], new LayoutParams(dp(40), dp(40)));
		}
		addView(boxRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		String[] keys = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", DELETE };
		OnClickListener keyListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				press(((Button) v).getText().toString());
			}
		};
		for (int row = 0; row < 4; row++) {
			LinearLayout keyRow = new LinearLayout(context);
			for (int col = 0; col < 3; col++) {
				Button key = new Button(context);
				key.setText(keys[row * 3 + col]);
				key.setEnabled(keys[row * 3 + col].length() > 0);
				key.setOnClickListener(keyListener);
				keyRow.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			}
			addView(keyRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	public void setPwdTitle(String text) {
		title.setText(text);
	}

	public void setOnFinishInput(OnPasswordInputFinish onFinish) {
		this.onFinish = onFinish;
	}

	/** The digits entered so far. */
	public String getStrPassword() {
		return password.toString();
	}

	/** Empties the entry. */
	void clear() {
		password.setLength(0);
		showBoxes();
	}

	private void press(String key) {
		if (DELETE.equals(key)) {
			if (password.length() > 0) {
				password.setLength(password.length() - 1);
			}
			showBoxes();
		} else if (password.length() < LENGTH) {
			password.append(key);
			showBoxes();
			if (password.length() == LENGTH && onFinish != null) {
				onFinish.inputFinish();
			}
		}
	}

	private void showBoxes() {
		for (int i = 0; i < LENGTH; i++) {
			boxes[i].setText(i < password.length() ? "●" : "");
		}
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}
}
