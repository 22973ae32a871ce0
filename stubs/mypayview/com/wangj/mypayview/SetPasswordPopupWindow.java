/*
 * Stand-in for wangj mypayview's SetPasswordPopupWindow (the library is not served): a popup
 * holding a PasswordView and a "forgot password" line under it.
 */
package com.wangj.mypayview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class SetPasswordPopupWindow extends PopupWindow {

	private final PasswordView passwordView;
	private final TextView forget;

	public SetPasswordPopupWindow(Context context, OnPasswordInputFinish onFinish) {
		super(context);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		passwordView = new PasswordView(context);
		passwordView.setOnFinishInput(onFinish);
		forget = new TextView(context);
		forget.setText("忘记密码？");
		forget.setTextColor(Color.BLUE);
		forget.setGravity(Gravity.END);
		content.addView(passwordView);
		content.addView(forget);
		setContentView(content);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		setFocusable(true);
	}

	public void setPopTile(String title) {
		passwordView.setPwdTitle(title);
	}

	public void setForgetVisible(boolean visible) {
		forget.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/** The digits entered so far. */
	public String getStrPassword() {
		return passwordView.getStrPassword();
	}

	/** Empties the entry for the next password. */
	public void clearPwd() {
		passwordView.clear();
	}
}
